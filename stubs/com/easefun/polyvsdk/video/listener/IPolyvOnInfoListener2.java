// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

/** A note of the player (android.media.MediaPlayer's MEDIA_INFO_* codes); true when handled. */
public interface IPolyvOnInfoListener2 {
    boolean onInfo(int what, int extra);
}
