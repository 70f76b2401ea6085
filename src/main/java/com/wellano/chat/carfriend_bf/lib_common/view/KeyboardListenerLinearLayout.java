package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that tells when the soft keyboard opens or closes, seen as a large change of its
 * height (the window must resize for the keyboard: adjustResize).
 */
public class KeyboardListenerLinearLayout extends LinearLayout {

    private KeyboardListener mKeyboardListener;

    public KeyboardListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // ignore the first layout and rotations; a keyboard takes more than a quarter of the height
        if (mKeyboardListener == null || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = Math.max(h, oldh) / 4;
        if (oldh - h > threshold) {
            mKeyboardListener.onKeyBoardShow();
        } else if (h - oldh > threshold) {
            mKeyboardListener.onKeyBoardHide();
        }
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        mKeyboardListener = keyboardListener;
    }

    public interface KeyboardListener {
        void onKeyBoardShow();

        void onKeyBoardHide();
    }
}
