package com.wellano.chat.carfriend_bf.lib_common.utils;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * The value of key as a string; null when the object is null or the key is absent or null.
     */
    public static String getStringFromJsonObj(JSONObject jsonObject, String key) {
        // isNull() is true both for an absent key and for a JSON null. Without this check,
        // optString would give "" for the first and "null" for the second.
        if (jsonObject == null || jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.optString(key);
    }
}
