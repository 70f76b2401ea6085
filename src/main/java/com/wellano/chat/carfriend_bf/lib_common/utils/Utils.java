package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;

/**
 * Holds the application context for the static helpers (PreferenceUtils, AsyRequestData, ...).
 * The Application calls init() in onCreate, before anything else uses it.
 */
public class Utils {

    private static Context context;

    public static void init(Context context) {
        // Only the application context is stored, so this static field keeps no Activity alive.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        // This is null until init() has run.
        return context;
    }
}
