/*
 * Passes each scroll change on, after the base ScrollView has handled it, to up to two optional
 * listeners: ScrollViewListener gets the view with the new and old offsets, and OnScrollListener
 * gets only the new vertical offset.
 */
package com.wellano.chat.carfriend_bf.lib_common.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll position, e.g. to fade a title bar in.
 */
public class MyFreshScrollview extends ScrollView {

    private OnScrollListener mOnScrollListener;
    private ScrollViewListener mScrollViewListener;

    public MyFreshScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
        if (mOnScrollListener != null) {
            // t is the new vertical scroll offset in pixels; for example, scrolling 120 px down
            // from the top calls onScroll(120).
            mOnScrollListener.onScroll(t);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY);
    }
}
