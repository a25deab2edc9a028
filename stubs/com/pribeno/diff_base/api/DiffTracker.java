/*
 * Stand-in for the tracking item of the maker's regional difference library (not served): how the region records the wallet's events (the driver's event id or, without one, the passenger's key).
 */
package com.pribeno.diff_base.api;

import com.pribeno.diff_base.model.DiffItem;

import java.util.Map;

public interface DiffTracker extends DiffItem {
    void trackEvent(String eventId, String category, String passengerEventId, String passengerKey);

    void trackEvent(String eventId, String category, String passengerEventId, String passengerKey, Map<String, ?> params);
}
