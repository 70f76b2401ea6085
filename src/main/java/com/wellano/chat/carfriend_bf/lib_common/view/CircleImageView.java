package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * ImageView whose picture is clipped to the largest centred circle (for head images).
 */
public class CircleImageView extends RoundCornerImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addClipShape(Path path, RectF rect) {
        // min() makes a non-square view get a circle touching its shorter sides. A 100 x 80 view
        // gives radius 40.
        path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
    }
}
