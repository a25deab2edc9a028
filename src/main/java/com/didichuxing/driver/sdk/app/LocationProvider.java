/*
 * Fronts the location SDK through one process-wide instance that forwards start and stop, interval
 * changes, position queries and listener registration to a LocationProviderService implementation
 * loaded once through ServiceFactory. Without an implementation, position values come back as 0.0,
 * objects as null, checks as false, and listener and interval calls do nothing. Listeners of type
 * f are handed over unchanged; this class keeps none itself.
 */
package com.didichuxing.driver.sdk.app;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.driver.sdk.push.protobuf.CoordinateType;
import com.didichuxing.foundation.services.ServiceFactory;

public final class LocationProvider implements LocationProviderService {

    private final LocationProviderService delegate;

    private LocationProvider() {
        // Resolved once at construction; a null here is never retried.
        this.delegate = ServiceFactory.load(LocationProviderService.class).get();
    }

    public static final LocationProvider getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final void startLocating() {
        if (delegate != null) {
            delegate.startLocating();
        }
    }

    @Override
    public final void stopLocating() {
        if (delegate != null) {
            delegate.stopLocating();
        }
    }

    @Override
    public final void setUpdateInterval(DIDILocationUpdateOption.IntervalMode intervalMode) {
        if (delegate != null) {
            delegate.setUpdateInterval(intervalMode);
        }
    }

    @Override
    public final double getLatitude() {
        // A missing implementation yields 0.0 for latitude and longitude, which is also a real
        // coordinate, so callers need isLocationValid or a null check on getLatLng to tell the two
        // apart.
        return delegate != null ? delegate.getLatitude() : 0.0;
    }

    @Override
    public final double getLongitude() {
        return delegate != null ? delegate.getLongitude() : 0.0;
    }

    @Override
    public final double getAccuracy() {
        // An accuracy of 0.0 in the no-delegate case would otherwise look like a perfect fix.
        return delegate != null ? delegate.getAccuracy() : 0.0;
    }

    @Override
    public final LatLng getLatLng() {
        // Null is returned here in the same case where the doubles above return 0.0.
        return delegate != null ? delegate.getLatLng() : null;
    }

    @Override
    public final DIDILocation getLastLocation() {
        return delegate != null ? delegate.getLastLocation() : null;
    }

    @Override
    public final boolean isLocating() {
        return delegate != null && delegate.isLocating();
    }

    @Override
    public final boolean isGpsEnabled() {
        return delegate != null && delegate.isGpsEnabled();
    }

    @Override
    public final boolean isLocationValid() {
        // False without a delegate, which is the check that separates the 0.0 fallbacks from real
        // readings.
        return delegate != null && delegate.isLocationValid();
    }

    @Override
    public final CoordinateType getCoordinateType() {
        return delegate != null ? delegate.getCoordinateType() : null;
    }

    @Override
    public final void addLocationListener(f locationListener) {
        if (delegate != null) {
            // Registration is dropped silently without a delegate, so the listener never hears
            // anything and no error is raised.
            delegate.addLocationListener(locationListener);
        }
    }

    @Override
    public final void removeLocationListener(f locationListener) {
        if (delegate != null) {
            delegate.removeLocationListener(locationListener);
        }
    }

    @Override
    public final void setLocationUpdateListener(LocationProviderService.LocationUpdateListener locationUpdateListener) {
        if (delegate != null) {
            // Passed through unchanged; whether this replaces an earlier listener is up to the
            // implementation.
            delegate.setLocationUpdateListener(locationUpdateListener);
        }
    }

    private static final class SingletonHolder {
        /**
         * Holder initialization builds the single instance on the first getInstance call.
         */
        static final LocationProvider instance = new LocationProvider();
    }
}
