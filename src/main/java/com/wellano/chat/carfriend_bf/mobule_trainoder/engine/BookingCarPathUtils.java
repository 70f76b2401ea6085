/*
 * Builds booking-server URLs by joining the base address from PreferenceUtils.getBookUrl() with a
 * fixed path and query string.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.engine;

import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

public class BookingCarPathUtils {
    private static String TAG = "BookingCarPathUtils";

    /**
     * 获得路劲
     *
     * @param xxzh
     * @param jlcbh
     * @param trainType
     * @return
     */
    public static String getPath(String xxzh, String jlcbh, String trainType) {

        // Only xxzh is trimmed, so a null xxzh throws NullPointerException, while a null jlcbh or
        // trainType becomes the text "null".
        return PreferenceUtils.getBookUrl() + "/KM2/ClYyTimeSectionUIQuery2?xxzh=" + xxzh.trim() + "&jlcbh=" + jlcbh + "&trainType=" + trainType;
    }

    /**
     * 考试阶段1，考试阶段2和考试阶段3
     * @param xxzh
     * @return
     */
    public static String getExamsStatusPath(String xxzh) {
        return PreferenceUtils.getBookUrl() + "/exam/GetKSKM?xxzh=" + xxzh.trim() + "&os=an&zip=true";
    }

}
