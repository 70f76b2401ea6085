package com.wellano.chat.carfriend_bf.lib_common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Slide captcha: the server's picture (with the gap cut out) fills the width, and the cut-out
 * piece is drawn at the server's height, moved to the right by the slider value. On release the
 * offset is reported through OnCaptchaMatchCallback, and the caller has it checked.
 */
public class SwipeCaptchaView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mMaskBitmap;
    /** Top of the piece in picture pixels. */
    private int mTopPoint;
    /** Left of the piece in view pixels. */
    private int mSwipeValue;
    private OnCaptchaMatchCallback mOnCaptchaMatchCallback;

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
    }

    /** The cut-out piece, already scaled to view pixels. */
    public void setMaskImg(Bitmap maskBitmap) {
        mMaskBitmap = maskBitmap;
        invalidate();
    }

    /** Top of the piece, in pixels of the picture given to setImageBitmap. */
    public void setTopPoint(int topPoint) {
        mTopPoint = topPoint;
        invalidate();
    }

    /** Starts a round with the current picture and piece: the piece goes back to the left. */
    public void createCaptcha() {
        mSwipeValue = 0;
        invalidate();
    }

    /** Largest offset the piece can be moved, in view pixels. */
    public int getMaxSwipeValue() {
        int max = getWidth() - (mMaskBitmap == null ? 0 : mMaskBitmap.getWidth());
        return Math.max(max, 0);
    }

    public void setCurrentSwipeValue(int value) {
        mSwipeValue = Math.max(0, Math.min(value, getMaxSwipeValue()));
        invalidate();
    }

    /** Reports the offset the piece was moved to. */
    public void matchCaptcha() {
        if (mOnCaptchaMatchCallback != null) {
            mOnCaptchaMatchCallback.onDragerOffset(mSwipeValue);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable picture = getDrawable();
        if (mMaskBitmap == null || picture == null || picture.getIntrinsicHeight() <= 0) {
            return;
        }
        // the picture is stretched over the view, so its y is scaled the same way
        float top = (float) mTopPoint * getHeight() / picture.getIntrinsicHeight();
        canvas.drawBitmap(mMaskBitmap, mSwipeValue, top, mPaint);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback onCaptchaMatchCallback) {
        mOnCaptchaMatchCallback = onCaptchaMatchCallback;
    }

    public interface OnCaptchaMatchCallback {
        /** @param dragger offset of the piece from the left edge, in view pixels */
        void onDragerOffset(int dragger);
    }
}
