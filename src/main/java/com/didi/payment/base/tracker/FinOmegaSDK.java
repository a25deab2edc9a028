package com.didi.payment.base.tracker;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Map;

/** The wallet's event tracker: it hands the wallet's and the cashier's events to the app's analytics. */
public final class FinOmegaSDK {

    private FinOmegaSDK() {
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        OmegaSDKAdapter.trackEvent(eventId, attrs);
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null);
    }

    public static void trackEvent(String eventId, String key, Object value) {
        Map<String, Object> attrs = new java.util.HashMap<>();
        attrs.put(key, value);
        trackEvent(eventId, attrs);
    }
}
