package com.wellano.chat.carfriend_bf.lib_common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellano.chat.carfriend_bf.lib_common.bean.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers. The plain names take a whole reply {code, message, data} and parse its "data";
 * the "Only" names parse the given text itself. All return null when the text cannot be parsed.
 */
public class GsonUtils {

    /**
     * One shared Gson serves every call; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Text that is not a JSON object throws in data(), and the catch turns that into null.
            return gson.fromJson(data(json), cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJsonOnlyObj(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        try {
            // Same as fromJson, but "data" must be an array.
            return gson.fromJson(data(json), listType(cls));
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> fromOnlyJsonList(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, listType(cls));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The school's enabled modules from the reply of GetModuleListBySchoolCode.
     */
    public static List<Function> getFunction(String json) {
        return fromJsonList(json, Function.class);
    }

    private static JsonElement data(String json) {
        // The reply must be a JSON object at its top level. getAsJsonObject() throws for arrays
        // and primitives.
        return JsonParser.parseString(json).getAsJsonObject().get("data");
    }

    private static Type listType(Class<?> cls) {
        // The element class must be part of the type. Without it, Gson would fill the list with
        // maps instead of cls objects.
        return TypeToken.getParameterized(ArrayList.class, cls).getType();
    }
}
