/*
 * Stand-in for the location SDK's adapter over the system's location service (the maker's SDK, not
 * served): it asks Android's GPS provider for fixes at the interval given and hands each one to
 * the receiver as a DIDILocation.
 */
package com.didichuxing.bigdata.dp.locsdk.adapter.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.provider.LocationProvider;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.provider.LocationReceiver;

public class LocationProviderAdapter implements LocationProvider {

    private LocationManager manager;
    private volatile LocationReceiver receiver;
    private volatile DIDILocation location;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location fix) {
            DIDILocation current = new DIDILocation(fix);
            location = current;
            LocationReceiver target = receiver;
            if (target != null) {
                target.onLocation(current);
            }
        }
    };

    @SuppressLint("MissingPermission")
    @Override
    public void start(Context appContext, long minUpdateMs) {
        manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return;
        }
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minUpdateMs, 0f, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            manager = null;
        }
    }

    @Override
    public void stop() {
        if (manager != null) {
            manager.removeUpdates(listener);
            manager = null;
        }
    }

    @Override
    public void setReceiver(LocationReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public DIDILocation getLocation() {
        return location;
    }
}
