package com.velrarex.wallet.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** JSON through Gson. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toGsonString(Object object) {
        return GSON.toJson(object);
    }

    /** The object the JSON describes; null when it is not JSON of that class. */
    public static <T> T gsonToBean(String json, Class<T> clazz) {
        // Only parse errors become null here. A null or empty string also gives null from Gson.
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
