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

    public static void track(String eventName, Map<String, Object> params) {
        trackEvent(eventName, params);
    }

    /** Sends the event; a failure of the analytics is caught unless the flag asks to pass it on. */
    public static void trackEventWithFlag(String eventName, Map<String, Object> params, boolean rethrow) {
        try {
            trackEvent(eventName, params);
        } catch (RuntimeException e) {
            if (rethrow) {
                throw e;
            }
        }
    }
}
