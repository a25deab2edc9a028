package com.didichuxing.map.maprouter.sdk.modules.route;

import android.content.Context;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapZoomHelper;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.common.map.trace.TracePoint;
import com.didi.map.sdk.nav.route.NavRoute;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.RouteListener;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.TraceListener;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.routesearchsdk.CallFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * The route search behind RouteManager: it asks the route search service for the order's route
 * from start through the way points to the end, and draws what comes back. No route search
 * service answers here, so each request is reported as a route that did not come
 * ({@link RouteListener#onOrderUpdate} with null) and nothing is drawn.
 */
public class RouteEngine {
    private static final String TAG = "RouteEngine";

    private DidiMap2 map;
    private RouteListener routeListener;
    private TraceListener traceListener;
    private BusinessInfo businessInfo;
    private OrderInfo orderInfo;
    private RouteParams params;
    private CallFrom callFrom;
    private PolylineOptions2 startMarker;
    private PolylineOptions2 endMarker;
    private Padding mapMargins;
    private NavRoute navRoute;
    private boolean stopped;

    public RouteEngine(Context context, DidiMap2 map) {
        this.map = map;
    }

    public void setRouteListener(RouteListener listener) {
        routeListener = listener;
    }

    public void setMarkers(PolylineOptions2 startMarker, PolylineOptions2 endMarker) {
        this.startMarker = startMarker;
        this.endMarker = endMarker;
    }

    public void bindOrder(BusinessInfo businessInfo, OrderInfo orderInfo, RouteParams params) {
        this.businessInfo = businessInfo;
        this.orderInfo = orderInfo;
        this.params = params;
    }

    public void setCallFrom(CallFrom callFrom) {
        this.callFrom = callFrom;
    }

    public void setTraceListener(TraceListener listener) {
        traceListener = listener;
    }

    public void updateRoute(LatLng start, LatLng end, List<RoutePoint> wayPoints) {
        stopped = false;
        List<LatLng> request = new ArrayList<>();
        request.add(start);
        if (wayPoints != null) {
            for (RoutePoint point : wayPoints) {
                request.add(point.getLatLng());
            }
        }
        request.add(end);
        RouterUtils.logDebugFormat(TAG, "route search of %d points: no route service", request.size());
        navRoute = null;
        if (routeListener != null) {
            routeListener.onOrderUpdate(null);
        }
    }

    /** Matches a driven track to roads; without a route service no match comes. */
    public void startTrace(List<TracePoint> points, TraceListener listener) {
        traceListener = listener;
    }

    public NavRoute getNavRoute() {
        return navRoute;
    }

    public void setMapMargins(Padding margins) {
        mapMargins = margins;
    }

    public void zoomToRoute(List<MapElement> elements, Padding padding) {
        if (map == null || padding == null) {
            return;
        }
        List<MapElement> zoomed = new ArrayList<>();
        if (elements != null) {
            zoomed.addAll(elements);
        }
        if (navRoute != null) {
            zoomed.add(navRoute.getMapInstance());
            zoomed.addAll(navRoute.getElements());
        }
        if (zoomed.isEmpty()) {
            return;
        }
        MapZoomHelper.zoomToElements(map, businessInfo != null && businessInfo.animateZoom, zoomed,
                map.getCurrentPadding(), new MapPadding(padding.left, padding.top, padding.right, padding.bottom), null);
    }

    public void stop() {
        stopped = true;
    }

    public void destroy() {
        stop();
        routeListener = null;
        traceListener = null;
        navRoute = null;
        map = null;
    }
}
