package com.didi.map.sdk.sharetrack.common;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/** Reports the share-track events to the app's analytics. */
public class StatsReporter {
    public static void trackEvent(String event, Map<String, ?> params) {
        OmegaSDKAdapter.trackEvent(event, params);
    }

    public static void report(String event, Map<String, ?> params) {
        trackEvent(event, params);
    }

    /** The share-track events with their business tag. */
    public static class OmegaTracker {
        private static volatile boolean noRoad;

        public static void trackEvent(String event, Map<String, Object> params, String tag, boolean withTag) {
            Map<String, Object> all = params == null ? new HashMap<>() : new HashMap<>(params);
            if (withTag) {
                all.put("tag", tag);
            }
            OmegaSDKAdapter.trackEvent(event, all);
        }

        /** Whether the navigation has no road under the car; set by the navigation when it loses it. */
        public static boolean isNoRoad() {
            return noRoad;
        }

        public static void setNoRoad(boolean value) {
            noRoad = value;
        }
    }
}
