package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * MyGridView (all rows shown inside a scrolling parent) where a touch on the empty space between
 * or after the cells can be handed to OnTouchInvalidPositionListener.
 */
public class NoScrollGridView extends MyGridView {

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchInvalidPosListener != null && isEnabled()
                && pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            // Let the grid see the event (e.g. to end a press), then let the listener decide
            // whether it is consumed; false passes it on to the parent.
            super.onTouchEvent(event);
            return mTouchInvalidPosListener.onTouchInvalidPosition(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * @param motionEvent the masked action of the touch
         * @return true if the touch is consumed
         */
        boolean onTouchInvalidPosition(int motionEvent);
    }
}
