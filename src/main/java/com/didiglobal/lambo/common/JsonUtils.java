/*
 * Holds one shared Gson instance and exposes it through static helpers that convert objects to
 * JSON strings and back.
 */
package com.didiglobal.lambo.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson gson = new Gson();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
