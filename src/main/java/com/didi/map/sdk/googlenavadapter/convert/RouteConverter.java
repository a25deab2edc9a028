/*
 * Converts Google Navigation SDK route data into the app's own share-track models. Each method
 * returns null for a null list or point, and otherwise builds a new list in input order. The
 * segment converter uses the point helpers to convert each segment's destination and path.
 */
package com.didi.map.sdk.googlenavadapter.convert;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;
import com.google.android.libraries.navigation.RouteSegment;
import com.google.android.libraries.navigation.TimeAndDistance;

import java.util.ArrayList;
import java.util.List;

public class RouteConverter {

    /**
     * Copies meters as the distance and turns seconds into whole minutes, for example 89 s gives
     * (89+30)/60 = 1 and 90 s gives 2. A null list returns null and an empty list returns an empty
     * list.
     */
    public static List<TimeAndDistanceInfo> convertTimeAndDistances(List<TimeAndDistance> timeAndDistances) {
        if (timeAndDistances == null) {
            return null;
        }
        List<TimeAndDistanceInfo> result = new ArrayList<>();
        for (TimeAndDistance timeAndDistance : timeAndDistances) {
            TimeAndDistanceInfo timeAndDistanceInfo = new TimeAndDistanceInfo();
            timeAndDistanceInfo.setDistance(timeAndDistance.getMeters());
            // seconds rounded to the nearest minute
            timeAndDistanceInfo.setEtaMinutes((timeAndDistance.getSeconds() + 30) / 60);
            result.add(timeAndDistanceInfo);
        }
        return result;
    }

    public static List<RouteSegmentInfo> convertRouteSegments(List<RouteSegment> routeSegments) {
        if (routeSegments == null) {
            return null;
        }
        List<RouteSegmentInfo> result = new ArrayList<>();
        for (RouteSegment routeSegment : routeSegments) {
            RouteSegmentInfo routeSegmentInfo = new RouteSegmentInfo();
            // The destination goes through toLatLng, so a segment with no destination gets a null
            // end point rather than failing.
            routeSegmentInfo.setEndPoint(toLatLng(routeSegment.getDestinationLatLng()));
            routeSegmentInfo.setPoints(toLatLngList(routeSegment.getLatLngs()));
            result.add(routeSegmentInfo);
        }
        return result;
    }

    public static LatLng toLatLng(com.google.android.libraries.navigation.LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * A null point inside the list becomes a null entry, because toLatLng returns null for it, so
     * the output always has the same length as the input.
     */
    public static List<LatLng> toLatLngList(List<com.google.android.libraries.navigation.LatLng> latLngs) {
        if (latLngs == null) {
            return null;
        }
        List<LatLng> result = new ArrayList<>();
        for (com.google.android.libraries.navigation.LatLng latLng : latLngs) {
            result.add(toLatLng(latLng));
        }
        return result;
    }

}
