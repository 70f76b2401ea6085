package com.wellano.chat.carfriend_bf.module_videoline.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView under GifSpanTextView, which shows animated images (GifImageSpan) in its text.
 */
public class GifTextView extends TextView {

    /**
     * The three constructors mirror TextView's, so the view can be made in code and from layout
     * XML.
     */
    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
