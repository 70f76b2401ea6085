package com.wellano.chat.carfriend_bf.lib_common.interfaces;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_bf.lib_common.view.expand.AsyncHeaderViewHolder;

/**
 * Callbacks of AsyncExpandableListView: K is the header item of a group, V an item inside it.
 * onStartLoadingGroup starts loading a group's items, which the list receives through
 * onFinishLoadingGroup.
 */
public interface AsyncExpandableListViewCallbacks<K, V> {

    /**
     * Only starts the load; the list gets the group's items later through onFinishLoadingGroup, so
     * this need not block.
     */
    void onStartLoadingGroup(int groupOrdinal);

    AsyncHeaderViewHolder newCollectionHeaderView(Context context, int groupOrdinal, ViewGroup parent);

    RecyclerView.ViewHolder newCollectionItemView(Context context, int groupOrdinal, ViewGroup parent);

    void bindCollectionHeaderView(Context context, AsyncHeaderViewHolder holder, int groupOrdinal, K headerItem);

    /**
     * item is one V of group groupOrdinal; the group's header is bound separately through
     * bindCollectionHeaderView.
     */
    void bindCollectionItemView(Context context, RecyclerView.ViewHolder holder, int groupOrdinal, V item);
}
