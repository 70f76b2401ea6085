// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. The SDK sends error reports to Polyv's statistics server, a
// server that can't be had here: the report goes to the log instead.
package com.easefun.polyvsdk.log;

import android.util.Log;

import java.util.List;

public class PolyvTestEvent {
    private static final String TAG = "PolyvTestEvent";

    private PolyvTestEvent() {
    }

    public static void sendExceptionListToTestEvent(String playId, String videoId, List<String> exceptionList) {
        Log.e(TAG, "playId " + playId + ", videoId " + videoId + ": " + exceptionList);
    }
}
