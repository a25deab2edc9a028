/*
 * Converts route data into sharetrack entity lists. parseRoutes turns a JSON array of coordinate
 * pairs into one route segment, and createRouteSegment wraps a single duration and distance pair.
 */
package com.didichuxing.map.maprouter.sdk.tracking;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 解析Json
 */

public class RouteJsonParser {

    /**
     * Each element is read as [lon, lat] and stored as LatLng(lat, lon); all points go into one
     * segment. For example, [[116.3,39.9],[116.4,40.0]] gives one segment with two points and end
     * point (40.0,116.4). A null input, or any element that is not an array, yields an empty list.
     */
    public static List<RouteSegmentInfo> parseRoutes(JSONArray latlonArray) {

        List<RouteSegmentInfo> routeSegInfos = new ArrayList<>();
        if (latlonArray != null) {
            try {
                int segCount = latlonArray.length();
                RouteSegmentInfo segmentInfo = new RouteSegmentInfo();
                List<LatLng> segPoints = new ArrayList<>();
                for (int pointIndex = 0; pointIndex < segCount; pointIndex++) {
                    JSONArray point = latlonArray.getJSONArray(pointIndex);
                    if (point != null) {
                        double lon = point.optDouble(0);
                        double lat = point.optDouble(1);
                        segPoints.add(new LatLng(lat, lon));
                    }
                }

                segmentInfo.setPoints(segPoints);
                // With no points, the end point is left unset.
                if (segPoints.size() > 0) {
                    segmentInfo.setEndPoint(segPoints.get(segPoints.size() - 1));
                }
                routeSegInfos.add(segmentInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return routeSegInfos;
    }

    public static List<TimeAndDistanceInfo> createRouteSegment(int duration, int distance) {

        // A negative distance is clamped to 0 while the duration is kept, so (120, -5) gives one
        // entry with duration 120 and distance 0.
        if (distance < 0) {
            distance = 0;
        }

        List<TimeAndDistanceInfo> timeAndDistanceInfos = new ArrayList<>();
        TimeAndDistanceInfo timeAndDistanceInfo = new TimeAndDistanceInfo();
        timeAndDistanceInfo.setDistance(distance);
        timeAndDistanceInfo.setDuration(duration);
        timeAndDistanceInfos.add(timeAndDistanceInfo);

        return timeAndDistanceInfos;
    }
}
