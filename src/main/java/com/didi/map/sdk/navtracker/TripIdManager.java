package com.didi.map.sdk.navtracker;

import android.content.Context;

import java.util.UUID;

/**
 * Hands out the trip id under which the navigation of an order is tracked. No tracking server is
 * reached here, so the request answers with the trip id made on this device, as not confirmed.
 */
public class TripIdManager {
    private static final String DEFAULT_TRIP_ID = UUID.randomUUID().toString().replace("-", "");

    public static String getDefaultTripId() {
        return DEFAULT_TRIP_ID;
    }

    public static void requestTripId(Context context, TrackerParams params, ResultCallback callback) {
        if (callback != null) {
            callback.onResult(getDefaultTripId(), false);
        }
    }
}
