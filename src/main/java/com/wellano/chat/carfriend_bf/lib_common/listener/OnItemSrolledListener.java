/*
 * Single-method callback that receives an int index through onItemSrolled.
 */
package com.wellano.chat.carfriend_bf.lib_common.listener;

public interface OnItemSrolledListener {
    public void onItemSrolled(int index);
}
