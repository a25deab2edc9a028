package com.didi.payment.base.tracker;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The wallet's event tracker: it hands the wallet's and the cashier's events to the app's analytics. */
public final class FinOmegaSDK {

    /** Attributes that every later event carries (account, KYC and face-check states). */
    private static final Map<String, Object> GLOBAL_EXT_ATTRS = new ConcurrentHashMap<>();

    private FinOmegaSDK() {
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        Map<String, Object> all = new HashMap<>(GLOBAL_EXT_ATTRS);
        if (attrs != null) {
            all.putAll(attrs);
        }
        OmegaSDKAdapter.trackEvent(eventId, all);
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null);
    }

    public static void trackEvent(String eventId, String key, Object value) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put(key, value);
        trackEvent(eventId, attrs);
    }

    /** A null value removes the attribute. */
    public static void putFinGlobalExtAttrs(String key, Object value) {
        if (value == null) {
            GLOBAL_EXT_ATTRS.remove(key);
        } else {
            GLOBAL_EXT_ATTRS.put(key, value);
        }
    }
}
