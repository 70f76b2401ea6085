// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

/** The teaser (opening clip) has ended. */
public interface IPolyvOnTeaserCountDownListener {
    void onEnd();
}
