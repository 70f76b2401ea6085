// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

import android.support.annotation.NonNull;

import com.easefun.polyvsdk.vo.PolyvADMatterVO;

/** An advertisement that links outside the player. */
public interface IPolyvOnAdvertisementOutListener2 {
    void onOut(@NonNull PolyvADMatterVO adMatter);
}
