package com.didi.map.sug.util;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.g;

/**
 * The last fix for place-search requests, from the location SDK.
 */
public final class LocationUtil {
    private LocationUtil() {
    }

    public static DIDILocation getLastLocation(Context context) {
        return context == null ? null : g.a(context).a();
    }
}
