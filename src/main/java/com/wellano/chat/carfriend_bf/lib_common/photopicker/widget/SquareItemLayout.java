/*
 * Measures itself and its children as a square whose side is the width the parent allows. The
 * height the parent offers is ignored, so the item's height always tracks its width.
 */
package com.wellano.chat.carfriend_bf.lib_common.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 类描述：宽高相等的自定义控件
 */
public class SquareItemLayout extends RelativeLayout {
    public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context) {
        super(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a suggested size of 0 returns the spec's size for EXACTLY and
        // AT_MOST, and 0 for UNSPECIFIED. In a parent that leaves width unconstrained, the square
        // therefore collapses to 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
                heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        // Forcing EXACTLY makes every child see a fixed width, whatever the incoming mode was.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // The width spec is reused for height. For example, a parent offering width AT_MOST 360
        // and height 1000 gets a 360 by 360 item.
        heightMeasureSpec = widthMeasureSpec;

        // The layout is measured again with the square specs, so the final measured size comes
        // from this call, not from the one above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


}
