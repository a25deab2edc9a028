/*
 * Singleton that times map loading under report type 11 through ReporterManager: trackMapLoad
 * opens elements 1 and 0, element 0 closes on the first map-loaded callback, reportEvent closes
 * whichever element it is given, and stopTracking finishes the whole report.
 */
package com.didichuxing.map.maprouter.sdk.tracking2;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.callback.OnMapLoadedCallback;
import com.didi.map.global.component.driveromega.loading.ReporterManager;

public class MapLoadTracker {
    private static final MapLoadTracker instance = new MapLoadTracker();

    private MapLoadTracker() {
    }

    public static MapLoadTracker getInstance() {
        return instance;
    }

    // Report type 11 covers map loading.
    public void trackMapLoad(final DidiMap2 map) {
        if (map == null) {
            return;
        }
        ReporterManager.getInstance().startElement(11, 1, 1);
        ReporterManager.getInstance().startElement(11, 1, 0);
        // The listener removes itself after ending element 0, so a later load does not end it
        // again.
        map.addOnMapLoadedCallback(new OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                ReporterManager.getInstance().endElement(11, 1, 0);
                map.removeOnMapLoadedCallback(this);
            }
        });
    }

    public void reportEvent(int elementType) {
        ReporterManager.getInstance().endElement(11, 1, elementType);
    }

    public void stopTracking() {
        ReporterManager.getInstance().finishLoading(11);
    }
}
