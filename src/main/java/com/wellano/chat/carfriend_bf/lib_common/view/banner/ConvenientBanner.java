/*
 * Shows a list of data items in a ViewPager whose adapter repeats them many times, so swiping and
 * auto-turning seem endless; each pager position maps back to its item as position modulo the item
 * count. setPages installs the data and the adapter, setPageIndicator builds one dot per item, and
 * the page-change listener lights the dot of the current item. Auto-turning is a Runnable that
 * reposts itself while isTurning is set; touches, attach and detach cancel or restart that single
 * pending post.
 */
package com.wellano.chat.carfriend_bf.lib_common.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellano.chat.carfriend_bf.lib_common.view.banner.holder.CBViewHolderCreator;
import com.wellano.chat.carfriend_bf.lib_common.view.banner.holder.Holder;
import com.wellano.chat.carfriend_bf.lib_common.view.banner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping banner: pages made by Holders, a row of indicator dots at the bottom, and automatic
 * turning that pauses while the banner is touched.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** Laps of the data the pager can be swiped through in each direction. */
    private static final int LOOP_LAPS = 500;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final List<ImageView> mIndicators = new ArrayList<>();
    /**
     * Never null, because setPages replaces null with an empty list, so size checks and the modulo
     * elsewhere need no null test.
     */
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mHolderCreator;
    /**
     * Two drawable ids, kept so that setPages can rebuild the dots when the data changes.
     */
    private int[] mIndicatorIds;
    private OnItemClickListener mOnItemClickListener;
    private long mTurningTime;
    private boolean isTurning;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // With one item or none there is nothing to turn to, so the chain stops and is not
            // reposted.
            if (isTurning && mDatas.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                postDelayed(mTurnTask, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        // Added after the pager, so the dots are drawn on top of the pages.
        addView(mIndicatorLayout, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 8dp at density 1.5 gives 12.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mViewPager.setAdapter(new LoopPagerAdapter());
        // start in the middle, on the first item, so both directions can be swiped
        mViewPager.setCurrentItem(mDatas.size() > 1 ? mDatas.size() * LOOP_LAPS : 0, false);
        if (mIndicatorIds != null) {
            // The dot count follows the data, so dots made for earlier data are replaced.
            setPageIndicator(mIndicatorIds);
        }
        return this;
    }

    /**
     * @param pageIndicatorIds drawable of a dot, then of the dot of the current page
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        mIndicatorIds = pageIndicatorIds;
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        // One dot per item, not per pager page.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(4), 0, dp(4), 0);
            mIndicatorLayout.addView(dot);
            mIndicators.add(dot);
        }
        updateIndicators();
        return this;
    }

    private void updateIndicators() {
        if (mIndicatorIds == null || mDatas.isEmpty()) {
            return;
        }
        // The pager's position is reduced to an item index, the same way the adapter does it.
        int current = mViewPager.getCurrentItem() % mDatas.size();
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /** Turns to the next page every autoTurningTime ms. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        mTurningTime = autoTurningTime;
        isTurning = true;
        // Cancelling first leaves only one pending turn, even if startTurning is called again.
        removeCallbacks(mTurnTask);
        postDelayed(mTurnTask, autoTurningTime);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTurning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger on the banner stops turning; lifting it, or a cancel, waits a full
                // interval before the next turn.
                removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(mTurnTask);
                postDelayed(mTurnTask, mTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isTurning) {
            removeCallbacks(mTurnTask);
            // A post that was removed on detach is restored when the view comes back, if turning
            // was started.
            postDelayed(mTurnTask, mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private class LoopPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Looping happens only with two or more items: with one, the single page can't be
            // swiped, and with none the pager has no pages, so instantiateItem never divides by
            // zero.
            return mDatas.size() > 1 ? mDatas.size() * LOOP_LAPS * 2 : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = position % mDatas.size();
            // A new holder and view are made for every instantiated page; pages are not reused.
            Holder holder = (Holder) mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the item index, not the pager page.
                        mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
