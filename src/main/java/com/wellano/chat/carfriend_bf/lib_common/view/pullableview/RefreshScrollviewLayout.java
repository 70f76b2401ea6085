package com.wellano.chat.carfriend_bf.lib_common.view.pullableview;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.wellano.chat.carfriend_bf.lib_common.R;

/**
 * Pull-to-refresh layout around a ScrollView (which may sit deeper in it). Scrolling the
 * ScrollView to its end asks OnLoadListener for more, while a footer shows at the end of the
 * loading layout until setLoading(false).
 */
public class RefreshScrollviewLayout extends SwipeRefreshLayout {

    private final View mFooterView;
    private ScrollView mScrollView;
    private ViewGroup mLoadingLayout;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading;
    private boolean mLoadMoreEnable = true;
    private boolean mCanScrollListener = true;

    /** Watches the window's scrolling below Android 6, which has no per-view scroll listener. */
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            loadIfAtEnd();
        }
    };

    public RefreshScrollviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated once and reused: it is added to the loading layout when loading starts and
        // removed when it ends.
        mFooterView = View.inflate(context, R.layout.view_footer, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Searched on each layout until found, and searched again after a detach clears it.
        if (mScrollView == null) {
            mScrollView = findScrollView(this);
            if (mScrollView == null) {
                return;
            }
            // View.OnScrollChangeListener exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        loadIfAtEnd();
                    }
                });
            } else {
                // This listener fires for any scroll in the window; loadIfAtEnd then checks this
                // ScrollView itself.
                getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        // Cleared so the first layout after reattaching searches and hooks up again.
        mScrollView = null;
        super.onDetachedFromWindow();
    }

    private void loadIfAtEnd() {
        // scrollY > 0 keeps content shorter than the screen from loading at once.
        // canScrollVertically(1) is false at the bottom, and isLoading allows one load at a time
        // until setLoading(false).
        if (mCanScrollListener && mLoadMoreEnable && !isLoading && mOnLoadListener != null && !isRefreshing()
                && mScrollView != null && mScrollView.getScrollY() > 0 && !mScrollView.canScrollVertically(1)) {
            // Set before onLoad, so a scroll during onLoad cannot start a second load.
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }

    /**
     * Depth-first: the first ScrollView in child order wins, and nothing inside it is searched.
     */
    private static ScrollView findScrollView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ScrollView) {
                return (ScrollView) child;
            }
            if (child instanceof ViewGroup) {
                ScrollView found = findScrollView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Refresh only starts when the ScrollView is at its top, also when it is not the direct child.
     */
    @Override
    public boolean canChildScrollUp() {
        if (mScrollView != null) {
            // -1 asks whether it can still scroll up.
            return mScrollView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }

    /** The layout (inside the ScrollView) at whose end the loading footer is shown. */
    public void setLoadingLayout(ViewGroup loadingLayout) {
        mLoadingLayout = loadingLayout;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // Without a loading layout, only the flag changes and no footer shows.
        if (mLoadingLayout == null) {
            return;
        }
        if (!loading) {
            mLoadingLayout.removeView(mFooterView);
        } else if (mFooterView.getParent() == null) {
            mLoadingLayout.addView(mFooterView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mScrollView != null) {
                // Posted so the footer is measured before scrolling by its height.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null once the layout is detached.
                        if (mScrollView != null) {
                            mScrollView.smoothScrollBy(0, mFooterView.getHeight());
                        }
                    }
                });
            }
        }
    }

    /** Whether there are more pages to ask for. */
    public void setLoadMoreEnble(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /** Whether the ScrollView's scrolling is watched for loading more at its end. */
    public void setCanSCrollListner(boolean canScrollListener) {
        mCanScrollListener = canScrollListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
