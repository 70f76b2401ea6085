/*
 * Makes an image in text follow the text's size: getSize scales the drawable to the line height
 * times scale, keeps its aspect ratio and leaves the line's metrics as the font's.
 */
package com.wellano.chat.carfriend_bf.module_videoline.gif;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

/**
 * An image in text, sized relative to the text: as high as a line of the text times scale, its
 * width in the image's own proportion.
 */
public class RelativeImageSpan extends ImageSpan {
    private final float scale;

    public RelativeImageSpan(Drawable drawable) {
        // ALIGN_BOTTOM and a scale of 1 by default.
        this(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
    }

    public RelativeImageSpan(Drawable drawable, int verticalAlignment) {
        this(drawable, verticalAlignment, 1f);
    }

    public RelativeImageSpan(Drawable drawable, int verticalAlignment, float scale) {
        super(drawable, verticalAlignment);
        this.scale = scale;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        // Line height from the font: ascent -40 and descent 10 give 50, and scale 1.2 makes it 60.
        int height = (int) ((font.descent - font.ascent) * scale);
        // Width keeps the image's ratio: a 100x50 image at height 60 is 120 wide; with no
        // intrinsic height (0 or -1) the image is made square.
        int width = drawable.getIntrinsicHeight() > 0
                ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
        // The bounds are set here because ImageSpan draws the drawable with them.
        drawable.setBounds(0, 0, width, height);
        // The font's metrics are copied so the image never makes the line taller or shorter than
        // the text.
        if (fm != null) {
            fm.ascent = font.ascent;
            fm.descent = font.descent;
            fm.top = font.top;
            fm.bottom = font.bottom;
        }
        return width;
    }
}
