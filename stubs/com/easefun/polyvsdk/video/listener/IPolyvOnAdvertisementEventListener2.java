// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.vo.PolyvADMatterVO;

/** An advertisement is shown, or tapped. */
public interface IPolyvOnAdvertisementEventListener2 {
    void onShow(PolyvADMatterVO adMatter);

    void onClick(PolyvADMatterVO adMatter);
}
