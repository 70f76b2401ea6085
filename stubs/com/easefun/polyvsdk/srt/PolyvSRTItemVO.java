// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app and the SDK files it carries use. When a subtitle shows (ms); the app reads
// no subtitle text.
package com.easefun.polyvsdk.srt;

public class PolyvSRTItemVO {
    private final int startTime;
    private final int endTime;

    public PolyvSRTItemVO(int startTime, int endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
