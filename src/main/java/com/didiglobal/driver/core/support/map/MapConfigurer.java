/*
 * Copies device, app, locale and session values into DriverInfoProvider's static setters for the
 * map layer, either all at once or only the country part.
 */
package com.didiglobal.driver.core.support.map;

import com.didi.map.sdk.maprouter.DriverInfoProvider;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;

public final class MapConfigurer {

    /**
     * Reads model and OS version from DeviceInfo2, the country code from CountryLocaleManager, and
     * the app name from the application. Language, user id and time zone come from
     * ImConfigPreferences.
     */
    public static void configure() {
        ImConfigPreferences configPreferences = ImConfigPreferences.getInstance();
        DeviceInfo2 deviceInfo2 = DeviceInfo2.getInstance();
        DriverInfoProvider.setDeviceModel(deviceInfo2.getDeviceModel());
        DriverInfoProvider.setOsVersion(deviceInfo2.getOsVersion());
        DriverInfoProvider.setCountryCode(CountryLocaleManager.getCountryCode());
        DriverInfoProvider.setAppName(DriverApplication.getInstance().getAppName());
        DriverInfoProvider.setLanguage(configPreferences.getLanguage());
        DriverInfoProvider.setUserId(configPreferences.getUserId());
        DriverInfoProvider.setTimeZone(configPreferences.getTimeZone());
    }

    /**
     * 设置国家信息
     *
     * @param countryName 国家缩写
     * @param code        国家码
     */
    public static void configureCountry(String countryName, int code) {
        // Only name and code are set. A later configure() call sets the country code again from
        // CountryLocaleManager.
        DriverInfoProvider.setCountryName(countryName);
        DriverInfoProvider.setCountryCode(code);
    }
}
