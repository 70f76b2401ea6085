/*
 * Turns a name into an index key taken from its first character, and gives "A" for a null or empty
 * name.
 */
package com.wellano.chat.carfriend_bf.module_main.citypicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

    public static String getFirstLetter(String name) {
        if (TextUtils.isEmpty(name)) {
            return "A";
        }
        // Only the first char counts: "beijing" gives "B", while a digit or Chinese first
        // character gives "定位".
        String word = name.substring(0, 1);
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        if (p.matcher(word).matches()) {
            return word.toUpperCase();
        } else if ("0".equals(word)) {
            return "定位";
        } else {
            return "定位";
        }
    }


}
