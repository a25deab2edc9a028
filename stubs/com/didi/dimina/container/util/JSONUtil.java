/*
 * Stand-in for the mini program engine's JSON helper (not served), over Gson.
 */
package com.didi.dimina.container.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class JSONUtil {
    private JSONUtil() {
    }

    /** A JSON array read as a list of the given type. */
    public static <T> List<T> jsonToList(String json, Class<T> type) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
