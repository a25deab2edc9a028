package com.didiglobal.driver.comp.driverinfo.tracking;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

/**
 * The analytics events of the driver info page's equity entry.
 */
public final class DriverInfoTracker {

    private DriverInfoTracker() {
    }

    public static void trackEquityExposure() {
        OmegaSDKAdapter.trackEvent("gd_profile_equity_sw");
    }

    public static void trackEquityClick() {
        OmegaSDKAdapter.trackEvent("gd_profile_equity_ck");
    }
}
