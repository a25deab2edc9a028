/*
 * Defines a route-matching controller: setters for route points, start point, order and match
 * mode; queries for the last point, match count, event points and distance; and registration of an
 * InertiaCallback and a mode listener.
 */
package com.didi.map.sdk.nav.inertia;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.common.DMKEventPoint;
import com.map.sdk.nav.libc.common.MapMatchType;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.ArrayList;
import java.util.List;

public interface InertiaController {
    void setMatchMode(int mode);

    void setModeListener(MatchModeListener listener);

    void setInertiaCallback(InertiaCallback callback);

    void setStartPoint(RouteGuidanceGPSPoint gpsPoint);

    void setOrderId(String orderId);

    void setOrderInfo(String orderId, int phase);

    void setRoutePoints(List<LatLng> routePoints);

    void setEnabled(boolean enable);

    int getDistanceTo(RouteGuidanceGPSPoint gpsPoint);

    void reset();

    RouteGuidanceGPSPoint getLastPoint();

    int getMatchCount();

    ArrayList<DMKEventPoint> getEventPoints();

    /**
     * The match type also reaches callers as an int through InertiaCallback.onLocationUpdate.
     */
    @Deprecated
    MapMatchType getMatchType();

    /**
     * A listener separate from InertiaCallback that receives MatchSnapshot records and
     * InertiaSession objects.
     */
    interface SnapshotListener {
        void onSnapshot(MatchSnapshot snapshot);

        void onSession(InertiaSession session);
    }
}
