/*
 * Stand-in for the location SDK's manager under its long name (com.didichuxing.bigdata.dp.locsdk),
 * outside code that no registry serves: the same manager as the scrambled g, and the history of
 * recent fixes that g keeps (e).
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.List;

public final class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();
    private volatile g manager;

    private LocationManager() {
    }

    public static LocationManager getInstance(Context context) {
        INSTANCE.manager = g.a(context);
        return INSTANCE;
    }

    /** The manager for the history; updates need getInstance(Context) first. */
    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public DIDILocationUpdateOption createUpdateOption() {
        return new DIDILocationUpdateOption();
    }

    /** 0 for WGS-84, 1 for GCJ-02. */
    public void setCoordinateType(int coordinateType) {
        if (manager != null) {
            manager.a(coordinateType);
        }
    }

    public void requestLocationUpdates(LocationListener listener, DIDILocationUpdateOption option) {
        if (manager != null) {
            manager.a(listener, option);
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        if (manager != null) {
            manager.a(listener);
        }
    }

    /** Up to count of the latest fixes, newest first as the history keeps them. */
    public List<DIDILocation> getHistoryLocations(int count) {
        return e.a().b(count);
    }

    public List<DIDILocation> getRecentLocations(int count) {
        return e.a().b(count);
    }
}
