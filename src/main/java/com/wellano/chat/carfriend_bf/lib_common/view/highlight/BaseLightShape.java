package com.wellano.chat.carfriend_bf.lib_common.view.highlight;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * Shape of the lit hole that HighLight cuts into its mask around a view.
 */
public abstract class BaseLightShape {

    /**
     * Kept for HighLight, which passes them back to resetRectF4Shape after the tip is placed. The
     * tip therefore sees the view's own rectangle, not the adjusted one.
     */
    final float dx;
    final float dy;

    /**
     * @param dx horizontal amount passed to resetRectF4Shape
     * @param dy vertical amount passed to resetRectF4Shape
     */
    public BaseLightShape(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /**
     * Draws the hole into bitmap (a transparent bitmap of the mask's size); what is drawn opaque
     * is cut out of the mask.
     */
    protected abstract void drawShape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo);

    /** Adjusts the view's rectangle to the hole, once, before it is drawn. */
    protected abstract void resetRectF4Shape(RectF rectF, float dx, float dy);
}
