// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

/** With preloading on: the video's play address is there, before it is prepared. */
public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
