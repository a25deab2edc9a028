/*
 * Draws route markers and an animated driver locator on the map, overriding several hooks of
 * BaseRouteBusiness. Route and passenger markers go through the inherited MarkerManager, and layer
 * 90 is the fallback z-index when no config is set. A lazily created CarNavigator owns the driver
 * locator. The first accepted updateDriverLocation builds the navigator and adds the marker, later
 * calls animate it, and clearRoute destroys it so the next update starts over. onRouteUpdated
 * splits an incoming route into a start or end marker plus path markers, and passes the path to
 * drawRoute.
 */
package com.didichuxing.map.maprouter.sdk.business;

import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.map.sdk.model.LocationInfo2;
import com.didi.map.sdk.nav.car.CameraState;
import com.didi.map.sdk.nav.car.CarNavigator;
import com.didi.map.sdk.nav.car.CarNavigatorFactory;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.MapRouterDrawables;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.base.BaseRouteBusiness;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlayBusiness extends BaseRouteBusiness {
    /**
     * Created on the first accepted location update and released by clearRoute. Its car marker is
     * copied into currentMarker so that camera fitting can include it.
     */
    private CarNavigator carNavigator;

    public RouteOverlayBusiness(IMapRouterContract.IViewInternal view, BusinessInfo info) {
        super(view, info);
    }

    @Override
    public void addMapElements(List<LocationInfo2> infos) {
        if (overlayManager == null) {
            return;
        }
        // Unlike the base version, a null or empty list is still passed on; only a missing manager
        // stops the call.
        overlayManager.addPassengers(infos, config == null ? 90 : config.passengerLevel);
    }

    @Override
    public void drawRoute(List<RoutePoint> points, boolean isRouteSearchSuccess,
                          NamedPoint currentNamePoint, boolean isAlternative) {
        // Existing markers are cleared only when a non-empty point list arrives. A null or empty
        // list keeps the old path markers, while the named point below can still be added.
        if (points != null && !points.isEmpty() && overlayManager != null) {
            overlayManager.clearMarkers();
            overlayManager.addPointMarkers(points, isRouteSearchSuccess,
                    config == null ? 90 : config.routeLayer, isAlternative);
        }

        if (currentNamePoint != null && overlayManager != null) {
            // The named point is wrapped with type 1 and its name as the label, then drawn with
            // isAlternative false on the same layer as the path.
            RoutePoint currentPoint = new RoutePoint(currentNamePoint.position,
                    1, currentNamePoint.name);
            overlayManager.addPointMarker(currentPoint,
                    config != null ? config.routeLayer : 90, false);
        }
    }

    @Override
    public void clearRoute() {
        // Does nothing when no navigator exists. Otherwise the marker reference is dropped along
        // with the navigator, so getRouteLines no longer returns the destroyed marker and the next
        // location update builds a fresh navigator.
        if (carNavigator != null) {
            carNavigator.destroy();
            carNavigator = null;
            currentMarker = null;
        }
    }

    @Override
    public void updateDriverLocation(DIDILocation location) {
        // Config is required here because its locationEnabled flag gates updates and its
        // locationLayer sets the marker z-index below.
        if (config == null || !config.locationEnabled || map == null || location == null) {
            return;
        }

        if (carNavigator == null) {
            carNavigator = CarNavigatorFactory.create(map, false);
            // The animation interval is set once, when the navigator is created, and applies to
            // every later updateLocation call.
            carNavigator.setAnimationInterval(800);
        }

        // Once a car marker exists, new positions go through updateLocation as a CameraState. A
        // marker is built only while none exists.
        if (carNavigator.getCarMarker() != null) {
            CameraState state = new CameraState(new LatLng(location.getLatitude(), location.getLongitude()),
                    -1, 0, false);
            carNavigator.updateLocation(state);
        } else {
            MarkerOptions options = new MarkerOptions();
            options.visible(true);
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(context,
                    MapRouterDrawables.getLocatorIcon(context));
            // A missing locator icon aborts without adding a marker, so the next location update
            // tries again.
            if (descriptor == null) {
                return;
            }
            // The locator bitmap is rescaled by BitmapUtils.adjustForDisplay. The 0.5,0.5 anchor
            // below centers it on the position, and its rotation follows the location bearing.
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.adjustForDisplay(context, descriptor.getBitmap())));
            options.draggable(false);
            options.zIndex(config.locationLayer);
            options.anchor(0.5f, 0.5f);
            options.clickable(false);
            options.position(new LatLng(location.getLatitude(), location.getLongitude()));
            options.rotation(location.getBearing());
            String tag = "location";
            if (TextUtils.isEmpty(tag)) {
                carNavigator.addCarMarker("maproute_gl", options);
            } else {
                options.tag(tag);
                carNavigator.addCarMarker(tag, options);
            }

            // currentMarker changes only if the navigator actually produced a marker; otherwise it
            // keeps its previous value.
            if (carNavigator.getCarMarker() != null) {
                currentMarker = carNavigator.getCarMarker();
            }
        }
    }

    @Override
    public void onRouteUpdated(List<RoutePoint> points, NamedPoint endPoint) {
        // Both the manager and config are needed, because the layers for the start and end markers
        // come from config.
        if (overlayManager == null || config == null) {
            return;
        }

        // Without path points the route reduces to the end point: only its end marker is placed,
        // and no path markers are cleared or drawn.
        if (points == null || points.isEmpty()) {
            if (endPoint != null && endPoint.position != null) {
                overlayManager.addEndMarker(LocationConverter.fromLatLng(endPoint.position),
                        config.endLayer);
            }
            return;
        }

        // The first point marks the route origin. Type 0 draws it as the start marker, and any
        // other type draws it as the end marker.
        RoutePoint startPoint = points.get(0);
        if (startPoint != null) {
            if (startPoint.getType() == 0) {
                overlayManager.addStartMarker(LocationConverter.fromLatLng(startPoint.getLatLng()),
                        config.startLayer);
            } else {
                overlayManager.addEndMarker(LocationConverter.fromLatLng(startPoint.getLatLng()),
                        config.endLayer);
            }
        }

        // Every point after the first becomes a path point. For a three-point route, points 1 and
        // 2 are drawn here, while point 0 already has its own marker.
        List<RoutePoint> pathPoints = new ArrayList<>();
        for (int index = 1, len = points.size(); index < len; ++index) {
            pathPoints.add(points.get(index));
        }

        // A one-point route yields an empty list here, so drawRoute keeps the old markers and only
        // adds the end point marker.
        drawRoute(pathPoints, true, endPoint, false);
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Gated by the ApolloUtils switch. When the switch is off, marker visibility never follows
        // the loading state.
        if (!ApolloUtils.isAnimBugFixEnabled()) {
            return;
        }
        if (overlayManager != null) {
            // The loading flag is passed directly as the visibility, so markers show while
            // isLoading is true and hide when it turns false.
            overlayManager.setMarkersVisible(isLoading);
        }
    }
}
