// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

/** A downward swipe on the left half of the video: start is true when the gesture begins, end when the finger lifts. */
public interface IPolyvOnGestureLeftDownListener {
    void callback(boolean start, boolean end);
}
