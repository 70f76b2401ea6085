// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. The subtitle track being shown: its key and subtitles.
package com.easefun.polyvsdk.srt;

public class PolyvSRTVO {
    private String key;
    private PolyvSRTItemList srtItemList;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public PolyvSRTItemList getSRTItemList() {
        return srtItemList;
    }

    public void setSRTItemList(PolyvSRTItemList srtItemList) {
        this.srtItemList = srtItemList;
    }
}
