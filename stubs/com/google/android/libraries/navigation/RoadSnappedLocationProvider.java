/*
 * Stand-in for the Google Navigation SDK's road-snapped location provider, which no registry
 * serves: fixes snapped to the road that the navigator drives.
 */
package com.google.android.libraries.navigation;

public interface RoadSnappedLocationProvider {

    interface LocationListener {
        void onLocationChanged(LocationEvent locationEvent);

        void onRawLocationUpdate(LocationEvent locationEvent);
    }

    void requestLocationUpdates(LocationListener listener);

    void stopRequestingLocationUpdates();
}
