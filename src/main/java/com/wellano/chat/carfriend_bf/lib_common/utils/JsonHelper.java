package com.wellano.chat.carfriend_bf.lib_common.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Parses a JSON object; null when the text is not one.
     */
    public static JSONObject loadJSON(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getString(JSONObject jsonObject, String key) {
        // Unlike optString, an absent key or a JSON null gives null here.
        return JsonUtils.getStringFromJsonObj(jsonObject, key);
    }
}
