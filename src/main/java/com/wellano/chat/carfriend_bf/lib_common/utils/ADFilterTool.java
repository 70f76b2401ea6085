/*
 * Decides whether a URL is an ad link by matching it against the substrings listed in the
 * string-array resource adBlockUrl.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;

import com.wellano.chat.carfriend_bf.lib_common.R;

public class ADFilterTool {

    /**
     * url过滤，是广告链接，则返回true
     * @param context
     * @param url
     * @return
     */
    public static boolean hasAd(Context context, String url) {
        String[] urls = context.getResources().getStringArray(R.array.adBlockUrl);
        for (String ad : urls) {
            // The match is plain substring containment, so an entry found anywhere in the URL
            // (host, path or query) counts. The loop stops at the first hit. A null url throws as
            // soon as the array has any entry.
            if (url.contains(ad)) {
                return true;
            }
        }
        return false;
    }
}
