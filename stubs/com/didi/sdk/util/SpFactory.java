/*
 * Stand-in for the common SDK's preference factory (outside code that no registry serves): the
 * preferences of a key set, in a file named after its class.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.driver.sdk.DriverApplication;

public final class SpFactory {

    private SpFactory() {
    }

    public static Sp create(Class<?> keySet) {
        return new Sp(DriverApplication.getInstance().getSharedPreferences(keySet.getName(), Context.MODE_PRIVATE));
    }

    public static final class Sp {
        private final SharedPreferences preferences;

        Sp(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        public void putBoolean(String key, boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }
}
