package com.wellano.chat.carfriend_bf.lib_common.utils;

public class StringUtils {

    /**
     * Joins the values' string forms, e.g. stringAppend("a", 1, "b") gives "a1b".
     */
    public static String stringAppend(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (Object value : values) {
            // A null value is appended as "null".
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Two digits at least: 5 gives "05", 12 gives "12".
     */
    public static String fix(int number) {
        // Negative numbers are not padded: -5 gives "-5".
        return number < 10 && number >= 0 ? "0" + number : String.valueOf(number);
    }

    /**
     * The text without any occurrence of c.
     */
    public static String remove(String text, char c) {
        // All occurrences are removed; when c does not occur, the same text comes back.
        return text.replace(String.valueOf(c), "");
    }
}
