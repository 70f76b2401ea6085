// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. Finds the subtitle that shows at a moment of the video.
package com.easefun.polyvsdk.srt;

public class PolyvSRTUtil {
    private PolyvSRTUtil() {
    }

    /** The subtitle of the list (in time order) that shows at position ms, or null between them. */
    public static PolyvSRTItemVO binarySearch(PolyvSRTItemList list, int position) {
        int low = 0;
        int high = list.size() - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            PolyvSRTItemVO item = list.get(middle);
            if (position < item.getStartTime()) {
                high = middle - 1;
            } else if (position > item.getEndTime()) {
                low = middle + 1;
            } else {
                return item;
            }
        }
        return null;
    }
}
