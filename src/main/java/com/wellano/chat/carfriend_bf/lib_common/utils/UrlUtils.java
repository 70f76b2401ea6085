package com.wellano.chat.carfriend_bf.lib_common.utils;

public class UrlUtils {

    /**
     * The file name at the end of an image URL, e.g. "http://host/img/a12.jpg" gives "a12.jpg".
     */
    public static String getImgNameFromUrl(String url) {
        // Without a '/', lastIndexOf gives -1 and the whole string is returned. A query part stays
        // in the name: "a.jpg?v=2" keeps "?v=2".
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
