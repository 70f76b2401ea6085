package com.wellano.chat.carfriend_bf.lib_common.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * View of one banner page: createView makes it, UpdateUI shows the data of a position in it.
 */
public interface Holder<T> {
    View createView(Context context);

    /**
     * Called on the view that createView returned, with the position of that page's data.
     */
    void UpdateUI(Context context, int position, T data);
}
