/*
 * Image span that stores the drawable it was built with and returns that same instance from
 * getDrawable, so callers can match a drawable back to its span by identity.
 */
package com.wellano.chat.carfriend_bf.module_videoline.gif;

import android.graphics.drawable.Drawable;

public class GifImageSpan extends RelativeImageSpan {

    private Drawable mDrawable = null;

    public GifImageSpan(Drawable b) {
        super(b);
        mDrawable = b;
    }

    public GifImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
        mDrawable = b;
    }

    public GifImageSpan(Drawable b, int verticalAlignment, float scale) {
        super(b, verticalAlignment, scale);
        mDrawable = b;
    }
    @Override
    public Drawable getDrawable() {
        return mDrawable;
    }
}
