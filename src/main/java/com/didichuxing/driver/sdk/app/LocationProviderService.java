/*
 * Declares the location operations LocationProvider forwards: start and stop, the update interval,
 * position and validity queries, the coordinate type and listener registration. It also nests the
 * LocationUpdateListener callback interface.
 */
package com.didichuxing.driver.sdk.app;

import com.didi.common.map.model.LatLng;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.driver.sdk.push.protobuf.CoordinateType;

public interface LocationProviderService {

    public void startLocating();

    public void stopLocating();

    public void setUpdateInterval(DIDILocationUpdateOption.IntervalMode intervalMode);

    public double getLatitude();

    public double getLongitude();

    public double getAccuracy();

    public LatLng getLatLng();

    public DIDILocation getLastLocation();

    public boolean isLocating();

    public boolean isGpsEnabled();

    public boolean isLocationValid();

    public CoordinateType getCoordinateType();

    public void addLocationListener(f locationListener);

    public void removeLocationListener(f locationListener);

    /**
     * Takes the nested LocationUpdateListener, unlike add and remove, which take the f type.
     */
    public void setLocationUpdateListener(LocationUpdateListener locationUpdateListener);

    /**
     * Receives three notifications: a new location, a change of interval mode and a location
     * error.
     */
    public interface LocationUpdateListener {

        public void onLocationUpdated();

        /**
         * The new mode arrives as the same IntervalMode type that setUpdateInterval accepts.
         */
        public void onIntervalChanged(DIDILocationUpdateOption.IntervalMode mode);

        public void onLocationError();
    }

}
