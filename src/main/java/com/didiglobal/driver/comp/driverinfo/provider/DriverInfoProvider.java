package com.didiglobal.driver.comp.driverinfo.provider;

import android.text.TextUtils;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.storage.StorageFactory;
import com.didiglobal.driver.core.sdk.hybrid.module.SwapCarModule;

/**
 * What the driver info page knows of the driver's cars: whether a default car is set, as the swap
 * car page records it in this login session's swap store.
 */
public final class DriverInfoProvider {

    private static final DriverInfoProvider INSTANCE = new DriverInfoProvider();

    private DriverInfoProvider() {
    }

    public static DriverInfoProvider getInstance() {
        return INSTANCE;
    }

    public boolean hasDefaultCar() {
        String carNo = StorageFactory.create(SwapCarModule.PREF_SWAP_CAR_NAME + SessionInfo.getInstance().getLoginTime())
                .getString(SwapCarModule.PREF_SWAP_CAR_DEF_CAR_NO, "");
        return !TextUtils.isEmpty(carNo);
    }
}
