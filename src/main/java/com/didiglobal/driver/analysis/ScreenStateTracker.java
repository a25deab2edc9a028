package com.didiglobal.driver.analysis;

import com.didiglobal.driver.core.support.util.WakeLockManager;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.proxy.ScreenAware;

import java.util.HashMap;
import java.util.Map;

/**
 * The ScreenAware that RunningOrderChecker tells when it shows the current order's screen: it
 * records whether the device screen was on at that moment.
 */
public class ScreenStateTracker implements ScreenAware {

    @Override
    public void onScreenShown() {
        Map<String, Object> params = new HashMap<>();
        params.put("screen_on", WakeLockManager.getInstance().isScreenOn2());
        OmegaSDKAdapter.trackEvent("tech_driver_order_screen_shown", params);
    }
}
