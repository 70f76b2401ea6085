package com.wellano.chat.carfriend_bf.lib_common.utils;

import java.util.HashMap;

public class SpitApiUrlTool {

    /**
     * Splits the login reply's APIURL, "name=url" pairs joined by "&" (e.g.
     * "bookingcarapi=http://a/api&drivingschoolapi=http://b/api"), into name → url.
     */
    public static HashMap<String, String> spitUrl2Map(String apiUrl) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (String pair : apiUrl.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
            }
        }
        return map;
    }
}
