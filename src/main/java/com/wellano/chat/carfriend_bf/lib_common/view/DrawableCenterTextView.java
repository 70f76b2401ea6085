package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its left drawable and its text together as one block (a plain TextView
 * keeps the drawable at the left edge).
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the block is laid out from the left and then moved to the centre in onDraw
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            // The text is measured as a single line.
            float textWidth = getPaint().measureText(getText().toString());
            // The drawable's bounds come from how it was set on the view; with zero bounds, only
            // the text is centred.
            float bodyWidth = left.getBounds().width() + getCompoundDrawablePadding() + textWidth;
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            // When the block is wider than the space, there is no shift, so it stays at the left
            // padding.
            if (free > 0) {
                // For example, a 200 px view with a 24 px drawable, 8 px padding and 88 px of text
                // leaves 80 px free, so everything moves 40 px. Both the drawable and the text
                // move, since super draws both after the translate.
                canvas.translate(free / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
