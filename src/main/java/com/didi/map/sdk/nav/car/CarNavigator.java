package com.didi.map.sdk.nav.car;

import com.didi.common.map.b_2;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.o;
import com.didi.common.map.util.GeoUtils;
import com.didi.map.sdk.nav.car.driver.DriverInfo;
import com.map.sdk.nav.libc.common.DMKEventPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The car navigator on a map: the car marker, the route it drives and the camera that
 * follows it, head up along the route or north up, within a zoom range, with a tilt and padding.
 * Each location moves the marker, turns it along its route segment and tells the listener how far
 * along the route the car is.
 */
public class CarNavigator {
    private final b_2 map;
    private final boolean headUpEnabled;
    private int animationInterval = 3000;
    private double maxZoom = 18;
    private double minZoom = 15;
    private float tilt;
    private boolean following = true;
    private CameraMode cameraMode = CameraMode.NORTH_UP;
    private CarNavigatorListener listener;
    private Marker carMarker;
    private List<LatLng> routePoints;
    private CameraState cameraState;
    private DriverInfo driverInfo;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    CarNavigator(b_2 map, boolean headUpEnabled) {
        this.map = map;
        this.headUpEnabled = headUpEnabled;
    }

    /** The interval of location updates, in milliseconds. */
    public void setAnimationInterval(int intervalMillis) {
        animationInterval = intervalMillis;
    }

    /** The closest zoom the camera takes. */
    public void setMaxZoom(double zoom) {
        maxZoom = zoom;
    }

    /** The farthest zoom the camera takes. */
    public void setMinZoom(double zoom) {
        minZoom = zoom;
    }

    /** The camera's tilt while head up. */
    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    /** Whether the camera follows the car. */
    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setCameraMode(CameraMode mode) {
        if (mode != null) {
            cameraMode = mode;
        }
    }

    public void setListener(CarNavigatorListener listener) {
        this.listener = listener;
    }

    /** The car marker, or null before one was added. */
    public Marker getCarMarker() {
        return carMarker;
    }

    /** Adds the car marker, once. */
    public Marker addCarMarker(String tag, o options) {
        if (carMarker == null && map != null && options != null) {
            carMarker = map.addMarker(options);
        }
        return carMarker;
    }

    /** A new route; sameRoute keeps the car's place on it. */
    public void setRoute(List<LatLng> points, boolean sameRoute) {
        routePoints = points == null ? null : new ArrayList<>(points);
        if (!sameRoute) {
            cameraState = null;
        }
        if (listener != null && routePoints != null) {
            listener.onNewRoute(routePoints);
        }
    }

    /** Stops: removes the car marker and forgets the route. */
    public void destroy() {
        if (carMarker != null && map != null) {
            map.removeMarker(carMarker);
        }
        carMarker = null;
        routePoints = null;
        cameraState = null;
        driverInfo = null;
    }

    /** Moves the camera back onto the car. */
    public void moveCameraToCar() {
        LatLng target = cameraState != null ? cameraState.location : carMarker != null ? carMarker.getPosition() : null;
        if (map == null || target == null) {
            return;
        }
        boolean headUp = cameraMode == CameraMode.CAR_HEAD_UP && headUpEnabled;
        double zoom = Math.max(minZoom, Math.min(maxZoom, map.h().b));
        map.a(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(target, zoom, headUp ? tilt : 0, headUp ? heading(target) : 0)));
    }

    /** The padding that the camera keeps the car clear of. */
    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void updateLocation(CameraState state) {
        updateLocation(state, null);
    }

    /** A new location of the car. */
    public void updateLocation(CameraState state, DMKEventPoint eventPoint) {
        if (state == null || state.location == null) {
            return;
        }
        cameraState = state;
        if (carMarker != null) {
            carMarker.setPosition(state.location);
            if (state.matched) {
                carMarker.setRotation(heading(state.location));
            }
        }
        if (following) {
            moveCameraToCar();
        }
        notifyProgress(state);
    }

    /** The next intersection's route point and distance. */
    public void setDriverInfo(DriverInfo info) {
        driverInfo = info;
    }

    private void notifyProgress(CameraState state) {
        if (listener == null || !state.matched || routePoints == null || state.index < 0
                || state.index >= routePoints.size()) {
            return;
        }
        int next = state.index + 1;
        int toNext = next < routePoints.size()
                ? (int) GeoUtils.computeDistanceBetween(state.location, routePoints.get(next)) : 0;
        List<LatLng> passed = new ArrayList<>(routePoints.subList(0, next));
        passed.add(state.location);
        List<LatLng> left = new ArrayList<>();
        left.add(state.location);
        left.addAll(routePoints.subList(next, routePoints.size()));
        listener.onRouteSplit(passed, left);
        listener.onRouteProgress(state.index, toNext, state.location);
    }

    /** The heading of the route segment that the car is bound to, else the camera's bearing. */
    private float heading(LatLng from) {
        if (cameraState != null && routePoints != null && cameraState.index >= 0
                && cameraState.index + 1 < routePoints.size()) {
            return (float) GeoUtils.computeHeading(routePoints.get(cameraState.index), routePoints.get(cameraState.index + 1));
        }
        return map != null ? map.h().d : 0;
    }
}
