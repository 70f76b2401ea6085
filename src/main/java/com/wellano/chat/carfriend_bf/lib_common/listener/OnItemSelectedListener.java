/*
 * Single-method callback that receives an int index through onItemSelected.
 */
package com.wellano.chat.carfriend_bf.lib_common.listener;

public interface OnItemSelectedListener {
    public void onItemSelected(int index);
}
