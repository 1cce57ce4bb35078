package com.ixbevia.lib_common.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The JSON conversions its callers rely on: ApiRequest turns untyped data into the callback's type
 * through encode then decode and parses whole response bodies with decode; PrefStore keeps its
 * maps as JSON through toJson and fromJson. Empty text parses to null.
 */
public class Base64Utils {
    private static final Gson GSON = new Gson();

    public static String encode(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T decode(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
