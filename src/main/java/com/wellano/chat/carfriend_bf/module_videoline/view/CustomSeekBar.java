/*
 * A SeekBar that takes no input from touch, so its progress moves only when code sets it.
 */
package com.wellano.chat.carfriend_bf.module_videoline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 自定义进度条
 */
public class CustomSeekBar extends SeekBar {
    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 进度条的点击无效
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reports touches as unhandled; since dispatchTouchEvent never passes events down, normal
        // touch dispatch does not reach this.
        return false;
    }

    /**
     * 进度条的拖动无效
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every touch event without calling super, so no tap or drag reaches the thumb or
        // onTouchEvent.
        return true;
    }
}
