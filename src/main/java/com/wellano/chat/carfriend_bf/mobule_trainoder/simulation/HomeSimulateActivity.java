/*
 * Two-tab screen that hosts one TabSimulateFragment for subject two and one for subject three in a
 * ViewPager. The base class hooks supply the layout, find the views, build the pager and attach
 * listeners. findViews must run before init, because setAdapter and select use the views it
 * assigns. Tapping a header only moves the pager, and the pager's onPageSelected calls select,
 * which restyles both headers. The visibility of the underline views is therefore the selection
 * state, and onClick reads it back to ignore taps on the tab that is already selected.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.simulation;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.adapter.NomalPagerAdapter;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.simulation.fragment.TabSimulateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * describe : 模拟训练主页面
 */
@Route(path = "/module_trainoder/HomeSimulateActivity")
public class HomeSimulateActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * These values are both the fragment arguments and the keys for select; pager positions are 0
     * and 1, so the code maps between the two.
     */
    private static final int SECOND_INDEX = 2; // 选择科目二
    private static final int THIRD_INDEX = 3; // 选择科目三

    private ImageView icBack;
    private TextView tvSecond,tvThird; //头部科目二三title
    private View lineSecond,lineThird; //头部科目二三title横线
    private ViewPager subPager;

    /**
     * Records the last subject applied by select.
     */
    private int SELTCT_KM = SECOND_INDEX;

    /**
     * Page order is fixed: index 0 is subject two and index 1 is subject three, and both onClick
     * and onPageSelected depend on it.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_simulate;
    }

    @Override
    protected void findViews() {
        icBack = (ImageView) findViewById(R.id.ic_back);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        tvThird = (TextView) findViewById(R.id.tv_third);
        lineSecond = (View) findViewById(R.id.line_second);
        lineThird = (View) findViewById(R.id.line_third);
        subPager = (ViewPager) findViewById(R.id.subPager);
    }

    @Override
    protected void init() {
        setAdapter();
    }

    @Override
    protected void setListener() {
        icBack.setOnClickListener(this);
        tvSecond.setOnClickListener(this);
        tvThird.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_back) {
            finish();
        } else if (id == R.id.tv_second) {
            // A visible underline means this tab is already selected, so the tap is ignored.
            if (lineSecond.getVisibility() == View.VISIBLE) { //已选中
                return;
            }
            // Styling is not changed here; it follows when the pager calls onPageSelected.
            subPager.setCurrentItem(0);
        } else if (id == R.id.tv_third) {
            if (lineThird.getVisibility() == View.VISIBLE) {
                return;
            }
            subPager.setCurrentItem(1);
        }
    }

    /**
     * 选择科目二 科目三
     */
    private void select(int km) {
        // A value other than the two constants matches no case and leaves the headers unchanged.
        switch (km) {
            case SECOND_INDEX:
                SELTCT_KM = SECOND_INDEX;
                // The selected header gets size 18 with fake bold, and the other gets 16 without
                // it.
                tvSecond.setTextSize(18);
                tvSecond.getPaint().setFakeBoldText(true);
                lineSecond.setVisibility(View.VISIBLE);

                tvThird.setTextSize(16);
                tvThird.getPaint().setFakeBoldText(false);
                lineThird.setVisibility(View.GONE);
                break;
            case THIRD_INDEX:
                SELTCT_KM = THIRD_INDEX;
                tvSecond.setTextSize(16);
                tvSecond.getPaint().setFakeBoldText(false);
                lineSecond.setVisibility(View.GONE);

                tvThird.setTextSize(18);
                tvThird.getPaint().setFakeBoldText(true);
                lineThird.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置viewpager的adapter
     */
    private void setAdapter() {
        fragments.add(TabSimulateFragment.newInstance(SECOND_INDEX));
        fragments.add(TabSimulateFragment.newInstance(THIRD_INDEX));
        // With two pages, this keeps both fragments attached while the user swipes between them.
        subPager.setOffscreenPageLimit(2);
        subPager.setAdapter(new NomalPagerAdapter(fragments,getSupportFragmentManager()));
        subPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as subject three.
                if (position == 0) {
                    select(SECOND_INDEX);
                } else {
                    select(THIRD_INDEX);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected is not fired for the initial page, so page 0's styling is applied here
        // directly.
        select(SECOND_INDEX);
    }
}
