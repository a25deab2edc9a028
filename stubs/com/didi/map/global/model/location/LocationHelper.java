package com.didi.map.global.model.location;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;

/**
 * Stand-in for the map SDK's location helper (outside code that no registry serves): the location
 * SDK's last fix.
 */
public final class LocationHelper {
    private LocationHelper() {
    }

    public static DIDILocation getLastKnownLocation(Context context) {
        return g.a(context).a();
    }
}
