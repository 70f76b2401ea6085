package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView that asks for the next page when it is scrolled down to its last item, and can
 * pause image loading while it scrolls.
 */
public class AutoLoadRecyclerView extends RecyclerView {

    private onLoadMoreListener mLoadMoreListener;
    /**
     * The flag is set when a page is asked for and cleared only by loadFinish(false), so each page
     * is asked for once.
     */
    private boolean isLoadingMore;
    private boolean mLoadMoreEnable = true;
    private ImageLoader mImageLoader;
    private boolean mPauseOnScroll;
    private boolean mPauseOnFling;

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. RecyclerView also calls onScrolled with dy 0 after
                // a layout, which must not load by itself.
                if (mLoadMoreListener == null || !mLoadMoreEnable || isLoadingMore || dy <= 0
                        || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
                    return;
                }
                int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                // With 20 items, loading starts once position 19 is visible.
                if (lastVisible >= getAdapter().getItemCount() - 1) {
                    // The flag is set before the call, so a listener that calls loadFinish(false)
                    // right away is not overridden.
                    isLoadingMore = true;
                    mLoadMoreListener.loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mImageLoader == null) {
                    return;
                }
                // Idle, and any state whose pause flag is off, resume loading.
                if ((newState == SCROLL_STATE_DRAGGING && mPauseOnScroll) || (newState == SCROLL_STATE_SETTLING && mPauseOnFling)) {
                    mImageLoader.pause();
                } else {
                    mImageLoader.resume();
                }
            }
        });
    }

    /** Pauses imageLoader while the list is dragged (pauseOnScroll) or flung (pauseOnFling). */
    public void setOnPauseListenerParams(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        mImageLoader = imageLoader;
        mPauseOnScroll = pauseOnScroll;
        mPauseOnFling = pauseOnFling;
    }

    public void setLoadMoreListener(onLoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /** Sets the loading state when a page arrives or fails; false lets the next page be asked for. */
    public void loadFinish(boolean loading) {
        // Passing true keeps further pages blocked.
        isLoadingMore = loading;
    }

    /** Whether there are more pages to ask for. */
    public void setLoadMoreEnble(boolean enable) {
        // With false, reaching the end asks for nothing, for example after the last page.
        mLoadMoreEnable = enable;
    }

    public interface onLoadMoreListener {
        void loadMore();
    }
}
