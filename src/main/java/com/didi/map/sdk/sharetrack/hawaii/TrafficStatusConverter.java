/*
 * Turns a route and a flat traffic list into TrafficSegment objects whose start and end ratios
 * give each segment's position as a fraction of the route distance. Invalid input yields an empty
 * list. Any exception during conversion is logged, and the segments built so far are returned.
 */
package com.didi.map.sdk.sharetrack.hawaii;

import com.didi.common.map.util.DistanceUtil;
import com.didi.map.sdk.sharetrack.entity.TrafficSegment;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.fenrano.navigation.base.route.IRoute;

import java.util.ArrayList;
import java.util.List;

public class TrafficStatusConverter {
    private static String texturePath = "color_texture_driver_dark_didi.png";

    /**
     * The traffic data is a flat list of triples; the second and third value of each are route point indices.
     */
    public static List<TrafficSegment> convertTrafficSegments(IRoute route, ArrayList<Integer> trafficData) {
        List<TrafficSegment> segments = new ArrayList<>();
        try {
            if (route == null || route.getRoutePoints() == null || trafficData == null) {
                return segments;
            }
            // An empty list fails the size check, and a list of 4 fails the multiple-of-three
            // check.
            if (trafficData.size() < 2 || trafficData.size() % 3 != 0) {
                return segments;
            }
            // Protects the ratio divisions below from a zero route distance.
            if (route.getDistance() == 0) {
                return segments;
            }
            // Placeholders are created first so the next loop can fill fields by position: i / 3
            // picks the segment and i % 3 picks status, start or end.
            for (int i = 0; i < trafficData.size() / 3; i++) {
                segments.add(new TrafficSegment(0, 0, 0.0d, 0.0d, 0, null));
            }
            for (int i = 0; i < trafficData.size(); i++) {
                int segmentIndex = i / 3;
                if (i % 3 == 0) {
                    segments.get(segmentIndex).setStatus(trafficData.get(i).intValue());
                } else if (i % 3 == 1) {
                    segments.get(segmentIndex).setStartIndex(trafficData.get(i).intValue());
                } else {
                    segments.get(segmentIndex).setEndIndex(trafficData.get(i).intValue());
                }
            }
            for (int i = 0; i < segments.size(); i++) {
                int startIndex = segments.get(i).getStartIndex();
                int endIndex = segments.get(i).getEndIndex();
                // Each ratio measures the polyline from the first route point up to the index,
                // recomputed for every segment. An index beyond the route's points makes subList
                // throw, and the catch logs it. For example, with a route distance of 1000 and a
                // length of 250 up to the end index, the end ratio is 0.25.
                double startDistance = DistanceUtil.getPolylineDistance(route.getRoutePoints().subList(0, startIndex + 1));
                double endDistance = DistanceUtil.getPolylineDistance(route.getRoutePoints().subList(0, endIndex + 1));
                segments.get(i).setStartRatio(startDistance / route.getDistance());
                segments.get(i).setEndRatio(endDistance / route.getDistance());
            }
            return segments;
        } catch (Exception e) {
            // The returned list may hold segments whose ratios were never set.
            ShareTrackLogger.log("TrafficStatusBarView", "convert exception:" + e.getMessage());
        }
        return segments;
    }
}
