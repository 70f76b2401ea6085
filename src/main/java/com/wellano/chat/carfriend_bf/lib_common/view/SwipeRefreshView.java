/*
 * A SwipeRefreshLayout that adds "load more" to the ListView it holds as its first child and
 * reports that list's scroll position. On the first layout, onLayout finds the ListView and
 * installs a scroll listener. dispatchTouchEvent records the raw Y of each press and move. When
 * the finger lifts, or the scroll state changes, canLoadMore checks three things: an upward drag
 * of at least the touch slop, the last item showing, and no load already running. loadData then
 * shows the footer and calls the load listener, and the caller must later call setLoading(false).
 * onInterceptTouchEvent lets mostly horizontal drags go through to the children.
 */
package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.wellano.chat.carfriend_bf.lib_common.R;

import java.util.HashMap;
import java.util.Map;

public class SwipeRefreshView extends SwipeRefreshLayout {

    /**
     * Touch slop in pixels: the smallest upward drag that isPullUp accepts as a pull-up.
     */
    private final int mScaledTouchSlop;
    /**
     * Inflated once in the constructor; added as the list footer while loading and removed
     * afterwards.
     */
    private final View mFooterView;
    /**
     * Stays null until onLayout finds a ListView as child 0, so before that canLoadMore never
     * reports the bottom.
     */
    private ListView mListView;
    //上拉加载更多接口
    private OnLoadListener mOnLoadListener;
    private OnScrollListener OnScrollListener;
    /**
     * Set only through setLoading; while true, canLoadMore returns false, so a second load cannot
     * start.
     */
    private boolean isLoading;

    //手势点击的坐标
    private float mDownY;
    private float mUpY;

    /**
     * Raw screen Y of the latest move; isPullUp compares it with mDownY.
     */
    private int mLastY;
    private int Id;
    /**
     * Given through setData; loadData does nothing unless it is at least 20.
     */
    private int size;

    /**
     * Maps an adapter position to the height measured the first time that item was the first
     * visible row; an existing entry is never overwritten.
     */
    private Map<Integer, Integer> mItemHeights = new HashMap<Integer, Integer>();


