/*
 * Hosts two question pages in a ViewPager, one for subject 1 and one for subject 4, both built for
 * the car type stored in the "CarType" preferences. The two title tabs and page swipes keep kemu
 * in step with the visible page. onDestroy writes kemu back, so the next init opens on the same
 * tab. The car type label leads to CarTypeActivity and closes this screen.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_bf.module_question.adapter.TabFragmentAdapter4;
import com.wellano.chat.carfriend_bf.module_question.fragment.JiaKaoFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/module_question/JiaKaoActivity")
public class JiaKaoActivity extends BaseBookFragmentActivity implements View.OnClickListener {

    /**
     * Filled by JiaKaoActivity_ViewBinding.
     */
    @BindView(R2.id.viewPager)
    ViewPager mViewPager;
    private TextView title_left, title_right, title_other;
    /**
     * Car type key such as "A2/B2". Empty is treated as the default "C1/C2/C3".
     */
    private String chexing = "C1/C2/C3";
    /**
     * Only 1 or 4 is assigned here, matching page 0 or page 1.
     */
    private int kemu = 1;
    private List<JiaKaoFragment> mFragments;
    private JiaKaoFragment fragment1, fragment4;
    private TabFragmentAdapter4 mViewPagerAdapter;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jia_kao;
    }

    @Override
    protected void findViews() {
        title_left = findViewById(R.id.title_bk_promise_tv);
        title_right = findViewById(R.id.title_bk_promised_tv);
        title_other = findViewById(R.id.title_other);
    }

    @Override
    protected void setListener() {
        super.setListener();
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kemu = 1;
                setTextSize("left");
                mViewPager.setCurrentItem(0);
            }
        });
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kemu = 4;
                setTextSize("right");
                mViewPager.setCurrentItem(1);
            }
        });
        title_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current car type and finishes this activity.
                Intent intent = new Intent(JiaKaoActivity.this, CarTypeActivity.class);
                if (chexing.equals("")) {
                    chexing = "C1/C2/C3";
                }
                intent.putExtra("chexing", chexing);
                startActivity(intent);
                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Pixel offset from the previous callback. It is only recorded; the direction branches
            // below change nothing.
            private int lastValue = -1;
            private boolean isScrolling = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isScrolling) {
                    // 判断滚动方向和屏幕长度
                    if (lastValue <= positionOffsetPixels) {
                        if (lastValue < positionOffsetPixels) {
                            // 切换 向左滚动
                        } else if (lastValue == positionOffsetPixels) {
                            // 停止或手指正拖动
                        }
                    } else {
                        if (lastValue > positionOffsetPixels) {
                            // 切换 向右滚动
                        }
                    }
                }
                lastValue = positionOffsetPixels;

                // An offset of exactly 0 or 1 means a page has settled. Position 0 gives kemu 1,
                // and any other position gives 4, e.g. position 1 with offset 0 selects subject 4.
                if (positionOffset == 1||positionOffset==0) {
                    if (position == 0) {
                        kemu = 1;
                        setTextSize("left");
                    } else {
                        kemu = 4;
                        setTextSize("right");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // state的状态有三个，0表示什么都没做，1正在拖动，2松手后正在自动滑动
                if (state == 1) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void init() {
        // Reads the saved car type and subject, falling back to "C1/C2/C3" and 1.
        sp = getSharedPreferences("CarType", Context.MODE_APPEND);
        chexing = sp.getString("chexing", "C1/C2/C3");
        kemu = sp.getInt("kemu", 1);

        // Only the four known car types set a label. Any other value leaves the label's text
        // unchanged.
        if (chexing.equals("C1/C2/C3") || chexing.equals("")) {
            title_other.setText("小车");
        } else {
            if (chexing.equals("A2/B2")) {
                title_other.setText("货车");
            } else if (chexing.equals("A1/A3/B1")) {
                title_other.setText("客车");
            } else if (chexing.equals("D/E/F")) {
                title_other.setText("摩托车");
            }
        }

        // The list is created once, and each init appends the subject 1 and subject 4 pages in
        // that order, so index 0 is subject 1.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        fragment1 = new JiaKaoFragment(chexing, 1);
        mFragments.add(fragment1);
        fragment4 = new JiaKaoFragment(chexing, 4);
        mFragments.add(fragment4);
        mViewPagerAdapter = new TabFragmentAdapter4(mFragments, getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        // Any saved kemu other than 1 opens page 1.
        if (kemu == 1) {
            setTextSize("left");
            mViewPager.setCurrentItem(0);
        } else {
            setTextSize("right");
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Relies on sp set in init. commit writes the subject synchronously before the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        editor = sp.edit();
        editor.putInt("kemu", kemu);
        editor.commit();
    }
}
