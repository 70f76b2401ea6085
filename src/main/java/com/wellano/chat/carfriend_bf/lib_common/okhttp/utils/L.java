/*
 * Writes error logs under the "OkHttp" tag, but only while the private debug flag is true; it
 * starts false and nothing here sets it.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.utils;

import android.util.Log;

public class L {
    private static boolean debug = false;

    public static void e(String msg) {
        if(debug)
            Log.e("OkHttp", msg);
    }
}
