package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.util.Log;

/**
 * Tag logger over android.util.Log that can be switched off as a whole with setLogState(false).
 */
public class Logger {

    /**
     * This one static switch applies to every tag and is on until setLogState(false).
     */
    private static boolean logState = true;

    public static void setLogState(boolean state) {
        logState = state;
    }

    public static void d(String tag, String msg) {
        if (logState) {
            // String.valueOf makes a null message log as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logState) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (logState) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
