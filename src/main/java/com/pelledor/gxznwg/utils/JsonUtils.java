/*
 * Converts between JSON text and objects through one Gson instance shared by both static methods.
 */
package com.pelledor.gxznwg.utils;

import com.google.gson.Gson;

/**
 * JSON与对象互转（Gson，模型字段用@SerializedName）
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
