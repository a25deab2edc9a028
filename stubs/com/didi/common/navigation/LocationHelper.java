/*
 * Stand-in for the map SDK's navigation location helper (com.didi.common.navigation), outside code
 * that no registry serves: registers a listener with the location SDK at an update interval.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.g;

public final class LocationHelper {
    private LocationHelper() {
    }

    public static void registerLocationListener(Context context, DIDILocationUpdateOption.IntervalMode mode,
                                                LocationListener listener) {
        g manager = g.a(context);
        DIDILocationUpdateOption option = manager.c();
        option.a(mode);
        manager.a(listener, option);
    }

    public static void unregisterLocationListener(Context context, LocationListener listener) {
        g.a(context).a(listener);
    }
}
