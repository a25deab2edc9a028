/*
 * Stand-in for the maker's thin adapter over its analytics SDK (Omega, not served): each call
 * hands the event to EventTracker, a label going in as the "label" attribute.
 */
package com.didiglobal.omegasdkadapter;

import com.didichuxing.omega.sdk.EventTracker;

import java.util.HashMap;
import java.util.Map;

public final class OmegaSDKAdapter {

    private OmegaSDKAdapter() {
    }

    public static void trackEvent(String eventId) {
        EventTracker.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        EventTracker.trackEvent(eventId, attrs);
    }

    public static void trackEvent(String eventId, String label) {
        trackEvent(eventId, label, null);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Map<String, Object> all = new HashMap<>();
        if (attrs != null) {
            all.putAll(attrs);
        }
        all.put("label", label);
        EventTracker.trackEvent(eventId, all);
    }
}
