/*
 * Turns start, end and way points into route requests on a RouteDrawer and passes the drawer's
 * results on. updateRoute validates and stores the points and requests a route at once.
 * requestRoute re-applies the stored markers and caller before every calculation, so settings
 * changed in between take effect on the next request. The main-thread handler repeats requestRoute
 * with whatever start setCarLocation last stored. After destroy, each call that needs the drawer
 * is skipped or returns null.
 */
package com.didichuxing.map.maprouter.sdk.modules.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.common.map.trace.TracePoint;
import com.didi.map.sdk.nav.line.RouteLine;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.RouteListener;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.TraceListener;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.routesearchsdk.CallFrom;

import java.util.List;

/**
 * Wraps a RouteDrawer. It keeps the last start, end and way points, re-requests a route every
 * minute while auto refresh is on, and forwards engine callbacks to its own listener.
 */
public class RouteManager implements RouteListener {

    /**
     * Last accepted points; requestRoute does nothing while the start or the end is null.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;
    private List<RoutePoint> wayPoints;

    /**
     * Whether the refresh loop is active; cancelAutoRefresh also clears it, so stop() resets it.
     */
    private boolean autoRefresh = false;

    // 1分钟一次算路
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only refresh tick: it requests once and, while autoRefresh holds,
            // posts the next tick 60 * 1000 = 60000 ms later. Turning auto refresh off removes the
            // pending tick, which ends the loop.
            if (msg.what == 0) {
                requestRoute();
                if (autoRefresh) {
                    handler.sendEmptyMessageDelayed(0, 60 * 1000);
                }
            }
        }
    };

    private RouteDrawer routeEngine;
    private RouteListener routeListener;

    private RouteParams params;
    private OrderInfo orderInfo;

    private LocationFix routeInfo;

    private CallFrom callFrom;
    private PolylineOptions2 startMarker;
    private PolylineOptions2 endMarker;

    private TraceListener traceListener;

    // ================== Public Core Method =========================

    public RouteManager(Context context, DidiMap2 map) {
        this.routeEngine = new RouteDrawer(context, map);
        this.routeEngine.setRouteListener(this);
    }

    /**
     * Stores the start without validation and without a request; the next refresh tick or route
     * request uses it.
     */
    public void setCarLocation(LatLng lastCarLatLng) {
        this.startLatLng = lastCarLatLng;
    }

    public void updateRoute(LatLng start, LatLng end, List<RoutePoint> list) {
        boolean noStart = start == null;
        // A missing or invalid start drops the whole call, and so does a missing or invalid end.
        // Either way the previous points stay, so a later refresh repeats the old route.
        if (noStart || !LocationConverter.isValidCoordinate(start.latitude, start.longitude)) {
            return;
        }

        if (end != null && LocationConverter.isValidCoordinate(end.latitude, end.longitude)) {
            this.startLatLng = start;
            this.endLatLng = end;
            this.wayPoints = list;
            requestRoute();
        }
    }

    public void setMarkers(PolylineOptions2 startMarker, PolylineOptions2 endMarker) {
        // Stored as well as passed on, because requestRoute hands them to the drawer again before
        // each calculation.
        this.startMarker = startMarker;
        this.endMarker = endMarker;
        if (this.routeEngine != null) {
            this.routeEngine.setMarkers(startMarker, endMarker);
        }
    }

    public void destroy() {
        // stop() runs while the handler still exists, so the pending tick is removed before the
        // handler is dropped.
        stop();
        if (this.routeEngine != null) {
            this.routeEngine.destroy();
            this.routeEngine = null;
        }
        handler = null;
        routeListener = null;
    }

    public void bindOrder(BusinessInfo iDpMap, OrderInfo orderInfo, RouteParams params) {
        this.orderInfo = orderInfo;
        this.params = params;
        if (routeEngine != null) {
            routeEngine.setOrderInfo(iDpMap, orderInfo, params);
        }
    }

    private void stop() {
        cancelAutoRefresh();
        if (routeEngine != null) {
            routeEngine.stop();
        }
    }

    public void setAutoRefresh(boolean start) {
        // Only a change of value acts, so calling with true twice does not restart the 60 s wait.
        if (autoRefresh != start) {
            autoRefresh = start;
            if (start) {
                startAutoRefresh();
            } else {
                cancelAutoRefresh();
            }
        }
    }

    public void setRouteListener(RouteListener listener) {
        routeListener = listener;
    }

    private void requestRoute() {
        if (routeEngine == null || startLatLng == null || endLatLng == null) {
            return;
        }

        routeEngine.setMarkers(startMarker, endMarker);

        routeEngine.setCallFrom(callFrom);

        routeEngine.startCalculate(startLatLng, endLatLng, wayPoints);

        RouterUtils.logDebugFormat("RouteManager", "updateRoute %s -> %s:", startLatLng.toString(), endLatLng.toString());
    }

    private void startAutoRefresh() {
        RouterUtils.logDebugFormat("RouteManager", "--startAuto ", new Object[0]);
        if (handler != null) {
            // Removing message 0 first keeps a single tick pending; the first refresh comes 60 s
            // later, not at once.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 60 * 1000);
        }
    }

    private void cancelAutoRefresh() {
        RouterUtils.logDebugFormat("RouteManager", "--cancelAuto", new Object[0]);
        if (handler != null) {
            handler.removeMessages(0);
        }
        autoRefresh = false;
    }

    @Override
    public void onOrderUpdate(LocationFix routeInfo) {
        this.routeInfo = routeInfo;
        // A tracker is built for each callback from the order and params last given to bindOrder.
        EventTracker tracker = new EventTracker(orderInfo, params);
        if (this.routeInfo != null) {
            RouterUtils.logDebugFormat("RouteManager", "==onNewRoute", new Object[0]);

        } else {
            // A null route is tracked as a failed receipt and is then still forwarded to the
            // listener.
            tracker.trackEvent("map_d_locallightnavi_receivefailed_sw", EventTracker.naviType);
        }

        if (routeListener != null) {
            routeListener.onOrderUpdate(routeInfo);
        }
    }

    @Override
    public void onRouteDistance(int code, int reason) {
        if (routeListener != null) {
            routeListener.onRouteDistance(code, reason);
        }
    }

    public void startTrace(List<TracePoint> list, TraceListener listener) {
        // A null listener skips the call entirely. The drawer's trace listener is the one stored
        // by setTraceListener, not this argument.
        if (routeEngine != null && listener != null) {
            routeEngine.setTraceListener(traceListener);
            routeEngine.startTrace(list, listener);
        }
    }

    public RouteLine getNavRoute() {
        if (routeEngine != null) {
            // Returns null once destroy has released the drawer.
            return routeEngine.getRouteLine();
        }
        return null;
    }

    public void setTraceListener(TraceListener LBSTraceListener) {
        this.traceListener = LBSTraceListener;
    }

    /** The margins of the map's visible part, which the route's zoom keeps clear. */
    public void setMapMargins(Padding margins) {
        if (routeEngine != null) {
            routeEngine.setMargins(margins);
        }
    }

    /** Zooms the map to the given elements and the drawn route, inside the padding. */
    public void updateOverlay(List<MapElement> elements, Padding padding) {
        if (routeEngine != null) {
            routeEngine.zoomToRoute(elements, padding);
        }
    }

    public void setCallFrom(CallFrom caller) {
        callFrom = caller;
    }

}
