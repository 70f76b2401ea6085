package com.wellano.chat.carfriend_bf.lib_common.view.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellano.chat.carfriend_bf.lib_common.view.highlight.interfaces.HighLightInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Guide over an activity: a dark mask with lit holes around chosen views and a tip layout placed
 * beside each. With enableNext() the highlights are shown one at a time, next() moving on and
 * removing the guide after the last one.
 */
public class HighLight {

    /**
     * Black at alpha 0xCC (about 80%) covers the screen; the holes are cut out of it.
     */
    private static final int MASK_COLOR = 0xCC000000;

    private final Context mContext;
    private final List<ViewPosInfo> mViewRects = new ArrayList<>();
    private boolean mAutoRemove = true;
    private boolean mNext;
    private int mCurrent;
    private HighLightView mHighLightView;
    private HighLightInterface.OnClickCallback mClickCallback;
    private HighLightInterface.OnRemoveCallback mOnRemoveCallback;
    private HighLightInterface.OnShowCallback mOnShowCallback;

    /**
     * @param context the activity to guide
     */
    public HighLight(Context context) {
        mContext = context;
    }

    /** Whether a tap removes the guide (default true). */
    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    /** Shows the highlights one at a time; next() moves on. */
    public HighLight enableNext() {
        mNext = true;
        return this;
    }

    public HighLight setClickCallback(HighLightInterface.OnClickCallback clickCallback) {
        mClickCallback = clickCallback;
        return this;
    }

    public HighLight setOnRemoveCallback(HighLightInterface.OnRemoveCallback onRemoveCallback) {
        mOnRemoveCallback = onRemoveCallback;
        return this;
    }

    public HighLight setOnShowCallback(HighLightInterface.OnShowCallback onShowCallback) {
        mOnShowCallback = onShowCallback;
        return this;
    }

