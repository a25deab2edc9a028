/*
 * Map-side control contract: it binds an order and feeds location updates. It also moves, animates
 * or fits the camera and toggles gestures, traffic, labels, compass and follow mode. It sets text
 * and hints and exposes insets, the map state, the track view and routes, along with pause, resume
 * and destroy calls. Three setters (setLightNavEnabled, setBluetoothAvailable, setBluetoothOpen)
 * default to no-ops.
 */
package com.didichuxing.map.maprouter.sdk.business.contract;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.MapLocation;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapState;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.a.PointAdjuster;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.external.view.NavSkinLayer;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.ShareTrackListener;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;

import java.util.List;

public interface MapController {

    void bindOrderInfo(OrderInfo order, RouteParams params);

    boolean isNightMode();

    /**
     * Takes one DIDILocation plus a list of DIDILocations, under the parameter names lat and lon.
     */
    void updateLocation(DIDILocation lat, List<DIDILocation> lon);

    void setRouteDetail(Padding padding);

    void moveTo(LatLng location, PointSnapshot padding);

    /**
     * animateTo and animateRoute both take a MapLocation and a LatLng. animateRoute adds a
     * RoutePoint list, and each ends with a boolean flag.
     */
    void animateTo(MapLocation fence, LatLng overlay, PointSnapshot padding, boolean animated);

    void animateRoute(MapLocation overlay, LatLng padding, List<RoutePoint> animated, boolean animated2);

    /**
     * Returns a boolean for fitting the given route elements, using two flags and a CameraMode.
     */
    boolean tryFitRoute(List<MapElement> routes, boolean padding,
            boolean animated, CameraMode visible);

    void setTrafficEnabled(boolean enabled);

    /** Off while the Google-map navigator runs its full navigation. */
    default void setLightNavEnabled(boolean enabled) {
    }

    void setScrollEnabled(boolean enabled);

    void setTiltEnabled(boolean enabled);

    void setZoomEnabled(boolean enabled);

    void setLabelsVisible(boolean visible);

    void setRotateEnabled(boolean enabled);

    void setZoom(double value);

    void setInfoText(String top, String bottom);

    void setTitle(String title);

    boolean isMapReady();

    boolean isRouteVisible();

    int getPadding();

    int getTopInset();

    int getBottomInset();

    void setCameraMode(CameraMode mode);

    void setPointAdjuster(PointAdjuster adjuster);

    void setOverlayLayer(ShareTrackListener.OverlayLayer overlay);

    void setHint(String hint);

    /** The Bluetooth server's state, shown on the skin where it has a place for it. */
    default void setBluetoothAvailable(boolean available) {
    }

    default void setBluetoothOpen(boolean open) {
    }

    void setFollowMode(boolean follow);

    void setCompass(boolean enabled);

    MapState getMapInstance();

    NavSkinLayer getTrackView();

    /**
     * Returns sharetrack entity RoutePoints, which are a different type from the
     * business.point.RoutePoint that animateRoute takes.
     */
    List<com.didi.map.sdk.sharetrack.entity.RoutePoint> getRoutes();

    void onPause();

    void onResume();

    void onDestroy();
}
