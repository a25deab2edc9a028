package com.didi.map.sdk.nav.inertia;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.GeoUtils;
import com.map.sdk.nav.libc.common.DMKEventPoint;
import com.map.sdk.nav.libc.common.GeoPoint;
import com.map.sdk.nav.libc.common.MapMatchType;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's route matcher for share-track: each update pass binds the last fix handed in to the
 * nearest stretch of the route and tells the callback where on the route it is (segment and metres
 * along it). A fix farther from the route than the off-route distance reports off route; the next
 * fix back on the route resets that.
 */
public class InertiaEngine implements InertiaController {
    /** Metres from the route beyond which a fix is off route. */
    static final double OFF_ROUTE_DISTANCE = 50;

    private static InertiaEngine instance;

    private InertiaCallback callback;
    private MatchModeListener modeListener;
    private int matchMode;
    private String orderId;
    private int orderStage;
    private List<LatLng> routePoints;
    private RouteGuidanceGPSPoint startPoint;
    private RouteGuidanceGPSPoint lastPoint;
    private final ArrayList<DMKEventPoint> eventPoints = new ArrayList<>();
    private int matchCount;
    private boolean offRoute;

    public static synchronized InertiaEngine getInstance(Context context) {
        if (instance == null) {
            instance = new InertiaEngine();
        }
        return instance;
    }

    @Override
    public void setMatchMode(int mode) {
        matchMode = mode;
    }

    @Override
    public void setModeListener(MatchModeListener listener) {
        modeListener = listener;
    }

    @Override
    public void setInertiaCallback(InertiaCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setStartPoint(RouteGuidanceGPSPoint gpsPoint) {
        startPoint = gpsPoint;
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void setOrderInfo(String orderId, int phase) {
        this.orderId = orderId;
        this.orderStage = phase;
    }

    @Override
    public void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
        lastPoint = null;
        offRoute = false;
        eventPoints.clear();
    }

    /** Runs one update pass on the last fix, whatever the flag. */
    @Override
    public void setEnabled(boolean enable) {
        if (startPoint == null || startPoint.point == null || routePoints == null || routePoints.size() < 2) {
            return;
        }
        LatLng fix = new LatLng(startPoint.point.latitudeE6 / 1E6, startPoint.point.longitudeE6 / 1E6);
        int bestIndex = -1;
        double bestDistance = Double.MAX_VALUE;
        LatLng bestPoint = null;
        for (int i = 0; i + 1 < routePoints.size(); i++) {
            LatLng projected = project(fix, routePoints.get(i), routePoints.get(i + 1));
            double distance = GeoUtils.computeDistanceBetween(fix, projected);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                bestPoint = projected;
            }
        }
        if (callback == null) {
            return;
        }
        if (bestDistance > OFF_ROUTE_DISTANCE) {
            offRoute = true;
            callback.onStatusCode(1);
            return;
        }
        if (offRoute) {
            offRoute = false;
            callback.onReset();
        }
        int offset = (int) GeoUtils.computeDistanceBetween(routePoints.get(bestIndex), bestPoint);
        boolean segmentChanged = lastPoint == null || lastPoint.segmentIndex != bestIndex;
        RouteGuidanceGPSPoint matched = new RouteGuidanceGPSPoint();
        matched.point = new GeoPoint((int) (bestPoint.latitude * 1E6), (int) (bestPoint.longitude * 1E6));
        matched.segmentIndex = bestIndex;
        matched.shapeOffSet = offset;
        matched.timestamp = startPoint.timestamp;
        lastPoint = matched;
        matchCount++;
        DMKEventPoint eventPoint = new DMKEventPoint();
        eventPoint.geoIndex = bestIndex;
        callback.onLocationUpdate(bestPoint, bestIndex, offset, 1, 0, segmentChanged, eventPoint);
    }

    /** The distance along the route from the point (its segment and offset) to the route's end, in metres; -1 off the route. */
    @Override
    public int getDistanceTo(RouteGuidanceGPSPoint gpsPoint) {
        if (gpsPoint == null || routePoints == null || gpsPoint.segmentIndex < 0
                || gpsPoint.segmentIndex >= routePoints.size()) {
            return -1;
        }
        double distance = -gpsPoint.shapeOffSet;
        for (int i = gpsPoint.segmentIndex; i + 1 < routePoints.size(); i++) {
            distance += GeoUtils.computeDistanceBetween(routePoints.get(i), routePoints.get(i + 1));
        }
        return (int) Math.max(0, distance);
    }

    @Override
    public void reset() {
        routePoints = null;
        startPoint = null;
        lastPoint = null;
        offRoute = false;
        matchCount = 0;
        eventPoints.clear();
    }

    @Override
    public RouteGuidanceGPSPoint getLastPoint() {
        return lastPoint;
    }

    @Override
    public int getMatchCount() {
        return matchCount;
    }

    @Override
    public ArrayList<DMKEventPoint> getEventPoints() {
        return eventPoints;
    }

    @Deprecated
    @Override
    public MapMatchType getMatchType() {
        return MapMatchType.NG_VP_MATCH;
    }

    /** The point of segment a-b nearest to p, on a local flat projection. */
    private static LatLng project(LatLng p, LatLng a, LatLng b) {
        double cos = Math.cos(Math.toRadians(a.latitude));
        double bx = (b.longitude - a.longitude) * cos, by = b.latitude - a.latitude;
        double px = (p.longitude - a.longitude) * cos, py = p.latitude - a.latitude;
        double lengthSquared = bx * bx + by * by;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / lengthSquared));
        return new LatLng(a.latitude + t * by, a.longitude + t * (b.longitude - a.longitude));
    }
}
