package com.didichuxing.map.maprouter.sdk.business.contract;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.map.sdk.model.LocationInfo2;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.nightmode.sdk.NightModeState;

import java.util.List;

/**
 * Drawing surface for the order business: it builds the top and overlay views and sets padding,
 * titles, background, colors, markers, the driver's location, the destination and route lines.
 * Four hooks (setLoading, setVisible, onRouteUpdated, setTrafficVisible) default to no-ops, and
 * every other method must be implemented.
 */
public interface BusinessView {

    /**
     * Each view factory receives the map's View and the current NightModeState and returns a View.
     */
    View createTopView(View mapView, NightModeState nightState);

    View createOverlayView(View mapView, NightModeState nightState);


    void reset();

    void refresh();

    void setTopPadding(int topPadding);

    default void setLoading(boolean loading) {
    }

    /** Hidden while the Google-map navigator runs its full navigation. */
    default void setVisible(boolean visible) {
    }

    void showRouteDetail(Padding padding);

    void applyRouteStyle(PointSnapshot snapshot);

    void showTitle(String text);

    /**
     * By default updates are ignored. An implementation receives the via points and the passed
     * NamedPoint.
     */
    default void onRouteUpdated(List<RoutePoint> viaPoints, NamedPoint passedPoint) {
    }

    void setBackground(Drawable resId);

    void showLocation(LatLng driverLoc);

    void setEnabled(boolean enabled);

    void setRouteColor(int color);

    void addMapElement(LocationInfo2 locationInfo);

    void bindOrder(OrderInfo order, RouteParams routeParams);

    void setStartPoint(LatLng startLoc);

    void showDestination(LatLng endLoc);

    void updateDriverLocation(DIDILocation didiLocation);

    void addMapElements(List<LocationInfo2> locationInfos);

    void setMarkerAt(int index, LatLng position);

    /**
     * Takes the new route as RoutePoints, two boolean flags and a NamedPoint.
     */
    void drawRoute(List<RoutePoint> newRoute,
            boolean drawImmediately, NamedPoint point, boolean clearAll);

    default void setTrafficVisible(boolean visible) {
    }

    List<MapElement> getRouteLines(boolean currentView, boolean inBounds);

    void drawOverlay(Marker currentMarker);


    /**
     * clearRoute, hideRoute and setRouteVisible are separate calls. Only setRouteVisible takes a
     * visibility and an animation flag.
     */
    void clearRoute();

    void hideRoute();

    void setRouteVisible(boolean visible, boolean animated);
}
