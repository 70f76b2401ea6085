// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app uses. The qualities a video can be played in, by the numbers the SDK's calls take.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    ziDong(0), liuChang(1), gaoQing(2), chaoQing(3);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** The quality with this number, or defaultBitRate when there is none. */
    public static PolyvBitRate getBitRate(int num, PolyvBitRate defaultBitRate) {
        for (PolyvBitRate bitRate : values()) {
            if (bitRate.num == num) {
                return bitRate;
            }
        }
        return defaultBitRate;
    }
}
