package com.didichuxing.dfbasesdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Stand-in for the face SDK base library's JSON helper (scrambled name k): a(object, serializeNulls)
 * gives the object as JSON, through Gson.
 */
public final class k {
    private static final Gson GSON = new Gson();
    private static final Gson GSON_WITH_NULLS = new GsonBuilder().serializeNulls().create();

    private k() {
    }

    public static String a(Object o, boolean serializeNulls) {
        return (serializeNulls ? GSON_WITH_NULLS : GSON).toJson(o);
    }
}
