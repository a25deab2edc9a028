package com.didi.map.sdk.navtracker;

import android.content.Context;

import com.didi.map.sdk.navtracker.log.NavTrackerLog;

/**
 * Tells the trip tracking of a navigated trip's start (pickup) and end (dropoff). No trip tracking
 * server is configured in this build, so each report goes to the tracker's log only.
 */
public final class TripTracker {

    private TripTracker() {
    }

    public static void reportPickup(Context context, TripInfo info, String token) {
        report("pickup", info);
    }

    public static void reportDropoff(Context context, TripInfo info, String token) {
        report("dropoff", info);
    }

    private static void report(String event, TripInfo info) {
        if (info == null) {
            return;
        }
        NavTrackerLog.logFormatted("TripTracker", "%s order=%s trip=%s app=%s %s country=%s", event,
                info.orderId, info.transactionId, info.appName, info.appVersion, info.countryCode);
    }
}
