package com.wellano.chat.carfriend_bf.module_videoline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The video area of an outline row: the preview image, its start button and the loading circle.
 */
public class VideoViewContainer extends RelativeLayout {

    /**
     * Only the XML constructor exists, so this view comes from a layout, not from code.
     */
    public VideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
