// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. The subtitles of one track, in time order.
package com.easefun.polyvsdk.srt;

import java.util.ArrayList;

public class PolyvSRTItemList extends ArrayList<PolyvSRTItemVO> {
}
