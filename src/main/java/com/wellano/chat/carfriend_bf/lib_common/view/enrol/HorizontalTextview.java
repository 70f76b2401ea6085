/*
 * A TextView that always reports itself as focused, so TextView behaviour that depends on focus,
 * such as marquee scrolling, runs without the view holding real focus.
 */
package com.wellano.chat.carfriend_bf.lib_common.view.enrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HorizontalTextview extends TextView {

    public HorizontalTextview(Context context) {
        super(context);
    }

    public HorizontalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true whatever the actual focus state, so the view acts as focused even when another
     * view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
