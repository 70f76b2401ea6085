package com.wellano.chat.carfriend_bf.lib_common.view.pullableview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid layout manager for a wrap_content RecyclerView inside a scrolling layout: it measures all
 * its rows (auto-measure, on by default in this support library), so the list takes its full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * spanCount is the number of columns; sizing is left to GridLayoutManager's own measuring.
     */
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
