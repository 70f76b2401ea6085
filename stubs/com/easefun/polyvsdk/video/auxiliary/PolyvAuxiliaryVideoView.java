// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app uses. The second player of a PolyvVideoView, which plays advertisements and teasers
// from the Polyv CDN; that server can't be had here, so it has nothing to play and stays hidden.
package com.easefun.polyvsdk.video.auxiliary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PolyvAuxiliaryVideoView extends FrameLayout {
    private ProgressBar bufferingIndicator;

    public PolyvAuxiliaryVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shown while an advertisement or teaser loads. */
    public void setPlayerBufferingIndicator(ProgressBar bufferingIndicator) {
        this.bufferingIndicator = bufferingIndicator;
    }

    public void hide() {
        setVisibility(View.GONE);
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
    }
}
