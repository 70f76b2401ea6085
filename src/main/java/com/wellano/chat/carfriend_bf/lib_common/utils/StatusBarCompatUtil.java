package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompatUtil {

    /**
     * Gives the status bar a dark background (Android 5.0+), for systems where its icons cannot be
     * made dark on a light screen.
     */
    public static void setStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set, the system ignores setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This call exists only from API 21, so callers must check the version first.
        window.setStatusBarColor(Color.BLACK);
    }
}
