package com.wellano.chat.carfriend_bf.lib_common.view.expand;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Vertical list of groups from an Inventory: each group is a header row followed by its item rows
 * (only those the subclass lets show).
 */
public abstract class CollectionView<K, V> extends RecyclerView {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Empty until updateInventory is called, so the list starts with no rows.
     */
    protected Inventory<K, V> mInventory = Inventory.newInstance();
    /** Rows on show: {group ordinal, item index or -1 for the header}. */
    private final List<int[]> mRows = new ArrayList<>();

    public CollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Item index -1 marks a header row.
                return mRows.get(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
            }

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return viewType == VIEW_TYPE_HEADER ? newHeaderView(parent) : newItemView(parent);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                int[] row = mRows.get(position);
                // row[0] is an inventory key, not a list index, so ordinals with gaps still
                // resolve.
                InventoryGroup<K, V> group = mInventory.mGroups.get(row[0]);
                if (row[1] < 0) {
                    bindHeaderView(holder, row[0], group.mHeaderItem);
                } else {
                    bindItemView(holder, row[0], group.mItems.get(row[1]));
                }
            }

            @Override
            public int getItemCount() {
                return mRows.size();
            }
        });
    }

    /** Shows the groups of inventory. */
    public void updateInventory(Inventory<K, V> inventory) {
        mInventory = inventory;
        refresh();
    }

    /** Rebuilds the rows after a change of the inventory or of what is shown. */
    protected void refresh() {
        // Example: group 0 expanded with 2 items and group 1 collapsed give the rows {0,-1},
        // {0,0}, {0,1}, {1,-1}.
        mRows.clear();
        // TreeMap iterates its keys in ascending order, so groups added as 5 then 2 show as 2, 5.
        for (Map.Entry<Integer, InventoryGroup<K, V>> entry : mInventory.mGroups.entrySet()) {
            mRows.add(new int[]{entry.getKey(), -1});
            // An expanded group with no items shows only its header.
            if (showsItems(entry.getKey())) {
                for (int i = 0; i < entry.getValue().mItems.size(); i++) {
                    mRows.add(new int[]{entry.getKey(), i});
                }
            }
        }
        // The whole list rebinds on every change; this is how new states reach the headers.
        getAdapter().notifyDataSetChanged();
    }

    protected InventoryGroup<K, V> getGroup(int groupOrdinal) {
        // Null when no group has this ordinal.
        return mInventory.mGroups.get(groupOrdinal);
    }

    /** Whether the items of a group are on show. */
    protected abstract boolean showsItems(int groupOrdinal);

    protected abstract ViewHolder newHeaderView(ViewGroup parent);

    protected abstract ViewHolder newItemView(ViewGroup parent);

    protected abstract void bindHeaderView(ViewHolder holder, int groupOrdinal, K headerItem);

    protected abstract void bindItemView(ViewHolder holder, int groupOrdinal, V item);

    /** The groups of a CollectionView, by ordinal (the order in which they are shown). */
    public static class Inventory<K, V> {

        final TreeMap<Integer, InventoryGroup<K, V>> mGroups = new TreeMap<>();

        public static <K, V> Inventory<K, V> newInstance() {
            return new Inventory<>();
        }

        /** Adds the group of this ordinal, replacing one that was there. */
        public InventoryGroup<K, V> newGroup(int groupOrdinal) {
            InventoryGroup<K, V> group = new InventoryGroup<>();
            // put replaces an existing group of the same ordinal, dropping its items.
            mGroups.put(groupOrdinal, group);
            return group;
        }
    }

    /** One group: a header item and its items. */
    public static class InventoryGroup<K, V> {

        K mHeaderItem;
        final List<V> mItems = new ArrayList<>();

        public InventoryGroup<K, V> setHeaderItem(K headerItem) {
            mHeaderItem = headerItem;
            return this;
        }
    }
}
