package com.didiglobal.driver.services;

import android.os.Build;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.service_api.bridge.DeviceInfo2;

/**
 * The device for the bridges: the id the session has for it, its model and system version.
 */
public class DeviceInfoProvider implements DeviceInfo2 {

    @Override
    public String getDeviceId() {
        return SessionInfo.getInstance().getDeviceId();
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
