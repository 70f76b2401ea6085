/*
 * Adds one footer row after the items of a wrapped RecyclerView adapter and shows the load-more
 * progress in it. View types, holders and binding go to the wrapped adapter for every position
 * below its item count, and the footer type to the position just past it. The caller reports
 * progress through setLoadState, which stores the state and refreshes the list. In a
 * GridLayoutManager the footer spans all columns.
 */
package com.wellano.chat.carfriend_bf.lib_common.adapter.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.R;

/**
 * Wraps an adapter and adds a footer row after its items that shows the load-more state:
 * 1 loading, 2 loading complete (footer empty), 3 no more data.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The wrapped adapter must not use this value as one of its own view types, or its rows would
     * be built as footers.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    private static final int LOADING = 1;
    private static final int LOADING_COMPLETE = 2;
    private static final int LOADING_END = 3;

    private final RecyclerView.Adapter adapter;
    /**
     * Starts as complete, so the footer is blank until setLoadState is called.
     */
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Refreshes every row, not only the footer, so the wrapped adapter's rows are bound again
        // too.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The wrapped count is read on each call; with 10 items, positions 0 to 9 are the wrapped
        // rows and position 10 is the footer.
        if (position == adapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        }
        // Holders of the wrapped adapter are returned unchanged, so its onBindViewHolder receives
        // its own holder types.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Told apart by holder class, not by position.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    footHolder.pbLoading.setVisibility(View.VISIBLE);
                    footHolder.tvLoading.setVisibility(View.VISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
                case LOADING_END:
                    footHolder.pbLoading.setVisibility(View.GONE);
                    footHolder.tvLoading.setVisibility(View.GONE);
                    footHolder.llEnd.setVisibility(View.VISIBLE);
                    break;
                // LOADING_COMPLETE and any unknown state: INVISIBLE keeps the footer's height, so
                // the list keeps its length when the spinner shows again for the next load.
                default:
                    footHolder.pbLoading.setVisibility(View.INVISIBLE);
                    footHolder.tvLoading.setVisibility(View.INVISIBLE);
                    footHolder.llEnd.setVisibility(View.GONE);
                    break;
            }
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the wrapped count, so even an empty adapter has a footer row at
        // position 0.
        return adapter.getItemCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid the footer takes the whole row.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Replaces any span lookup already set on the manager; every row other than the footer
            // takes one span.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * The three parts of the footer layout, looked up once when the row is created.
     */
    private static class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pbLoading;
        TextView tvLoading;
        LinearLayout llEnd;

        FootViewHolder(View itemView) {
            super(itemView);
            pbLoading = itemView.findViewById(R.id.pb_loading);
            tvLoading = itemView.findViewById(R.id.tv_loading);
            llEnd = itemView.findViewById(R.id.ll_end);
        }
    }
}
