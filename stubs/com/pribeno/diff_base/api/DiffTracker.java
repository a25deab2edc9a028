/*
 * Stand-in for the tracking item of the maker's regional difference library (not served): how the region records the wallet's events (the driver's event id or, without one, the passenger's key).
 */
package com.pribeno.diff_base.api;

import com.pribeno.diff_base.item.DiffTrackItem;
import com.pribeno.diff_base.item.TrackItem;

import java.util.Collections;
import java.util.Map;

/** The region's tracker; the wallet's track calls (TrackItem, DiffTrackItem) come to trackEvent. */
public interface DiffTracker extends TrackItem, DiffTrackItem {

    @Override
    default void track(String driverKey, String passengerKey, Map<String, ?> params) {
        trackEvent(driverKey, null, null, passengerKey, params == null ? Collections.emptyMap() : params);
    }

    @Override
    default void track(String latourKey, String passengerKey, String ometaKey, Map<String, ?> map) {
        trackEvent(latourKey, null, ometaKey, passengerKey == null ? "" : passengerKey, map == null ? Collections.emptyMap() : map);
    }

    void trackEvent(String eventId, String category, String passengerEventId, String passengerKey);

    void trackEvent(String eventId, String category, String passengerEventId, String passengerKey, Map<String, ?> params);
}
