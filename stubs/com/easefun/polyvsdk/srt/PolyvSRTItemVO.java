// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app and the SDK files it carries use. One subtitle: its text and when it shows (ms).
package com.easefun.polyvsdk.srt;

public class PolyvSRTItemVO {
    private final int startTime;
    private final int endTime;
    private final String subTitle;

    public PolyvSRTItemVO(int startTime, int endTime, String subTitle) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.subTitle = subTitle;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
