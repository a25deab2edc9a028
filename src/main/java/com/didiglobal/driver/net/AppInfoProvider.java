/*
 * Reports device information as constant string literals, so the returned values never change with
 * the actual device or operating system.
 */
package com.didiglobal.driver.net;

import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.service_api.bridge.DeviceInfo2;

@AutoRegister
public class AppInfoProvider implements DeviceInfo2 {

    @Override
    public String getDeviceId() {
        return "YOUR_APP_ID";
    }

    @Override
    public String getDeviceModel() {
        return "0.0.4";
    }

    @Override
    public String getOsVersion() {
        return "ZaldaNix";
    }
}
