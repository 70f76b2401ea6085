/*
 * Wraps shared preferences for two values: the chosen bit rate, stored as its number, and a flag
 * recording that downloaded files have been rewritten.
 */
package com.easefun.polyvsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.easefun.polyvsdk.PolyvBitRate;

public class PolyvSharedPreferences {
    private static final String GLOBAL_VERSION = "global_version";
    /**
     * The flag lives in the "global_version" preferences file under this key, so the rewrite runs
     * once per install.
     */
    private static final String GLOBAL_VERSION_DOWNLOAD_REFORM = "global_version_download_reform_3";

    private static final String VIDEO = "video";
    private static final String VIDEO_BITRATE = "video_bitrate";

    public static void setBitRate(@NonNull Context context,@NonNull PolyvBitRate bitRate) {
        SharedPreferences.Editor editor = context.getSharedPreferences(VIDEO, Context.MODE_PRIVATE).edit();
        editor.putInt(VIDEO_BITRATE, bitRate.getNum());
        editor.apply();
    }

    @Nullable
    public static PolyvBitRate getBitRate(Context context) {
        // Reads -1 when nothing was saved; PolyvBitRate.getBitRate maps the number back and is
        // passed null as its second argument, and the method is marked nullable.
        PolyvBitRate bitRate = PolyvBitRate.getBitRate(context.getSharedPreferences(VIDEO, Context.MODE_PRIVATE)
                .getInt(VIDEO_BITRATE, -1), null);
        return bitRate;
    }

    /**
     * set downloader file reform to true
     */
    public static void setDownloadReform(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(GLOBAL_VERSION, Context.MODE_PRIVATE).edit();
        editor.putBoolean(GLOBAL_VERSION_DOWNLOAD_REFORM, true);
        // apply() writes to disk asynchronously, but later reads through the same preferences
        // already see true.
        editor.apply();
    }

    /**
     * judgement if download success reform downloader file
     */
    public static boolean getDownloadReform(Context context) {
        return context.getSharedPreferences(GLOBAL_VERSION, Context.MODE_PRIVATE).getBoolean(GLOBAL_VERSION_DOWNLOAD_REFORM, false);
    }

}
