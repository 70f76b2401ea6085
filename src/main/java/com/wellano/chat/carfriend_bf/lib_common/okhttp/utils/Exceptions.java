/*
 * Throws an IllegalArgumentException whose message is String.format applied to msg and params.
 */
package com.wellano.chat.carfriend_bf.lib_common.okhttp.utils;

public class Exceptions {
    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
