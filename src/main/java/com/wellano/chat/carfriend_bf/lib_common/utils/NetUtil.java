/*
 * Reads the connectivity state through the system ConnectivityManager and pulls query parameters
 * out of a URL string. The two network checks share the private lookup of the active network.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.HashMap;

public class NetUtil {

    /**
     * 1 wifi, 0 mobile, -1 no connection.
     */
    public static int getNetWorkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info != null && info.isConnected()) {
            // Other connected types, such as ethernet, fall through to -1 like no connection.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
        }
        return -1;
    }

    public static boolean hasNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The query parameters of a URL, e.g. "http://a/b?type=czqd&empid=7" gives {type=czqd, empid=7};
     * decode URL-decodes names and values.
     */
    public static HashMap<String, String> getUrlParams(String url, boolean decode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Without a '?', indexOf gives -1, so the whole URL is parsed as the query.
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int index = pair.indexOf('=');
            // A pair with no '=' maps to an empty value; a repeated name keeps its last value.
            String name = index >= 0 ? pair.substring(0, index) : pair;
            String value = index >= 0 ? pair.substring(index + 1) : "";
            if (decode) {
                name = Uri.decode(name);
                value = Uri.decode(value);
            }
            params.put(name, value);
        }
        return params;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
