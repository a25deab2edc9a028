/*
 * Stand-in for the driver info service of the maker's navigation library (not served): it hands
 * the track upload the location that the built-in navigation last saw. No navigation engine runs
 * here, so there is no such location, and the upload falls back to the device's own fix.
 */
package com.didi.driverinfo;

import com.didichuxing.driver.sdk.location.NavLocationCache;
import com.didiglobal.driver.core.services.DriverInfoService;

public class DriverInfoServiceImpl implements DriverInfoService {

    @Override
    public NavLocationCache getDriverInfo() {
        return null;
    }
}
