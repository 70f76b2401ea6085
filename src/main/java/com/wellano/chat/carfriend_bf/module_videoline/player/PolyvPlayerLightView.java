/*
 * Shows the brightness while a gesture changes it and hides it one second after the finger lifts.
 * Each new value cancels the pending hide, so only the last lift starts the countdown.
 */
package com.wellano.chat.carfriend_bf.module_videoline.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 手势调节亮度时的亮度提示，手指抬起后一秒隐藏
 */
public class PolyvPlayerLightView extends TextView {
    private static final int HIDE_DELAY = 1000;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /**
     * value is 0-100; end is true when the finger lifts.
     */
    public void setViewLightValue(int value, boolean end) {
        // A value during a drag must not be hidden by the timer of an earlier lift.
        removeCallbacks(hideRunnable);
        setText("亮度 " + value + "%");
        setVisibility(View.VISIBLE);
        if (end) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    public void hide() {
        // Removing the pending hide keeps it from running on a view already hidden.
        removeCallbacks(hideRunnable);
        setVisibility(View.GONE);
    }
}
