/*
 * Sends three fare-change click events to Omega, one per method, each under its own event name.
 * Every method first stamps driver_id from DriverPreferences into the map, creating one when it is
 * null, writes the map to the debug log, then tracks that same map.
 */
package com.didiglobal.driver.main.wallet;

import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didichuxing.driver.sdk.log.DriverLogger;

import java.util.HashMap;
import java.util.Map;

public class FareChangeTracker {

    public static void trackChangeType(Map<String, Object> eventMap) {
        // The reassignment matters: a null argument becomes a new map, which the log line and the
        // event then share.
        eventMap = putDriverId(eventMap);
        DriverLogger.getInstance().d4(mapToString(eventMap));
        OmegaSDKAdapter.trackEvent("gd_payfare_changeType_ck", eventMap);
    }

    public static void trackChangeTypeConfirm(Map<String, Object> eventMap) {
        eventMap = putDriverId(eventMap);
        DriverLogger.getInstance().d4(mapToString(eventMap));
        OmegaSDKAdapter.trackEvent("gd_payfare_changeTypeCfm_ck", eventMap);
    }

    public static void trackChangeTypeCancel(Map<String, Object> eventMap) {
        eventMap = putDriverId(eventMap);
        DriverLogger.getInstance().d4(mapToString(eventMap));
        OmegaSDKAdapter.trackEvent("gd_payfare_changeTypeCancel_ck", eventMap);
    }

    /**
     * Writes into the caller's map, or a new one when it is null, and replaces any existing
     * driver_id. Returns that map; the log line and the tracked event both carry it.
     */
    private static Map<String, Object> putDriverId(Map<String, Object> eventMap) {
        if (eventMap == null) {
            eventMap = new HashMap<>();
        }
        eventMap.put("driver_id", DriverPreferences.getEditor().getDriverId());
        return eventMap;
    }

    /**
     * Builds key=value pairs in the map's iteration order, each followed by a comma, so a map
     * holding only driver_id=7 logs as {driver_id=7,}; the null branch yields {}.
     */
    private static String mapToString(Map<String, Object> eventMap) {
        if (eventMap == null) {
            return "{}";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{");
        for (Map.Entry<String, Object> entry : eventMap.entrySet()) {
            stringBuilder.append(entry.getKey());
            stringBuilder.append("=");
            stringBuilder.append(entry.getValue());
            stringBuilder.append(",");
        }

        stringBuilder.append("}");
        return stringBuilder.toString();

    }
}
