/*
 * Stand-in for the map SDK's location helper (com.didi.common.location), outside code that no
 * registry serves: a screen's location updates, handed on to the location SDK (g), and the last fix.
 */
package com.didi.common.location;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.g;

public final class LocationHelper {
    private LocationHelper() {
    }

    public static void requestLocationUpdates(Context context, DIDILocationUpdateOption.IntervalMode mode, LocationListener listener) {
        DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.a(mode);
        g.a(context).a(listener, option);
    }

    public static void removeLocationUpdates(Context context, LocationListener listener) {
        g.a(context).a(listener);
    }

    /** The newest fix; before the first one, a fix at 0,0 with no accuracy and no time. */
    public static DIDILocation getLastLocation(Context context) {
        DIDILocation last = g.a(context).a();
        return last != null ? last : new DIDILocation(0, 0, 0f, 0L);
    }
}
