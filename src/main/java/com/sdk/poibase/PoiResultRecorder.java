package com.sdk.poibase;

import com.didi.common.map.model.LatLng;
import com.didichuxing.driver.sdk.log.DriverLogger;

import java.util.List;

/** Writes each POI answer (where it was asked, how many places, its errno and search id) to the log. */
final class PoiResultRecorder {

    private PoiResultRecorder() {
    }

    static void record(LatLng location, List<?> result, int errno, String searchId) {
        DriverLogger.getInstance().logFile2("poi result at " + location.latitude + "," + location.longitude
                + ": " + (result == null ? 0 : result.size()) + " places, errno " + errno + ", search " + searchId);
    }
}
