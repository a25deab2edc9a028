/*
 * Adapts a navigation engine IRoute to the RouteDataSource interface so share-track code can read
 * a route's points, endpoints and pass points. The getters that read the route first check it and
 * its lists for null, falling back to null or 0. Several getters return route values under other
 * names: getRouteId gives the distance as text, getRouteType the route time, getCityName the route
 * id, and getStrokeWidth a point density. Pass points are converted on the first getSegments call
 * and then cached.
 */
package com.didi.map.sdk.sharetrack.hawaii.route;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.PickupHint;
import com.didi.map.sdk.sharetrack.entity.RouteSegment2;
import com.didi.map.sdk.sharetrack.entity.RoutePoint2;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;
import com.didi.map.sdk.sharetrack.navdata.RouteDataSource;
import com.fenrano.navigation.base.route.IRoute;

import java.util.ArrayList;
import java.util.List;

public class HawaiiRouteWrapper implements RouteDataSource {
    private IRoute route;
    /**
     * Stays null until the first getSegments call fills it, then is reused.
     */
    private List<RoutePoint2> wayPoints;
    /**
     * Set only by the constructor and read only by isValid.
     */
    private int routeType = 0;

    public HawaiiRouteWrapper(IRoute route, int routeType) {
        this.route = route;
        this.routeType = routeType;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        return route != null && route.getRoutePoints() != null ? route.getRoutePoints() : null;
    }

    @Override
    public String getRouteId() {
        return route == null ? null : route.getDistance() + "";
    }

    @Override
    public int getRouteType() {
        return route == null ? 0 : route.getTime();
    }

    @Override
    public List<RoutePoint2> getSegments() {
        // Built on the first call only; later calls return the same list object without reading
        // the route's pass points again.
        if (wayPoints == null) {
            wayPoints = new ArrayList<>();
            if (route != null && route.getRoutePassPoints() != null) {
                // The last pass point is skipped; stops at the first missing one
                for (int i = 0; i < route.getRoutePassPoints().size() - 1; i++) {
                    if (route.getRoutePassPoints().get(i) != null) {
                        RoutePoint2 wp = new RoutePoint2();
                        wp.index = i;
                        wp.coorIndex = route.getRoutePassPoints().get(i).getCoorIndex();
                        // A pass point without a LatLng is still added with latLng left null;
                        // otherwise its coordinates are copied into a new LatLng.
                        if (route.getRoutePassPoints().get(i).getLatLng() != null) {
                            wp.latLng = new LatLng(
                                    route.getRoutePassPoints().get(i).getLatLng().latitude,
                                    route.getRoutePassPoints().get(i).getLatLng().longitude);
                        }
                        ShareTrackLogger.log("HawaiiRouteWrapper", "getWayPoints = %s", String.valueOf(wp.latLng));
                        wayPoints.add(wp);
                    } else {
                        break;
                    }
                }
            }
        }
        return wayPoints;
    }

    @Override
    public LatLng getOrigin() {
        return route != null && route.getRoutePoints() != null ? route.getRoutePoints().get(0) : null;
    }

    @Override
    public LatLng getDestination() {
        return route != null && route.getRoutePoints() != null ? route.getRoutePoints().get(route.getRoutePoints().size() - 1) : null;
    }

    @Override
    public String getCityName() {
        return route != null && route.getRouteId() != null ? String.valueOf(route.getRouteId()) : null;
    }

    @Override
    public int getStrokeWidth() {
        if (route != null && route.getRoutePoints() != null) {
            // Route points per kilometre
            float length = route.getDistance() / 1000F;
            int size = route.getRoutePoints().size();
            if (length > 0) {
                return (int) (size / length);
            }
        }
        return 0;
    }

    @Override
    public boolean isValid() {
        // True only when the wrapper was built with routeType 1.
        return routeType == 1;
    }

    /**
     * This and the getters after it return fixed defaults: not navigating, no segment ids, index
     * -1, and no description, pickup hint, lanes, traffic level or route segments.
     */
    @Override
    public boolean isNavigating() {
        return false;
    }

    @Override
    public List<Integer> getSegmentIds() {
        return null;
    }

    @Override
    public int getCurrentIndex() {
        return -1;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public PickupHint getPickupHint() {
        return null;
    }

    @Override
    public int getLaneCount() {
        return 0;
    }

    @Override
    public int getTrafficLevel() {
        return 0;
    }

    @Override
    public List<RouteSegment2> getRouteSegments() {
        return null;
    }
}
