// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: a listener
// of the player (see PolyvVideoView), implemented by the app.
package com.easefun.polyvsdk.video.listener;

/** The seconds left of an advertisement, then its end. */
public interface IPolyvOnAdvertisementCountDownListener {
    void onCountDown(int num);

    void onEnd();
}
