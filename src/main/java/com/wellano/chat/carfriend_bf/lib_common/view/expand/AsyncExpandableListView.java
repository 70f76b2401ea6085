package com.wellano.chat.carfriend_bf.lib_common.view.expand;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_bf.lib_common.interfaces.AsyncExpandableListViewCallbacks;

import java.util.List;

/**
 * List of groups whose items are loaded when a header is tapped: the callbacks start the loading,
 * onFinishLoadingGroup delivers the items and expands the group, a second tap collapses it. The
 * header hears each change (and, if it implements OnGroupStateChangeListener, with the ordinal).
 */
public class AsyncExpandableListView<K, V> extends CollectionView<K, V> {

    /**
     * SparseIntArray.get returns 0 for a missing key, so a group never touched counts as
     * COLLAPSED.
     */
    private static final int COLLAPSED = 0;
    private static final int LOADING = 1;
    private static final int EXPANDED = 2;

    /**
     * State per group ordinal. It is cleared with each new inventory, so every group starts
     * collapsed.
     */
    private final SparseIntArray mStates = new SparseIntArray();
    private AsyncExpandableListViewCallbacks<K, V> mCallbacks;

    public AsyncExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallbacks(AsyncExpandableListViewCallbacks<K, V> callbacks) {
        mCallbacks = callbacks;
    }

    /** Shows the groups of inventory, all collapsed. */
    @Override
    public void updateInventory(Inventory<K, V> inventory) {
        mStates.clear();
        super.updateInventory(inventory);
    }

    /** Hands over the loaded items of a group and expands it. */
    public void onFinishLoadingGroup(int groupOrdinal, List<V> items) {
        InventoryGroup<K, V> group = getGroup(groupOrdinal);
        // Results for a group that is gone, or is no longer loading, are dropped. That covers a
        // delivery after updateInventory and a repeated delivery.
        if (group == null || mStates.get(groupOrdinal) != LOADING) {
            return;
        }
        // Replaces rather than appends, so the group holds just the items delivered.
        group.mItems.clear();
        group.mItems.addAll(items);
        setState(groupOrdinal, EXPANDED);
    }

    void onGroupClicked(int groupOrdinal) {
        // A header not yet bound has ordinal -1, so its taps stop here.
        if (groupOrdinal < 0 || getGroup(groupOrdinal) == null || mCallbacks == null) {
            return;
        }
        // A tap while LOADING matches neither branch, so loading starts only once per group.
        int state = mStates.get(groupOrdinal);
        if (state == COLLAPSED) {
            // The state is set before the callback, so an onFinishLoadingGroup called inside it
            // still finds LOADING.
            setState(groupOrdinal, LOADING);
            mCallbacks.onStartLoadingGroup(groupOrdinal);
        } else if (state == EXPANDED) {
            setState(groupOrdinal, COLLAPSED);
        }
    }

    /** Rebinding the rows tells the header of the group its new state. */
    private void setState(int groupOrdinal, int state) {
        mStates.put(groupOrdinal, state);
        // refresh rebinds every row, and that runs dispatchState on each header.
        refresh();
    }

    private void dispatchState(AsyncHeaderViewHolder holder, int groupOrdinal) {
        OnGroupStateChangeListener listener = holder instanceof OnGroupStateChangeListener ? (OnGroupStateChangeListener) holder : null;
        switch (mStates.get(groupOrdinal)) {
            case LOADING:
                holder.onGroupStartExpending();
                if (listener != null) {
                    listener.onGroupStartExpending(groupOrdinal);
                }
                break;
            case EXPANDED:
                holder.onGroupExpanded();
                if (listener != null) {
                    listener.onGroupExpanded(groupOrdinal);
                }
                break;
            default:
                holder.onGroupCollapsed();
                if (listener != null) {
                    listener.onGroupCollapsed(groupOrdinal);
                }
                break;
        }
    }

    @Override
    protected boolean showsItems(int groupOrdinal) {
        // A LOADING group shows only its header.
        return mStates.get(groupOrdinal) == EXPANDED;
    }

    @Override
    protected ViewHolder newHeaderView(ViewGroup parent) {
        // the group is set when the header is bound
        return mCallbacks.newCollectionHeaderView(getContext(), -1, parent);
    }

    @Override
    protected ViewHolder newItemView(ViewGroup parent) {
        return mCallbacks.newCollectionItemView(getContext(), -1, parent);
    }

    @Override
    protected void bindHeaderView(ViewHolder holder, int groupOrdinal, K headerItem) {
        // newCollectionHeaderView must return an AsyncHeaderViewHolder, or this cast throws.
        AsyncHeaderViewHolder header = (AsyncHeaderViewHolder) holder;
        // Holders are reused across groups, so the ordinal is set again on every bind.
        header.setmGroupOrdinal(groupOrdinal);
        // the header shows its group's state, then the callbacks may change it
        dispatchState(header, groupOrdinal);
        mCallbacks.bindCollectionHeaderView(getContext(), header, groupOrdinal, headerItem);
    }

    @Override
    protected void bindItemView(ViewHolder holder, int groupOrdinal, V item) {
        mCallbacks.bindCollectionItemView(getContext(), holder, groupOrdinal, item);
    }

    /** Changes of a group's state, told to a header that implements it. */
    public interface OnGroupStateChangeListener {
        void onGroupStartExpending(int groupOrdinal);

        void onGroupExpanded(int groupOrdinal);

        void onGroupCollapsed(int groupOrdinal);
    }
}
