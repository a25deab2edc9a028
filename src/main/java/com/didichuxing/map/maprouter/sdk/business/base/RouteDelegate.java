/*
 * Draws a route on the map through a lazily built RouteManager that is bound to the stored order
 * data and reports back to this object, which passes order and distance callbacks on to the
 * listener from setRouteConfig. Those callbacks also write the route tag and route time into the
 * stored RouteParams. showOrderMarker should run before the first draw call, because the manager
 * is bound with whatever order and params are stored when it is created. After a route is
 * requested, drawDriverRoute only moves the car, and clearLines destroys the manager so the next
 * draw call builds a new one. drawPolylines moves the camera through the manager when one exists,
 * or directly on the map otherwise.
 */
package com.didichuxing.map.maprouter.sdk.business.base;

import android.content.Context;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapZoomHelper;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.PolylineOptions2;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.business.contract.RouteRenderer;
import com.didichuxing.map.maprouter.sdk.modules.RouteListener;
import com.didichuxing.map.maprouter.sdk.modules.ShareRouteListener;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.route.RouteManager;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.util.VisibleRegionUtils;
import com.didichuxing.routesearchsdk.CallFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders one route through a lazily created RouteManager and relays its callbacks to a single
 * listener. A route request reaches each module at most once; later position changes go through
 * setStartPoint, and clearLines lets the next module ask again.
 */
public class RouteDelegate implements RouteRenderer, RouteListener {
    
    protected OrderInfo orderInfo;
    protected BusinessInfo businessInfo;
    /**
     * Given to the manager when it is created; it later receives the route tag from order updates
     * and the route time from distance updates.
     */
    protected RouteParams callback;
    
    private Context context;
    private DidiMap2 map;
    private RouteManager routeModule;
    private RouteListener listener;
    /**
     * Despite its name, this holds the last end point passed to a draw call, and drawDriverRoute
     * reuses it as the destination.
     */
    private LatLng startPoint;
    /**
     * Margins from showRouteInfo, used for the car visibility check and handed to the manager when
     * zooming back.
     */
    private Padding mapMargins;
    /**
     * Pins are stored here so they can still be applied when the manager is created after
     * zoomToBounds runs.
     */
    private PolylineOptions2 startPin;
    private PolylineOptions2 endPin;
    private CallFrom callFrom;
    
    private boolean routeStarted = false;
    
    /**
     * Context and map are read once here, so the view must already hold its map.
     */
    public RouteDelegate(IMapRouterContract.IViewInternal viewInternal, BusinessInfo bizInfo) {
        context = viewInternal.getApplicationContext();
        map = viewInternal.getMapView().getMap();
        businessInfo = bizInfo;
    }
    
    @Override
    public void showOrderMarker(OrderInfo orderInfo, RouteParams routeParams) {
        this.orderInfo = orderInfo;
        this.callback = routeParams;
    }
    
    @Override
    public void setRouteConfig(ShareRouteListener routeListener) {
        listener = routeListener;
    }
    
    @Override
    public void drawLine(LatLng startPoint, LatLng endPoint) {
        RouterUtils.logDebugFormat("RouteDelegate", "require Route!", new Object[0]);
        
        // The manager is only built when businessInfo is set; without it, every step that needs
        // the manager is skipped. Auto refresh is off, so new requests only come from these draw
        // calls.
        if (routeModule == null && businessInfo != null) {
            routeModule = new RouteManager(context, map);
            routeModule.bindOrder(businessInfo, orderInfo, callback);
            routeModule.setRouteListener(this);
            routeModule.setAutoRefresh(false);
        }
        
        // Keep the destination for later start point updates
        this.startPoint = endPoint;
        // routeStarted is cleared only by clearLines, so setRoute runs at most once per module;
        // later calls only refresh the stored destination.
        if (startPoint != null && endPoint != null && !routeStarted && routeModule != null) {
            // Pins are applied just before the request, so pins set while no manager existed are
            // not lost.
            routeModule.setMarkers(startPin, endPin);
            routeModule.setCallFrom(callFrom);
            routeModule.updateRoute(startPoint, endPoint, null);
            routeStarted = true;
            RouterUtils.logDebugFormat("RouteDelegate", "require Route start!", new Object[0]);
        }
    }
    
    @Override
    public void drawRouteWithVia(LatLng startPoint, LatLng endPoint, List<RoutePoint> viaList) {
        RouterUtils.logDebugFormat("RouteDelegate", "require Route!", new Object[0]);
        
        if (routeModule == null && businessInfo != null) {
            routeModule = new RouteManager(context, map);
            routeModule.bindOrder(businessInfo, orderInfo, callback);
            routeModule.setRouteListener(this);
            routeModule.setAutoRefresh(false);
        }
        
        // Keep the destination for later start point updates
        this.startPoint = endPoint;
        // This uses the same one-shot gate as drawLine, so via points are sent only with the first
        // request of each manager.
        if (startPoint != null && endPoint != null && !routeStarted && routeModule != null) {
            routeModule.setMarkers(startPin, endPin);
            routeModule.setCallFrom(callFrom);
            routeModule.updateRoute(startPoint, endPoint, viaList);
            routeStarted = true;
            RouterUtils.logDebugFormat("RouteDelegate", "require Route start!", new Object[0]);
        }
    }
    
