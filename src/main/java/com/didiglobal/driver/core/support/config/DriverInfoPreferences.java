/*
 * A single lazily created preference store named "driverInfo", read for the driver's phone and
 * role, with a key for the saved response built per driver.
 */
package com.didiglobal.driver.core.support.config;

import com.didichuxing.driver.sdk.storage.PreferenceStore;

/**
 *  Preferences holding driver info.
 */
public class DriverInfoPreferences extends PreferenceStore {

    private DriverInfoPreferences() {

    }

    private static DriverInfoPreferences instance;

    /**
     * Synchronized so that concurrent first calls get the same instance.
     */
    public static synchronized DriverInfoPreferences getInstance() {
        if (instance == null) {
            instance = new DriverInfoPreferences();
        }
        return instance;
    }


    public String getPhone() {
        return getString("driver_phone", "");
    }

    public int getDriverRole() {
        // A role that was never stored reads as 2.
        return getInt2("driver_role", 2);
    }

    public static String getResponseJsonKey() {
        // The uid suffix keeps drivers apart; uid 123 gives "driver_info_response_json123".
        return "driver_info_response_json" + ImConfigPreferences.getInstance().getUid();
    }

    public void clearAll() {
        clear2();
    }

    @Override
    protected String getPreferenceName() {
        return "driverInfo";
    }
}
