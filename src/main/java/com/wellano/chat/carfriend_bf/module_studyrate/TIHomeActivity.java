/*
 * Hosts the basic-info, training and exam fragments as three pages of one ViewPager under a
 * three-title header. Swiping and title clicks both go through setTabSelect, which keeps the title
 * size, the underline under the chosen title and the current page in step. All three fragments are
 * created up front, so each of them fires its own network request when its view is built.
 */
package com.wellano.chat.carfriend_bf.module_studyrate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_bf.lib_common.base.Base3FragmentActivity;
import com.wellano.chat.carfriend_bf.module_studyrate.adapter.TrainPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TIHomeActivity extends Base3FragmentActivity {
    public static final String TAG = "BIHomeActivity";

    private ViewPager trainPager;
    private TrainPagerAdapter adapter;

    private BaseInfoFragment baseInfoFragment;
    private TrainInfoFragment trainInfoFragment;
    private ExamInfoNewFragment examInfoFragment;

    private String type = "tencent";

    private View baseLine, examLine, learnLine;
    ViewGroup bannerContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.three_tab_title_layout;
    }

    @Override
    protected void init() {
        setTitle("基本", "培训", "考试");
        bannerContainer = findViewById(R.id.bannerContainer);
        trainPager = findViewById(R.id.trainPager);

        baseLine = findViewById(R.id.baseLine);
        learnLine = findViewById(R.id.learnLine);
        examLine = findViewById(R.id.examLine);

        initAdapter();

        setListerner();
    }

    private void initAdapter() {

        baseInfoFragment = new BaseInfoFragment();
        trainInfoFragment = new TrainInfoFragment();
        examInfoFragment = new ExamInfoNewFragment();

        List<Fragment> list = new ArrayList<>();
        list.add(baseInfoFragment);
        list.add(trainInfoFragment);
        list.add(examInfoFragment);

        // With three pages, a limit of 3 keeps every page alive, so swiping back does not rebuild
        // a fragment's view or repeat its request.
        trainPager.setOffscreenPageLimit(3);
        adapter = new TrainPagerAdapter(getSupportFragmentManager(), list);
        trainPager.setAdapter(adapter);
        // The first tab is selected before the page listener is added, so the initial state is set
        // directly.
        setTabSelect(0);

        trainPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the titles; the setCurrentItem call inside targets the page
                // already shown, so ViewPager ignores it and fires no second selection.
                setTabSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setListerner() {

        // The three listeners match the titles "基本", "培训" and "考试" in order and select pages 0, 1
        // and 2.
        setAllTitleOnClickLister(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(0);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTabSelect(2);
            }
        });
    }

    /**
     * Positions 0–2 pass a 1-based index to setTitleSize, show that tab's underline and hide the
     * other two; any other position changes nothing.
     */
    private void setTabSelect(int position) {
        switch (position) {
            case 0:
                setTitleSize(1);

                baseLine.setVisibility(View.VISIBLE);
                learnLine.setVisibility(View.INVISIBLE);
                examLine.setVisibility(View.INVISIBLE);

                trainPager.setCurrentItem(position);
                break;
            case 1:
                setTitleSize(2);
                baseLine.setVisibility(View.INVISIBLE);
                learnLine.setVisibility(View.VISIBLE);
                examLine.setVisibility(View.INVISIBLE);

                trainPager.setCurrentItem(position);
                break;
            case 2:
                setTitleSize(3);

                baseLine.setVisibility(View.INVISIBLE);
                learnLine.setVisibility(View.INVISIBLE);
                examLine.setVisibility(View.VISIBLE);

                trainPager.setCurrentItem(position);
                break;
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (examInfoFragment != null) {
            transaction.hide(examInfoFragment);
        }
        if (baseInfoFragment != null) {
            transaction.hide(baseInfoFragment);
        }
        if (trainInfoFragment != null) {
            transaction.hide(trainInfoFragment);
        }
    }
}
