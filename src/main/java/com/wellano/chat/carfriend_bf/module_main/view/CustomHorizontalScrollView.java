package com.wellano.chat.carfriend_bf.module_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A sideways scroll view that moves a whole page at a time: the pages are the children of its one
 * container, all as wide as the first; a swipe ends on the nearest page, and the select listener
 * is told the page it lands on.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface SelectListener {
        void onItemSelect(int page);
    }

    private SelectListener selectListener;
    private int currentPage;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void smoothScrollToNextPage() {
        scrollToPage(currentPage + 1);
    }

    public void smoothScrollToPrePage() {
        scrollToPage(currentPage - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The base class scrolls and flings first. On up or cancel the view then snaps to a page.
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int width = getPageWidth();
            // Example: page width 300 and scrollX 460 give (460+150)/300 = 2, while scrollX 440
            // gives 1. Before layout the width is 0 and the page stays.
            scrollToPage(width == 0 ? currentPage : (getScrollX() + width / 2) / width);
        }
        return handled;
    }

    private void scrollToPage(int page) {
        int pages = getPageCount();
        if (pages == 0) {
            return;
        }
        // Clamped, so "next" on the last page and "previous" on the first stay where they are.
        page = Math.max(0, Math.min(pages - 1, page));
        smoothScrollTo(page * getPageWidth(), 0);
        // The listener hears only of a change of page, not of a snap back to the same one.
        if (page != currentPage) {
            currentPage = page;
            if (selectListener != null) {
                selectListener.onItemSelect(page);
            }
        }
    }

    private int getPageCount() {
        if (getChildCount() == 0) {
            return 0;
        }
        return ((ViewGroup) getChildAt(0)).getChildCount();
    }

    private int getPageWidth() {
        // The first page's width stands for all of them.
        return getPageCount() == 0 ? 0 : ((ViewGroup) getChildAt(0)).getChildAt(0).getWidth();
    }
}
