/*
 * Passes each fling's vertical velocity to the WheelView's scrollBy and returns true so the fling
 * counts as consumed; horizontal velocity is ignored.
 */
package com.wellano.chat.carfriend_bf.lib_common.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView loopView;

    LoopViewGestureListener(WheelView loopview) {
        super();
        this.loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        this.loopView.scrollBy(velocityY);
        return true;
    }
}
