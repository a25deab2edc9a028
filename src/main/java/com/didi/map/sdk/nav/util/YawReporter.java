package com.didi.map.sdk.nav.util;

import com.didi.map.common.EventTracker;
import com.map.sdk.nav.libc.common.DMKGPSPoint;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

/**
 * Reports a departure from the route to the map analytics: the raw fix, the closest route point,
 * which matcher decided (1: the route-guidance matcher, 0: the navigation matcher) and the order.
 */
public final class YawReporter {
    private YawReporter() {
    }

    public static void report(DMKGPSPoint rawLocation, RouteGuidanceGPSPoint routePoint, int matcher, String orderId) {
        EventTracker event = EventTracker.event("map_driver_yaw")
                .put("matcher", matcher)
                .put("order_id", orderId)
                .put("raw_heading", rawLocation.heading)
                .put("raw_accuracy", rawLocation.locationAccuracy)
                .put("raw_time", rawLocation.timestamp)
                .put("route_index", routePoint.segmentIndex)
                .put("route_offset", routePoint.shapeOffSet);
        if (rawLocation.mapPoint != null) {
            event.put("raw_x", rawLocation.mapPoint.x).put("raw_y", rawLocation.mapPoint.y);
        }
        if (routePoint.point != null) {
            event.put("route_lat", routePoint.point.getLatitudeE6() / 1e6)
                    .put("route_lng", routePoint.point.getLongitudeE6() / 1e6);
        }
        event.report();
    }
}
