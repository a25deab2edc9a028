/*
 * Declares the four device and build strings that DeviceInfo2 forwards.
 */
package com.didichuxing.driver.sdk.app;

public interface DeviceInfoService {

    public String getDeviceModel();

    public String getOsVersion();

    public String getAppVersion();

    public String getChannel();

}
