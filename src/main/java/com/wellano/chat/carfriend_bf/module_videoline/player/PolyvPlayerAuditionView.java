package com.wellano.chat.carfriend_bf.module_videoline.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;

/**
 * 试看提示：视频带试看片段时显示在播放器上
 */
public class PolyvPlayerAuditionView extends FrameLayout {

    public PolyvPlayerAuditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden until shown. hide() only sets GONE, so it can be called when the view is already
        // hidden.
        setVisibility(View.GONE);
    }

    /** The hint shows nothing of the player's, so it keeps no reference to it. */
    public void setPolyvVideoView(PolyvVideoView videoView) {
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
