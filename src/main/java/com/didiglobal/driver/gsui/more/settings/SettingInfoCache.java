/*
 * Process-wide singleton over the preference file "settingInfo", created lazily under the class
 * lock.
 */
package com.didiglobal.driver.gsui.more.settings;

import com.didichuxing.driver.sdk.storage.PreferenceStore;
import com.didiglobal.driver.preference.DriverPreferences;

public class SettingInfoCache extends PreferenceStore {

    private static SettingInfoCache instance;

    public static synchronized SettingInfoCache getPreferences() {
        if (instance == null) {
            instance = new SettingInfoCache();
        }
        return instance;
    }

    public static String getEditor() {
        // Builds the key by appending the current driver id, giving one entry per driver.
        return "setting_info_response_json" + DriverPreferences.getEditor().getDriverId();
    }

    @Override
    protected String getPreferenceName() {
        return "settingInfo";
    }
}
