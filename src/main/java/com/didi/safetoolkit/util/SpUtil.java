package com.didi.safetoolkit.util;

import android.content.Context;

/** The toolkit's flags, kept in the named preference file of the application. */
public final class SpUtil {

    private SpUtil() {
    }

    public static boolean getBoolean(String file, String key, boolean defaultValue) {
        return ContextHolder.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String file, String key, boolean value) {
        ContextHolder.getContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
