// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): its JSON helper.
package com.didi.hummer.core.a;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class f {
    private static final Gson GSON = new Gson();

    public static <T> T a(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
