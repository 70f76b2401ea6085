/*
 * Lists bus lines in a RecyclerView. Each row is filled by BusNowTimerAdapter.showLine, so this
 * list and the real-time screen's list show a line the same way. A tap on a row passes that row's
 * LineOutLine to the listener. The adapter holds the caller's list reference, and setData swaps
 * that reference.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_bf.lib_common.interfaces.OnRecyclerViewItemClickListener;
import com.wellano.chat.carfriend_bf.mobule_busservice.R;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.LineOutLine;

import java.util.List;

/**
 * The bus lines on the bus service home, one row per line; a click hands the row's line to the
 * listener.
 */
public class BindLineAdapter extends RecyclerView.Adapter<BindLineAdapter.LineHolder> {

    private Context context;
    private List<LineOutLine> list;
    private OnRecyclerViewItemClickListener<LineOutLine> listener;

    public BindLineAdapter(Context context, List<LineOutLine> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * notifyDataSetChanged rebinds every row. Passing null shows an empty list, because
     * getItemCount counts a null list as zero rows.
     */
    public void setData(List<LineOutLine> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener<LineOutLine> listener) {
        this.listener = listener;
    }

    @Override
    public LineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bus_line, parent, false);
        return new LineHolder(view);
    }

    @Override
    public void onBindViewHolder(LineHolder holder, int position) {
        BusNowTimerAdapter.showLine(holder.itemView, list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    class LineHolder extends RecyclerView.ViewHolder {

        LineHolder(View view) {
            super(view);
            // The click handler is set once, when the holder is created. It looks up the position
            // at click time rather than keeping the bound one, so a recycled or moved row reports
            // its current line.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while a row is being removed or
                    // before layout catches up with changed data. Skipping that case avoids
                    // list.get(-1). The listener is read at click time, so it can be set after the
                    // rows exist.
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, list.get(position));
                    }
                }
            });
        }
    }
}
