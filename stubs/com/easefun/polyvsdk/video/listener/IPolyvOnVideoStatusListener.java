// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

/** The video's state once its description is loaded: 60 and above is playable, below is a fault. */
public interface IPolyvOnVideoStatusListener {
    void onStatus(int status);
}
