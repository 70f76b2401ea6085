package com.wellano.chat.carfriend_bf.lib_common.view.expand;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Header row of an AsyncExpandableListView group: a tap expands or collapses its group.
 */
public abstract class AsyncHeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Read when the tap happens, so setmGroupOrdinal changes apply to later taps.
     */
    private int mGroupOrdinal;

    public AsyncHeaderViewHolder(View itemView, int groupOrdinal, final AsyncExpandableListView expandListView) {
        super(itemView);
        mGroupOrdinal = groupOrdinal;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap goes to the list, which holds the state of every group.
                expandListView.onGroupClicked(mGroupOrdinal);
            }
        });
    }

    /** Group of this header; -1 makes taps do nothing. */
    public void setmGroupOrdinal(int groupOrdinal) {
        mGroupOrdinal = groupOrdinal;
    }

    /** The items of the group are being loaded. */
    public abstract void onGroupStartExpending();

    public abstract void onGroupExpanded();

    public abstract void onGroupCollapsed();
}
