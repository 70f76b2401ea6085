/*
 * Reads the screen's orientation from the current configuration and requests a fixed portrait or
 * landscape orientation for an activity.
 */
package com.wellano.chat.carfriend_bf.module_videoline.utils.polyvUtils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * 屏幕方向：查询当前方向，切换横屏或竖屏
 */
public class PolyvScreenUtils {

    /**
     * Any Context will do, as it only reads the configuration; the setters need an Activity.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void setLandscape(Activity activity) {
        // A fixed landscape request holds until another orientation is requested.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
