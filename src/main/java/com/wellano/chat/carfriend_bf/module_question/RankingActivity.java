/*
 * Shows two ranking pages in a ViewPager, rankingFragment at index 0 and myRankingFragment at
 * index 1, both built from the practicetype and kemu extras. Taps on the titles and swipes between
 * pages both go through setTabSelection, which restyles the titles with setTextSize and moves the
 * pager, so the header and the page stay in step. initPager looks up the title views that
 * setListener uses, so init must have run before setListener.
 */
package com.wellano.chat.carfriend_bf.module_question;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseBookFragmentActivity;
import com.wellano.chat.carfriend_bf.module_question.adapter.RankPagerAdapter;
import com.wellano.chat.carfriend_bf.module_question.fragment.MyRankingFragment;
import com.wellano.chat.carfriend_bf.module_question.fragment.RankingFragment;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseBookFragmentActivity {

    public final String TAG = "RankingActivity";

    private ViewPager rankPager;
    private FragmentManager fragmentManager;
    private TextView title_left;
    private TextView title_right;
    private TextView title_other;
    private Fragment currentFragment;

    private int kemu;
    private int practicetype;

    private RankingFragment rankingFragment;
    private MyRankingFragment myRankingFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ranking;
    }

    @Override
    protected void findViews() {
        rankPager = ((ViewPager) findViewById(R.id.rankPager));
    }

    @Override
    protected void init() {
        // getExtras() must be non-null; a missing key reads as 0.
        practicetype = getIntent().getExtras().getInt("practicetype");
        kemu = getIntent().getExtras().getInt("kemu");
        fragmentManager = getSupportFragmentManager();
        initPager();
    }

    private void initPager() {
        title_left = (TextView) findViewById(R.id.title_bk_promise_tv);
        title_right = (TextView) findViewById(R.id.title_bk_promised_tv);
        title_other = (TextView) findViewById(R.id.title_other);
        rankingFragment = new RankingFragment(practicetype, kemu);
        myRankingFragment = new MyRankingFragment(practicetype,kemu);
        // The order here fixes the page indices that setTabSelection and the title listeners rely
        // on: 0 is rankingFragment and 1 is myRankingFragment.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(rankingFragment);
        fragments.add(myRankingFragment);
        RankPagerAdapter rankPagerAdapter = new RankPagerAdapter(fragmentManager, fragments);
        rankPager.setAdapter(rankPagerAdapter);
        // A limit of 2 keeps the other page alive when it is off screen, so switching tabs does
        // not rebuild either fragment.
        rankPager.setOffscreenPageLimit(2);
        // Starts on page 0, with the left title styled to match.
        setTabSelection(0);
        rankPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the title styling the same way a title tap does.
                setTabSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setListener() {
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(0);
            }
        });
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelection(1);
            }
        });
    }


    /**
     * Indices other than 0 and 1 are ignored.
     */
    private void setTabSelection(int index) {

        switch (index) {
            case 0:
                setTextSize("left");
                rankPager.setCurrentItem(index);
                break;
            case 1:
                setTextSize("right");
                rankPager.setCurrentItem(index);
                break;
        }
    }

}
