/*
 * Supplies device identifier, device model and OS version strings.
 */
package com.didiglobal.service_api.bridge;

public interface DeviceInfo2 {
    String getDeviceId();

    String getDeviceModel();

    String getOsVersion();
}
