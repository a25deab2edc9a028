/*
 * Declares a single lookup that returns a NavLocationCache, and DriverInfoServiceProxy forwards
 * it.
 */
package com.didiglobal.driver.core.services;

import com.didichuxing.driver.sdk.location.NavLocationCache;

public interface DriverInfoService {

    NavLocationCache getDriverInfo();
}
