// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app uses. The player's setters of its playback listeners (PolyvVideoView has them).
package com.easefun.polyvsdk.video;

import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnErrorListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnInfoListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

public interface PolyvVideoViewListenerEvent {
    void setOnPreparedListener(IPolyvOnPreparedListener2 onPreparedListener);

    void setOnInfoListener(IPolyvOnInfoListener2 onInfoListener);

    void setOnErrorListener(IPolyvOnErrorListener2 onErrorListener);

    void setOnCompletionListener(IPolyvOnCompletionListener2 onCompletionListener);
}
