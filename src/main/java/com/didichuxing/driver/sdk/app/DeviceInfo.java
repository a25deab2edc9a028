package com.didichuxing.driver.sdk.app;

import com.didichuxing.driver.sdk.lang.LanguageManager;

/**
 * Where the device is used: the country of the app's current language (the trip country the
 * requests carry) and the channel that DeviceInfo2 reads from the device info service.
 */
public final class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getCountry() {
        return LanguageManager.getInstance().getCurrentLocale().getCountry();
    }

    public String getChannel() {
        return DeviceInfo2.getInstance().getChannel();
    }
}
