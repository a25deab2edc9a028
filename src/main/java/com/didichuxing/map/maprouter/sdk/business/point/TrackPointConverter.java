/*
 * Converts route points into the share-track RoutePoint entity, either from a RoutePoint list or
 * from a PointSnapshot. Both methods return null for null or empty input, and otherwise build a
 * new list in input order.
 */
package com.didichuxing.map.maprouter.sdk.business.point;

import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;

import java.util.ArrayList;
import java.util.List;

public class TrackPointConverter {

    public static List<com.didi.map.sdk.sharetrack.entity.RoutePoint> toTrackPoints(
            List<RoutePoint> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }

        List<com.didi.map.sdk.sharetrack.entity.RoutePoint> routePoints = new ArrayList<>();
        // Each point maps with id 0 and source 2, its display text (not its label) as the name,
        // and its LatLng object passed on rather than copied. A null element throws.
        for (RoutePoint point : points) {
            com.didi.map.sdk.sharetrack.entity.RoutePoint trackPoint =
                    new com.didi.map.sdk.sharetrack.entity.RoutePoint();
            trackPoint.id = 0;
            trackPoint.name = point.getText();
            trackPoint.type = point.getType();
            trackPoint.point = point.getLatLng();
            trackPoint.source = 2;
            routePoints.add(trackPoint);
        }

        return routePoints;
    }

    public static List<com.didi.map.sdk.sharetrack.entity.RoutePoint> toTrackPointsFromRoute(
            PointSnapshot routes) {
        // The snapshot's points list must also be non-null and non-empty.
        if (routes == null || routes.points == null || routes.points.isEmpty()) {
            return null;
        }

        List<com.didi.map.sdk.sharetrack.entity.RoutePoint> routePoints = new ArrayList<>();
        for (NamedPoint point : routes.points) {
            // Only points with status 0 are kept, and only their position is set. If no point has
            // status 0, the result is an empty list rather than null.
            if (point.status == 0) {
                com.didi.map.sdk.sharetrack.entity.RoutePoint trackPoint =
                        new com.didi.map.sdk.sharetrack.entity.RoutePoint();
                trackPoint.point = point.position;

                routePoints.add(trackPoint);
            }
        }

        return routePoints;
    }
}
