package com.didi.common.util;

import android.content.Context;

import com.didi.common.map.model.SimpleLocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

/** Stand-in for the map SDK's location helper (outside code that no registry serves): the location SDK's last fix. */
public final class LocationUtils {
    private LocationUtils() {
    }

    /** The last known location, or null when there is none yet. */
    public static SimpleLocation getLastLocation(Context context) {
        DIDILocation location = DIDILocationManager.getInstance(context).getLastKnownLocation();
        return location == null ? null : new SimpleLocation(location.getLatitude(), location.getLongitude());
    }
}
