/*
 * Adapts a RoutePlanRes to RouteDataSource. It decodes the response's single delta-encoded
 * geometry into LatLng points and maps response fields onto the interface getters: eda or distance
 * becomes the route id, eta the route type, and parking the traffic level. Several getters return
 * fixed empty or zero values. Each geometry-based getter decodes the whole route again on every
 * call.
 */
package com.didi.map.sdk.sharetrack.google.inner.route;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.DLog;
import com.didi.map.sdk.proto.driver_gl.DiffGeoPoints;
import com.didi.map.sdk.proto.driver_gl.DoublePoint;
import com.didi.map.sdk.proto.driver_gl.LegInfo;
import com.didi.map.sdk.proto.driver_gl.PickupHint;
import com.didi.map.sdk.proto.driver_gl.RoutePlanRes;
import com.didi.map.sdk.sharetrack.entity.RoutePoint2;
import com.didi.map.sdk.sharetrack.entity.RouteSegment2;
import com.didi.map.sdk.sharetrack.navdata.RouteDataSource;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanAdapter implements RouteDataSource {
    /**
     * Kept as passed in and may be null, in which case the getters return null, 0 or "0".
     */
    private RoutePlanRes routePlan;

    public RoutePlanAdapter(RoutePlanRes res){
        routePlan = res;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (routePlan == null)
            return null;
        return buildLatLngs(routePlan);
    }

    /**
     * Decodes the delta-encoded route geometry: the base point is scaled by 1e5,
     * each delta by a further 1e2.
     */
    private List<LatLng> buildLatLngs(RoutePlanRes routePlanRes) {
        // Only a response with exactly one geometry entry is decoded. No entries or several
        // entries give null, not an empty list.
        if (routePlanRes == null || routePlanRes.routeGeos == null
                || routePlanRes.routeGeos.size() != 1) {
            return null;
        }

        List<LatLng> baseline = new ArrayList<>();
        List<DiffGeoPoints> routeGeos = routePlanRes.routeGeos;
        DiffGeoPoints routeBase = routeGeos.get(0);
        if (routeBase == null) return baseline;
        // Running sums in 1e5-scaled units. If base is absent they start at zero, so the deltas
        // accumulate from 0,0.
        double lat = 0;
        double lng = 0;
        DoublePoint base = routeBase.base;
        if (base != null) {
            lat = base.lat.doubleValue();
            lng = base.lng.doubleValue();
            // Example: a base lat of 3990000 becomes 39.9 degrees.
            LatLng point = new LatLng(lat/100000.0, lng/100000.0);
            baseline.add(point);
        }

        List<Integer> dlats = routeBase.dlats;
        List<Integer> dlngs = routeBase.dlngs;
        // Missing or unequal delta lists return only the base point, or an empty list if there was
        // none.
        if (dlats == null || dlngs == null || dlats.size() != dlngs.size()) {
            return baseline;
        }

        for (int i = 0; i < dlats.size(); i++) {
            Integer dlat = dlats.get(i);
            Integer dlng = dlngs.get(i);
            // Deltas sum in hundredths of a scaled unit. A dlat of 150 adds 1.5 scaled units,
            // which is 0.000015 degrees.
            lat += (dlat / 100.0);
            lng += (dlng / 100.0);
            LatLng point = new LatLng(lat/100000.0, lng/100000.0);
            baseline.add(point);
        }
        return baseline;
    }

    @Override
    public String getRouteId() {
        if (routePlan == null)
            return null;
        // The id is the first leg's eda as text. It falls back to distance, then to null.
        if (routePlan.legsInfo != null && routePlan.legsInfo.size() > 0)
            return routePlan.legsInfo.get(0).eda + "";

        if (routePlan.distance == null)
            return null;
        return routePlan.distance+"";
    }

    @Override
    public int getRouteType() {
        if (routePlan == null)
            return 0;
        if (routePlan.eta == null)
            return 0;
        return routePlan.eta;
    }

    @Override
    public LatLng getOrigin() {
        // Decodes the full route just to take its first point. getDestination does the same for
        // the last point.
        List<LatLng> p = buildLatLngs(routePlan);
        if (p == null || p.size() == 0)
            return null;
        return p.get(0);
    }

    @Override
    public LatLng getDestination() {
        List<LatLng> p = buildLatLngs(routePlan);
        if (p == null || p.size() == 0)
            return null;
        return p.get(p.size()-1);
    }

    @Override
    public List<RouteSegment2> getRouteSegments() {
        return null;
    }

    @Override
    public List<RoutePoint2> getSegments() {
        return null;
    }

    @Override
    public List<Integer> getSegmentIds() {
        return null;
    }

    @Override
    public String getCityName() {
        // Returns "0" for a missing response, otherwise the response's hashCode as text.
        return (routePlan == null ? "0": String.valueOf(routePlan.hashCode()));
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public boolean isNavigating() {
        return false;
    }

    @Override
    public int getCurrentIndex() {
        if (routePlan == null)
            return 0;
        if (routePlan.legsInfo != null && routePlan.legsInfo.size() > 0) {
            LegInfo legInfo = routePlan.legsInfo.get(0);
            // The result is the last index of the first leg's geos list, used only when that list
            // has at least two entries. Any other case gives 0.
            if (legInfo != null && legInfo.geos != null && legInfo.geos.size() > 1) {
                return legInfo.geos.size()-1;
            }
        }
        return 0;
    }

    @Override
    public PickupHint getPickupHint() {
        return null;
    }

    @Override
    public int getTrafficLevel() {
        if (routePlan == null)
            return 0;
        if (routePlan.parking != null) {
            // Logs the value before returning it, and only when parking is set.
            DLog.d("RoundRoad", "route plan : parking="+routePlan.parking);
            return routePlan.parking;
        }
        return 0;
    }

    @Override
    public int getLaneCount() {
        return 0;
    }

    @Override
    public int getStrokeWidth() {
        if (routePlan == null)
            return 0;
        if (routePlan.legsInfo != null && routePlan.legsInfo.size() > 0) {
            LegInfo legInfo = routePlan.legsInfo.get(0);
            if (legInfo != null && legInfo.geos != null && legInfo.eda != null) {
                // Gives the number of geos per eda thousand. For example, 50 geos with an eda of
                // 2500 gives 50 / 2.5 = 20. An eda of 0 gives float infinity, which the int cast
                // turns into Integer.MAX_VALUE.
                return (int)(legInfo.geos.size() / (legInfo.eda.floatValue() / 1000.f));
            }
        }
        return 0;
    }

    @Override
    public boolean isValid() {
        // Reports false whatever the response holds.
        return false;
    }
}
