package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView shown with all its rows inside a scrolling page, as MyListView.
 */
public class StarListView extends MyListView {

    public StarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
