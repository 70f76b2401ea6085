/*
 * Turns a ListView into a pull-to-refresh list. onTouchEvent grows a zero-height header TextView
 * while the list is at its top and the finger moves down. On release, a header at full height
 * starts a refresh and stays open until the caller calls onRefreshComplete; a shorter header
 * collapses. The refreshing flag blocks new pulls until then.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的ListView：在列表顶部下拉，头部拉出整高后松开即刷新；刷新完成后调用 onRefreshComplete() 收起头部。
 */
public class MyListView extends ListView {

    /**
     * Added as list position 0, with zero height until pulled, so isAtTop's position check sees
     * it.
     */
    private TextView header;
    private int headerHeight;
    /**
     * -1 marks that this gesture has no recorded start point yet.
     */
    private float startY = -1;
    private boolean refreshing;
    private OnRefreshListener refreshListener;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The refresh threshold is 50dp converted to pixels; at density 2.0 that is 100 px.
        headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // The header is not selectable, so taps on it are not list item clicks.
        addHeaderView(header, null, false);
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onRefreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && isAtTop()) {
                    // If no DOWN start was recorded for this gesture, the first move at the top
                    // becomes the start.
                    if (startY < 0) {
                        startY = ev.getY();
                    }
                    // 头部跟随手指的一半距离
                    int pull = (int) ((ev.getY() - startY) / 2);
                    // Example with headerHeight 100: a 300 px drag gives pull 150, the label reads
                    // 松开刷新, and the header is 150 px tall. Returning true stops the ListView from
                    // scrolling during the pull. A pull of 0 or less falls through to normal
                    // scrolling.
                    if (pull > 0) {
                        setHeaderHeight(pull);
                        header.setText(pull >= headerHeight ? "松开刷新" : "下拉刷新");
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                // This acts only on a visible header. CANCEL always collapses the header. UP
                // starts a refresh only when the header reached headerHeight; the header is then
                // pinned there until onRefreshComplete.
                if (!refreshing && header.getLayoutParams().height > 0) {
                    if (ev.getAction() == MotionEvent.ACTION_UP && header.getLayoutParams().height >= headerHeight) {
                        refreshing = true;
                        setHeaderHeight(headerHeight);
                        header.setText("正在刷新...");
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // The list counts as at the top only when the first child is the header and is not
        // scrolled above the list's top edge.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void setHeaderHeight(int height) {
        // The header height is capped at twice headerHeight, so 200 px in the example above.
        header.getLayoutParams().height = Math.min(height, headerHeight * 2);
        header.requestLayout();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
