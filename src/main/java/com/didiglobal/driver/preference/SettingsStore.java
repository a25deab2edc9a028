package com.didiglobal.driver.preference;

import com.didichuxing.driver.sdk.storage.PreferenceStore;

/**
 * The driver's app settings (the floating button switch and its permission prompt), kept under
 * "settings_store" and written as they are set.
 */
public class SettingsStore extends PreferenceStore {

    private static SettingsStore instance;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    /** A setting is written as it is set. */
    @Override
    public void putBoolean(String key, boolean value) {
        putBooleanAndApply(key, value);
    }

    @Override
    protected String getPreferenceName() {
        return "settings_store";
    }
}
