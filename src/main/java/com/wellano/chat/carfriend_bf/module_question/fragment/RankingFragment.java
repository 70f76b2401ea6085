/*
 * Builds a tabbed screen of four RankingItemFragment pages, one per entry in titles, each given
 * its tab index plus the kemu and practicetype read from this fragment's arguments. onCreateView
 * inflates the layout only once. On that first pass initView finds the TabLayout and ViewPager,
 * and initData fills the page and title lists, wires them through a TabFragmentAdapter on the
 * child fragment manager and links the tabs to the pager. Later calls detach the cached view from
 * its old parent and return it.
 */
package com.wellano.chat.carfriend_bf.module_question.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_bf.lib_common.adapter.TabFragmentAdapter;
import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.module_question.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RankingFragment extends StatedFragment {

    private Activity mActivity;
    private View rootView;
    private Bundle bundle;
    /**
     * The order of these labels fixes which page index each label is paired with.
     */
    private String[] titles = new String[]{"今日", "本周", "本月", "全部"};
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    // 存储fragment页面
    private List<Fragment> mFragments;
    //标题容器数组
    private String[] mTitles;
    // 适配器
    private TabFragmentAdapter mViewPagerAdapter;
    private int practicetype;
    private int kemu;

    public RankingFragment() {
    }

    public RankingFragment(int practicetype, int kemu) {
        super();
        this.practicetype = practicetype;
        this.kemu = kemu;
        // kept in the arguments too, for the instance that a recreated screen makes
        Bundle args = new Bundle();
        args.putInt("practicetype", practicetype);
        args.putInt("kemu", kemu);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Read from the arguments so an instance the framework creates gets the same values;
        // getInt gives 0 for a missing key.
        practicetype = getArguments().getInt("practicetype");
        kemu = getArguments().getInt("kemu");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 避免多次从xml中加载布局文件
        if (rootView != null) {
            // A reused view can still be attached to the previous container; removing it avoids
            // the error raised when a view that already has a parent is added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.ranking_layout, null);
            initView();
            initData();
        }
        return rootView;
    }

    private void initData() {
       bundle = this.getArguments();
        if (mFragments == null) {
            mFragments = new ArrayList<Fragment>();
        }
        //获取标题数组
        if (mTitles == null) {
            mTitles = new String[4];
        }
        // Index i ties title, page and id argument together, e.g. i = 2 gives the third title and
        // a page whose id is 2.
        for (int i = 0; i <4; i++) {
            mTitles[i] = titles[i];
            RankingItemFragment rankingItemFragment = new RankingItemFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", i);
            bundle.putInt("kemu",kemu);
            bundle.putInt("practicetype",practicetype);
            rankingItemFragment.setArguments(bundle);
            mFragments.add(rankingItemFragment);
        }
        //设置ViewPager缓存数量
        mViewPager.setOffscreenPageLimit(0);
        //创建适配器
        mViewPagerAdapter = new TabFragmentAdapter(mFragments, mTitles, getChildFragmentManager(), mActivity);
        //适配器设置
        mViewPager.setAdapter(mViewPagerAdapter);
        // 用TabLayout 关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        mTabLayout = (TabLayout) rootView.findViewById(R.id.score_tabLayout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.score_viewPager);
    }
}
