/*
 * Holds the hint for seeking by gesture; it starts hidden and only hide acts on it.
 */
package com.wellano.chat.carfriend_bf.module_videoline.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 手势快进快退时的进度提示
 */
public class PolyvPlayerProgressView extends FrameLayout {

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
