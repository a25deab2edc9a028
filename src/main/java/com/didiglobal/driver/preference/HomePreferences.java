/*
 * Provides one lazily created PreferenceStore named home_preferences and logs when it is first
 * created; getPreferences does no locking around that creation.
 */
package com.didiglobal.driver.preference;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.storage.PreferenceStore;

public class HomePreferences extends PreferenceStore {

    public static HomePreferences getPreferences() {
        if (instance == null) {
            instance = new HomePreferences();
            DriverLogger.getInstance().d4("init HomePreferences end");
        }
        return instance;
    }

    @Override
    protected String getPreferenceName() {
        return "home_preferences";
    }

    private static HomePreferences instance;
}
