// Stand-in for Umeng analytics (com.umeng.umsdk:analytics). The served jar is built for Android's
// dex and its classes fail the JVM's bytecode verifier ("Expecting a stackmap frame"), so it can't
// load under Robolectric. Analytics only reports to the maker's server, which can't be had here,
// so these calls send nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
