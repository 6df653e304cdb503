package com.velrarex.wallet.utils;

import com.google.gson.Gson;

/** JSON through Gson. */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toGsonString(Object object) {
        return GSON.toJson(object);
    }
}
