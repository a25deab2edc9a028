package com.didiglobal.driver.comp.driverinfo.provider;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.driver.core.sdk.hybrid.module.SwapCarModule;

/**
 * What the driver info page knows of the driver: the car's serving state, the driver's number and
 * last online time from the registered provider, and whether a default car is set, as the swap car
 * page records it in this login session's swap store.
 */
public interface DriverInfoProvider {

    boolean isCarServing();

    String getDriverNo();

    long getLastOnlineTime();

    /** The provider that the service registry registers, or null when there is none. */
    static DriverInfoProvider getInstance() {
        return ServiceFactory.load(DriverInfoProvider.class).get();
    }

    default boolean hasDefaultCar() {
        String carNo = StorageFactory.create(SwapCarModule.PREF_SWAP_CAR_NAME + SessionInfo.getInstance().getLoginTime())
                .getString(SwapCarModule.PREF_SWAP_CAR_DEF_CAR_NO, "");
        return !TextUtils.isEmpty(carNo);
    }
}
