/*
 * Static helpers that fetch the locator's last location and copy a DIDILocation's fields into the
 * map model f, either one at a time or for a list.
 */
package com.didichuxing.map.maprouter.sdk.modules.location;

import android.content.Context;

import com.didi.common.map.model.f;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;

import java.util.ArrayList;
import java.util.List;

public class LocationConverter {

    /**
     * Returns null when g.a(context) gives no locator.
     */
    public static DIDILocation getLastLocation(Context context) {
        g locator = g.a(context);
        if (locator != null) {
            return locator.a();
        }
        return null;
    }

    public static f toMapLocation(DIDILocation location) {
        if (location == null) {
            return null;
        }
        f mapLocation = new f();
        mapLocation.h = location.f();
        mapLocation.g = location.h();
        // The cast truncates, so 12.9 becomes 12.
        mapLocation.d = (int) location.a();
        mapLocation.e = location.c();
        mapLocation.c = location.b();

        mapLocation.a = location.d();
        mapLocation.b = location.e();

        mapLocation.f = location.g();
        // The value is divided by 1000, so 5000 becomes 5.
        mapLocation.k = location.m() / 1000;
        return mapLocation;
    }

    /**
     * Null or empty input returns null rather than an empty list. Order is kept, and null elements
     * become null entries.
     */
    public static List<f> toMapLocations(List<DIDILocation> locations) {
        if (locations == null || locations.isEmpty()) {
            return null;
        }
        List<f> mapLocations = new ArrayList<>();
        for (DIDILocation location : locations) {
            mapLocations.add(toMapLocation(location));
        }
        return mapLocations;
    }
}
