/*
 * Stand-in for the map SDK's location helper (com.didi.common.helper), outside code that no
 * registry serves: the last fix that the location SDK holds.
 */
package com.didi.common.helper;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;

public final class LocationHelper {
    private LocationHelper() {
    }

    /** The newest fix, or null when there is none. */
    public static DIDILocation getLastLocation(Context context) {
        return context == null ? null : g.a(context).a();
    }
}
