/*
 * Reports whether the GPS location provider is switched on, asking the system's LocationManager.
 */
package com.didichuxing.driver.sdk.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device's GPS location provider is switched on.
 */
public final class GpsUtil {

    private GpsUtil() {
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // False when the system gives no location service.
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
