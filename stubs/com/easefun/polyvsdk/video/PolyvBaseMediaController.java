// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app uses. The base of a player's controls (play/pause, time, full screen), which the app
// writes and gives to PolyvVideoView.setMediaController.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class PolyvBaseMediaController extends FrameLayout {
    public PolyvBaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean isShowing();

    public abstract void show();

    public abstract void hide();
}