    /**
     * @param viewId        view of the activity to light up
     * @param decorLayoutId tip layout shown with it
     * @param onPosCallback places the tip
     * @param lightShape    shape of the hole
     */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, BaseLightShape lightShape) {
        // mContext must be an Activity. Ids not found are skipped silently, so fewer highlights
        // than calls may show.
        View view = ((Activity) mContext).findViewById(viewId);
        if (view != null) {
            ViewPosInfo info = new ViewPosInfo();
            info.view = view;
            info.layoutId = decorLayoutId;
            info.onPosCallback = onPosCallback;
            info.lightShape = lightShape;
            mViewRects.add(info);
        }
        return this;
    }

    public void show() {
        // A second show() while the guide is on screen does nothing; with no views found, nothing
        // is shown.
        if (mHighLightView != null || mViewRects.isEmpty()) {
            return;
        }
        // Added full size over the activity's content view, so the guide covers it and catches its
        // taps.
        ViewGroup anchor = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
        mHighLightView = new HighLightView(mContext);
        mHighLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is removed before the click callback runs, so the callback already
                // sees it gone.
                if (mAutoRemove) {
                    remove();
                }
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
            }
        });
        anchor.addView(mHighLightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Every show starts over at the first highlight.
        mCurrent = 0;
        // positions are taken after the pending layout pass
        final HighLightView highLightView = mHighLightView;
        highLightView.post(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the guide was removed, or replaced by a new show(), before this
                // ran.
                if (highLightView != mHighLightView) {
                    return;
                }
                // With enableNext, only the first highlight shows here; next() shows the rest.
                highLightView.showTips(mNext ? mViewRects.subList(0, 1) : mViewRects);
                if (mOnShowCallback != null) {
                    mOnShowCallback.onShow();
                }
            }
        });
    }

    /** Shows the next highlight, or removes the guide after the last one. */
    public void next() {
        if (mHighLightView == null) {
            return;
        }
        // Example with 3 highlights: next() shows the 2nd, then the 3rd, and the third call
        // removes the guide. Without enableNext, the first call removes it.
        mCurrent++;
        if (!mNext || mCurrent >= mViewRects.size()) {
            remove();
        } else {
            mHighLightView.showTips(mViewRects.subList(mCurrent, mCurrent + 1));
        }
    }

    /**
     * Does nothing when not on screen, so the remove callback fires only when the guide really
     * comes off.
     */
    private void remove() {
        if (mHighLightView == null) {
            return;
        }
        ((ViewGroup) mHighLightView.getParent()).removeView(mHighLightView);
        mHighLightView = null;
        if (mOnRemoveCallback != null) {
            mOnRemoveCallback.onRemove();
        }
    }

    /** Places the tip of a highlight; the margins are measured in the activity's content area. */
    public interface OnPosCallback {
        /**
         * @param rightMargin  space right of the view
         * @param bottomMargin space below the view
         * @param rectF        the view's rectangle
         * @param marginInfo   to be filled with the tip's margins
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** Margins of a tip; a right margin puts it at the right edge. */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
    }

    /** A highlighted view with its rectangle in the content area. */
    public static class ViewPosInfo {
        public RectF rectF;
        View view;
        int layoutId;
        OnPosCallback onPosCallback;
        BaseLightShape lightShape;
    }

    /** The mask with the tips of the highlights on show. */
    private static class HighLightView extends FrameLayout {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Empty until showTips, so the first draw shows the mask with no holes.
         */
        private List<ViewPosInfo> mShown = Collections.emptyList();
        private Bitmap mMaskBitmap;

        HighLightView(Context context) {
            super(context);
            // ViewGroups skip onDraw by default; the mask is drawn there.
            setWillNotDraw(false);
            // Consumes taps so the views under the mask do not get them.
            setClickable(true);
            // DST_OUT clears the mask wherever the source is opaque, which cuts out the holes.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        }

        void showTips(List<ViewPosInfo> infos) {
            removeAllViews();
            mShown = infos;
            int[] origin = new int[2];
            int[] location = new int[2];
            // Window positions minus this view's own give rectangles in the mask's coordinates.
            // Example: a view at window y 300 under a mask at y 75 gets top 225.
            getLocationInWindow(origin);
            for (ViewPosInfo info : infos) {
                info.view.getLocationInWindow(location);
                float left = location[0] - origin[0];
                float top = location[1] - origin[1];
                info.rectF = new RectF(left, top, left + info.view.getWidth(), top + info.view.getHeight());
                MarginInfo margin = new MarginInfo();
                // The margins to the right and bottom edges are taken before resetRectF4Shape
                // adjusts the rectangle.
                info.onPosCallback.getPos(getWidth() - info.rectF.right, getHeight() - info.rectF.bottom, info.rectF, margin);
                info.lightShape.resetRectF4Shape(info.rectF, info.lightShape.dx, info.lightShape.dy);

                // Inflated with this view as parent but not attached, so the tip gets
                // FrameLayout.LayoutParams for the cast below.
                View tip = LayoutInflater.from(getContext()).inflate(info.layoutId, this, false);
                LayoutParams lp = (LayoutParams) tip.getLayoutParams();
                lp.leftMargin = (int) margin.leftMargin;
                lp.topMargin = (int) margin.topMargin;
                lp.rightMargin = (int) margin.rightMargin;
                // Any nonzero right margin pins the tip to the right edge, and FrameLayout then
                // ignores leftMargin.
                lp.gravity = (margin.rightMargin != 0 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
                addView(tip, lp);
            }
            // Dropping the bitmap makes onDraw rebuild the mask with the new holes.
            mMaskBitmap = null;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Bitmap.createBitmap throws on a zero size, so nothing is drawn before layout.
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The mask is rebuilt only after it was dropped or when the size changed, e.g. on
            // rotation.
            if (mMaskBitmap == null || mMaskBitmap.getWidth() != getWidth() || mMaskBitmap.getHeight() != getHeight()) {
                mMaskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(mMaskBitmap);
                maskCanvas.drawColor(MASK_COLOR);
                for (ViewPosInfo info : mShown) {
                    // Each shape draws into its own full-size transparent bitmap, which is freed
                    // once cut out.
                    Bitmap light = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    info.lightShape.drawShape(light, info);
                    maskCanvas.drawBitmap(light, 0, 0, mPaint);
                    light.recycle();
                }
            }
            canvas.drawBitmap(mMaskBitmap, 0, 0, null);
        }
    }
}
