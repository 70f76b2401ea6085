/*
 * Holds the question view shown in a video; it starts hidden and only hide acts on it.
 */
package com.wellano.chat.carfriend_bf.module_videoline.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 视频中的问答界面
 */
public class PolyvPlayerQuestionView extends FrameLayout {

    public PolyvPlayerQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
