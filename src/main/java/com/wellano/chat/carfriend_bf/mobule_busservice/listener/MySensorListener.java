package com.wellano.chat.carfriend_bf.mobule_busservice.listener;

import android.content.Context;

/**
 * The phone's heading for the bus maps: the same sensor listener as the sign-up map's.
 */
public class MySensorListener extends com.wellano.chat.carfriend_bf.module_main.map.listener.MySensorListener {

    /**
     * Adds nothing to its parent; the context is passed straight on.
     */
    public MySensorListener(Context context) {
        super(context);
    }
}
