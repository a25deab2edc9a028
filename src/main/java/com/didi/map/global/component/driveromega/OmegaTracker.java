package com.didi.map.global.component.driveromega;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Map;

/**
 * Map features' door to the analytics SDK: one event with its parameters.
 */
public final class OmegaTracker {
    private OmegaTracker() {
    }

    public static void trackEvent(String eventName, Map<String, Object> params) {
        OmegaSDKAdapter.trackEvent(eventName, params);
    }
}
