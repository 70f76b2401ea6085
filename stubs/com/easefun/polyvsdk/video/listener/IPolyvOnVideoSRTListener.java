// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

import android.support.annotation.Nullable;

import com.easefun.polyvsdk.srt.PolyvSRTItemVO;

/** The subtitle to show now (null: none). */
public interface IPolyvOnVideoSRTListener {
    void onVideoSRT(@Nullable PolyvSRTItemVO subTitleItem);
}
