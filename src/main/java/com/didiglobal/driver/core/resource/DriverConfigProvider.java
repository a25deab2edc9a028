/*
 * Answers session queries by reading stored preferences, the location city id, the app key, the
 * activity lifecycle and an Apollo experiment. It holds no fields, so each call reads the current
 * stored value. setSessionId writes the "min_sys" key that getLicense reads, so a value written
 * there is returned by the next getLicense call.
 */
package com.didiglobal.driver.core.resource;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ActivityLifecycle;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.app.DriverInfo;
import com.didichuxing.driver.sdk.app.SessionInfoService;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.util.CityIdUtil;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public final class DriverConfigProvider implements SessionInfoService {

    @Override
    public boolean isLoggedIn() {
        // The logged-in answer comes from whether the activity lifecycle reports itself active,
        // not from any stored token.
        return ActivityLifecycle.getInstance().isActive();
    }


    @Override
    public String getUserId() {
        return ImConfigPreferences.getInstance().getUserId();
    }

    @Override
    public String getAccessToken() {
        return ImConfigPreferences.getInstance().getAccessToken();
    }

    @Override
    public String getDeviceId() {
        long loginTime = ImConfigPreferences.getInstance().getLoginTime();
        // A stored login time of 0 means none was recorded, and null is returned instead of "0".
        // For example, a stored 12345 returns "12345".
        return 0L != loginTime ? String.valueOf(loginTime) : null;
    }

    @Override
    public long getLoginTime() {
        return ImConfigPreferences.getInstance().getLoginTime();
    }

    @Override
    public String getRefreshToken() {
        return CityIdUtil.getInstance().getLocationCityId();
    }

    @Override
    public String getCityId() {
        return ImConfigPreferences.getInstance().getCityId();
    }

    @Override
    public String getCarNumber() {
        // Any exception from the app-key lookup is printed and then swallowed, so the caller
        // receives null rather than the exception.
        try {
            return AppInfoProxy.getInstance().getAppKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DriverInfo getForegroundWatcher() {
        DriverInfoPreferences preferences = DriverInfoPreferences.getInstance();

        // A new DriverInfo is built on every call. Missing string keys default to "" and a missing
        // business id defaults to 0, while the phone value is passed through exactly as getPhone
        // returns it.
        return new DriverInfo.Builder()
                .setName(preferences.getString("driver_name", ""))
                .setPhone(preferences.getPhone())
                .setCarType(preferences.getString("car_type", ""))
                .setCoopMode(preferences.getString("coop_mode", ""))
                .setBusinessId(preferences.getInt("driver_business_id", 0))
                .setPhotoUrl(preferences.getString("driver_photo_url", ""))
                .build();
    }

    @Override
    public String getLicense() {

        return ImConfigPreferences.getInstance().getString("min_sys", "");
    }

    @Override
    public void setSessionId(String sessionId) {
        // This writes the same "min_sys" key that getLicense reads, so the two methods share one
        // stored value.
        ImConfigPreferences.getInstance().putString(
            "min_sys", sessionId);
    }

    @Override
    public boolean isVerified() {

        // In a debug build this returns true and the short-circuit skips the Apollo lookup. In
        // other builds the "driver_allow_mock_location" experiment decides the result.
        return DriverApplication.getInstance().isDebugBuild() || ApolloSdk.getExperiment("driver_allow_mock_location").isEnabled();
    }

    @Override
    public String getPhoneNumber() {
        return ImConfigPreferences.getInstance().getPhoneNumber();
    }

    @Override
    public String getNickname() {
        // Always returns an empty string and reads no storage.
        return "";
    }
}
