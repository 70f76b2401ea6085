package com.wellano.chat.carfriend_bf.lib_common.adapter;

import java.util.ArrayList;

/**
 * Items of a WheelView, taken from a list; each item is shown by its toString().
 */
public class ArrayWheelAdapter<T> {
    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public T getItem(int index) {
        // index must be from 0 to getItemsCount() - 1, or the list throws.
        return items.get(index);
    }

    public int getItemsCount() {
        return items.size();
    }
}
