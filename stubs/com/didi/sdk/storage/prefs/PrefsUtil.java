/*
 * Stand-in for the common SDK's preferences helper (the maker's library, not served): flags in
 * one shared preferences file.
 */
package com.didi.sdk.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {

    private PrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("didi_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
