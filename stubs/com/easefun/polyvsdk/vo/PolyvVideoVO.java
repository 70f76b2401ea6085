// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. A video's description: its vid and its subtitle tracks
// (name -> address). Descriptions come from the Polyv CDN, which can't be had here, so the
// stand-in player makes none.
package com.easefun.polyvsdk.vo;

import java.util.HashMap;
import java.util.Map;

public class PolyvVideoVO {
    private String vid;
    private final Map<String, String> videoSRT = new HashMap<String, String>();

    public String getVid() {
        return vid;
    }

    public Map<String, String> getVideoSRT() {
        return videoSRT;
    }
}
