/*
 * Answers DriverInfoProvider queries with the car's online status from CarStatusManager2, and with
 * the driver id and last online time from DriverPreferences; the class carries @AutoRegister.
 */
package com.didiglobal.driver.main.diverinfo;

import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.comp.driverinfo.provider.DriverInfoProvider;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didichuxing.foundation.services.annotation.AutoRegister;

@AutoRegister
public class DriverInfoDataSource implements DriverInfoProvider {
    @Override
    public boolean isCarServing() {
        // Serving means the car status manager reports the car online.
        return CarStatusManager2.getInstance().isOnline();
    }

    @Override
    public String getDriverNo() {
        return DriverPreferences.getInstance().getDriverId();
    }

    @Override
    public long getLastOnlineTime() {
        return DriverPreferences.getInstance().getLastOnlineTime();
    }
}
