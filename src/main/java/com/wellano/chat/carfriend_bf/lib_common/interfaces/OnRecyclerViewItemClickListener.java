package com.wellano.chat.carfriend_bf.lib_common.interfaces;

import android.view.View;

/**
 * Item click of a RecyclerView adapter; data is the item bound to the clicked row.
 */
public interface OnRecyclerViewItemClickListener<T> {

    /**
     * view is the view that got the click; data its row's item.
     */
    void onItemClick(View view, T data);
}