    @Override
    public void drawDriverRoute(DIDILocation ddLocation, List<RoutePoint> viaPoints) {
        // Nothing happens until a draw call has created the manager.
        if (routeModule != null) {
            if (ddLocation != null) {
                final LatLng latLng = new LatLng(ddLocation.getLatitude(), ddLocation.getLongitude());
                RouterUtils.logDebugFormat("RouteDelegate", "updateRouteStartPoint:%s", latLng.toString());
                
                // After the first request the draw call below is gated, so only the destination is
                // stored again. For example, drawLine(A, B) starts the route; a later location C
                // calls drawLine(C, B), which is skipped, and then setCarLocation(C) moves the
                // car.
                if (viaPoints != null) {
                    drawRouteWithVia(latLng, startPoint, viaPoints);
                } else {
                    drawLine(latLng, startPoint);
                }
                routeModule.setCarLocation(latLng);
            }
        }
    }
    
    @Override
    public void zoomToBounds(PolylineOptions2 startPin, PolylineOptions2 endPin) {
        this.startPin = startPin;
        this.endPin = endPin;
        if (routeModule != null) {
            routeModule.setMarkers(startPin, endPin);
        }
    }
    
    @Override
    public void clearLines() {
        if (routeModule != null) {
            routeModule.destroy();
            // With the manager nulled, the next draw call builds and binds a new one using the
            // order and params current at that time.
            routeModule = null;
        }
        routeStarted = false;
    }
    
    @Override
    public void showRouteInfo(Padding margin) {
        RouterUtils.logDebugFormat("RouteDelegate", "onNewMargin = " + margin, new Object[0]);
        mapMargins = margin;
    }
    
    @Override
    public void drawPolylines(List<MapElement> linePoints, boolean isZoomAll) {
        RouterUtils.logDebugFormat("RouteDelegate", "Route--zoomback", new Object[0]);
        // The code works on a copy, so the caller's list is never extended with navigation
        // elements.
        List<MapElement> polylines = new ArrayList<>();
        if (linePoints != null) {
            polylines.addAll(linePoints);
        }
        // Include the navigator's elements in the zoom-back bounds
        if (routeModule != null && routeModule.getNavRoute() != null) {
            // The navigation route is added only when b() is non-null, and its elements only when
            // that list is non-empty.
            if (routeModule.getNavRoute() != null && routeModule.getNavRoute().b() != null) {
                polylines.add(routeModule.getNavRoute());
            }
            if (routeModule.getNavRoute().getElements() != null && routeModule.getNavRoute().getElements().size() > 0) {
                polylines.addAll(routeModule.getNavRoute().getElements());
            }
            
        }
        // The camera moves when the zoom is forced, when the car lies outside the visible area
        // given the margins, or when the helper reports that a zoom is needed.
        if (isZoomAll || !VisibleRegionUtils.isCarInVisibleRect(polylines, context, map, mapMargins) || VisibleRegionUtils.isNeedZoom(context, map, polylines)) {
            Padding padding = VisibleRegionUtils.getPadding(context);
            RouterUtils.logDebugFormat("RouteDelegate", "real zoomback : mapMargins = " + mapMargins, new Object[0]);
            // The top padding grows by 30; for example, a top of 100 becomes 130.
            padding.top += 30;
            if (routeModule != null) {
                routeModule.setMapMargins(mapMargins);
                // Only the caller's elements reach the manager; the combined list is used just for
                // the decision above.
                routeModule.updateOverlay(linePoints, padding);
            } else if (linePoints != null && !linePoints.isEmpty() && map != null) {
                // Animation follows businessInfo.animateZoom, and a missing businessInfo means no
                // animation.
                if (businessInfo != null && businessInfo.animateZoom) {
                    MapZoomHelper.zoomToElements(map, true, linePoints,
                            map.getCurrentPadding(),
                            new MapPadding(padding.left, padding.top, padding.right, padding.bottom), null);
                } else {
                    MapZoomHelper.zoomToElements(map, false, linePoints,
                            map.getCurrentPadding(),
                            new MapPadding(padding.left, padding.top, padding.right, padding.bottom), null);
                }
            }
        } else {
            RouterUtils.logDebugFormat("RouteDelegate", "not need zoom back1", new Object[0]);
        }
    }
    
    @Override
    public void onOrderUpdate(LocationFix locationFix) {
        // The tag is written before the listener is told, so the listener already sees the new tag
        // in the params.
        notifyOrderId(locationFix);
        if (listener != null) {
            listener.onOrderUpdate(locationFix);
        }
    }
    
    @Override
    public void onRouteDistance(int routeDistance, int routeTime) {
        if (listener != null) {
            listener.onRouteDistance(routeDistance, routeTime);
        }
        if (callback != null) {
            // The route time, not the distance, is stored through setType.
            callback.setType(routeTime);
        }
    }
    
    private void notifyOrderId(LocationFix locationFix) {
        if (callback != null) {
            // A null fix sets the tag to an empty string instead of keeping the old tag.
            callback.setTag(locationFix == null ? "" : locationFix.getRouteTag());
        }
    }
    
}