    /**
     * Top of the first visible child at the last idle state, or 0 when the list had no child.
     */
    int lastTop;


    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mFooterView = View.inflate(context, R.layout.view_footer, null);
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        System.out.println("====" + mScaledTouchSlop);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //初始化于正在显示的ListView
        if (mListView == null) {
            // The listener is installed only once, because mListView is no longer null after this.
            if (getChildCount() > 0) {
                if (getChildAt(0) instanceof ListView) {
                    mListView = (ListView) getChildAt(0);
                    setListViewOnScroll();
                }
            }
        }
    }

    /**
     * 重写触摸的时间 的分发
     * 手指触摸的时候 获取上下拉的坐标
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:  //按下
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //计算上拉坐标的Y坐标
                mLastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP: //抬起
                mUpY = getY();
                if (canLoadMore()) {
                    loadData();
                }
                break;
        }
        // Every event still goes to SwipeRefreshLayout, so pull-to-refresh and list scrolling keep
        // working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否可以加载
     */
    private boolean canLoadMore() {
        try {
            //判断是不是上拉状态
            boolean isPullUp = isPullUp();
            //是否是上拉状态
            if (isPullUp) {
                System.out.println("是上拉状态");
            }
            //判断是否是底部
            boolean isBottom = mListView != null && mListView.getAdapter() != null && mListView.getLastVisiblePosition() == (mListView.getAdapter().getCount() - 1);
            if (isBottom) {
                System.out.println("是最后一个条目");
            }
            //判断是否在加载
            boolean isNotLoading = !isLoading;
            if (isNotLoading) {
                System.out.println("不是正在加载状态");
            }
            // All three must hold: an upward drag, the last item visible, and no load running.
            return isPullUp && isBottom && isNotLoading;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 判断是否是上拉的
     */
    private boolean isPullUp() {
        // Pull-up counts only when the finger moved upward by at least the touch slop. mDownY and
        // mLastY are both raw screen Y values.
        return (mDownY - mLastY) >= mScaledTouchSlop;
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // For example, if setData(id, 15) was called, nothing loads even at the bottom; with size
        // 20 the footer appears and onLoad runs.
        if (mOnLoadListener != null && size >= 20) {
            //设置状态
            setLoading(true);
            mOnLoadListener.onLoad();

        }
    }

    /**
     * 设置是否加载状态
     */
    public void setLoading(boolean loading) {
        // If mListView is still null, the exception is caught and only the flag changes.
        isLoading = loading;
        try {
            if (isLoading) {
                mListView.addFooterView(mFooterView);
            } else {
                mListView.removeFooterView(mFooterView);
                // With mDownY at 0, the old mLastY gives a negative difference, so isPullUp stays
                // false until a new press sets mDownY.
                mDownY = 0;
                mUpY = 0;
            }
        } catch (Exception e) {
        }

    }

    private void setListViewOnScroll() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only the idle state reports the position, so listeners get it once scrolling has
                // stopped.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    //第一个显示的是第几个条目
                    int firstposition = view.getFirstVisiblePosition();
                    //第一个可见条目顶部的位置
                    View child = view.getChildAt(0);
                    if (child == null) {
                        lastTop = 0;
                    } else {
                        lastTop = child.getTop();
                    }
                    if (OnScrollListener != null) {
                        OnScrollListener.getLastTop(firstposition, lastTop);
                    }
                }
                // The check reuses the Y values from the last touch gesture, so a fling that ends
                // at the bottom can start a load.
                if (canLoadMore()) {
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mListView == null || mListView.getAdapter() == null) {
                    return;
                }
                View firstVisibleItemView = mListView.getChildAt(0);

                if (firstVisibleItemView == null) {
                    return;
                }
                // A position is measured only on its first visit, so a later change in its height
                // is not picked up.
                if (!mItemHeights.containsKey(firstVisibleItem)) {
                    //如果没有高度 将它高度加入到map中
                    mItemHeights.put(firstVisibleItem, firstVisibleItemView.getHeight());
                }
                //计算一屏中ListView的滑动距离
                int scrollY = computeScrollY(firstVisibleItem, firstVisibleItemView);
                if (OnScrollListener != null) {
                    OnScrollListener.OnScroll(scrollY);

                }

            }
        });
    }

    /**
     * 计算ListView的滑动距离
     */
    private int computeScrollY(int firstVisibleItem, View firstVisibleItemView) {
        int itemSum = 0;
        int count = 0;
        // Adds up the stored heights of positions 0 through firstVisibleItem, skipping any
        // position never measured.
        for (int i = 0; i <= firstVisibleItem; i++) {

            Integer perHeight = mItemHeights.get(i);
            if (perHeight != null) {
                itemSum += perHeight;
                count++;
            }
        }

        if (count == 0) {
            return 0;
        }
        // Unmeasured rows count as the average known height. Example: known heights 100 and 120
        // for positions 0 and 2, firstVisibleItem 2 and bottom 40 give 220 + 110×1 − 40 = 290.
        return itemSum + (itemSum / count * (firstVisibleItem + 1 - count)) - firstVisibleItemView.getBottom();
    }


    /**
     * 设置加载的事件
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
        Log.e("TAg", "setOnLoadListener: ===============ID=" + Id + ",,,size=" + size);
    }

    /**
     * id is used only in the log line in setOnLoadListener.
     */
    public void setData(int id, int size) {
        this.Id = id;
        this.size = size;
    }


    /**
     * 定义的加载的接口
     */
    public interface OnLoadListener {
        void onLoad();
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        OnScrollListener = onScrollListener;
    }

    /**
     * getLastTop is called when scrolling stops, with the first visible position and its top;
     * OnScroll gets the estimated offset on each scroll callback.
     */
    public interface OnScrollListener {
        void getLastTop(int firstListitem, int lastTop);

        void OnScroll(int scrollY);

    }

    float lastx = 0;
    float lasty = 0;
    /**
     * Becomes true once a gesture has moved 100 or more pixels sideways, and stays true until the
     * next ACTION_DOWN.
     */
    boolean ismovepic = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The press point is stored in local coordinates, and the flag is reset for the new
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastx = ev.getX();
            lasty = ev.getY();
            ismovepic = false;
            return super.onInterceptTouchEvent(ev);
        }
        MotionEventCompat.getActionMasked(ev);

        int diffX = (int) Math.abs(ev.getX() - lastx);
        int diffY = (int) Math.abs(ev.getY() - lasty);

        //横向滑动时不拦截，横向距离达到100后标记为横向拖动
        if (diffX > diffY) {
            if (diffX >= 100) {
                ismovepic = true;
            }
            return false;
        }
        // After a sideways drag, later vertical moves in the same gesture are not intercepted
        // either, so refresh cannot start partway through the gesture.
        if (ismovepic) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }


}
