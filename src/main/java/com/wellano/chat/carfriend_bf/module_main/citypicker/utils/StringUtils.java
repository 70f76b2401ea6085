/*
 * Trims the last character from a place name, so "北京市" gives "北京".
 */
package com.wellano.chat.carfriend_bf.module_main.citypicker.utils;

public class StringUtils {
    /**
     * 提取城市名
     */
    public static String extractLocation(String location, String areaName) {
        // A name that contains "县" is used in place of location.
        if (areaName.contains("县")) {
            return areaName.substring(0, areaName.length() - 1);
        }
        return location.substring(0, location.length() - 1);
    }
}
