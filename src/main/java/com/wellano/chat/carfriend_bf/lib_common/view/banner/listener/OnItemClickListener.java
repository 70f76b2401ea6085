package com.wellano.chat.carfriend_bf.lib_common.view.banner.listener;

/**
 * A tap on a banner page, with the position of its data.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
