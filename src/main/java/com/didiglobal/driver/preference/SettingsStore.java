package com.didiglobal.driver.preference;

import com.didichuxing.driver.sdk.storage.PreferenceStore;

/**
 * The driver's app settings (the floating button switch and its permission prompt), kept under
 * "settings_store".
 */
public class SettingsStore extends PreferenceStore {

    private static SettingsStore instance;

    public static synchronized SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    @Override
    protected String getPreferenceName() {
        return "settings_store";
    }
}
