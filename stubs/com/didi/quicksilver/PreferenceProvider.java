/*
 * Stand-in for the maker's preferences provider (quicksilver, not served): it hands out the
 * platform's own preferences of that name.
 */
package com.didi.quicksilver;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceProvider {

    private PreferenceProvider() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
