/*
 * Stand-in for the location source of the location SDK's v3 engine (not served): the latest GPS
 * fix the system has, from its location manager.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public final class LocationProvider {

    private static final LocationProvider instance = new LocationProvider();

    private LocationProvider() {
    }

    public static LocationProvider getInstance() {
        return instance;
    }

    /** The system's last GPS fix; null without one, without the permission or before start. */
    @SuppressLint("MissingPermission")
    public DIDILocation getLastGpsLocation() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location == null ? null : new DIDILocation(location);
        } catch (ReflectiveOperationException | SecurityException e) {
            return null;
        }
    }
}
