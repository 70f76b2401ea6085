/*
 * Checks whether WeChat is installed by asking the package manager for its package info.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ShareUtils {

    /**
     * Whether the WeChat app is installed.
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
