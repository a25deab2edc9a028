/*
 * Drives a map navigation display by keeping a car-following camera, a traffic-coloured route
 * line, camera layers and a current-road label in step with navigation events. Route events
 * (startNavi, updateRoutes, beginYawReq) feed the car navigator and TrafficLineController.
 * Location events place the car marker and move the camera, and intersection events set the road
 * label and driver info. Progress reported through the navigator's listener flows back into the
 * traffic line. Requested visibility is kept in one OverlayDisplayState so later redraws can
 * honour it. All layers are built in the constructor; clearNaviOverlay releases the label and
 * camera layers, and nothing here recreates them.
 */
package com.didi.navi.camera;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.didi.common.map.b_2;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.o;
import com.didi.common.map.model.r;
import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.nav.car.CarNavigator;
import com.didi.map.sdk.nav.car.CarNavigatorFactory;
import com.didi.map.sdk.nav.car.CarNavigatorListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didiglobal.driver.au.R;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.core.overlay.RouteNameLabel;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.engine.event.IntersectionEvent;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.map.sdk.nav.libc.common.DMKEventPoint;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class GMapNaviView extends DefaultNaviView {

    /**
     * 当前导航状态
     */
    private int naviStatus = 5;

    /**
     * 是否正在偏航请求
     */
    private boolean yawRequesting = false;

    private final INaviContext naviContext;
    private final BitmapDescriptor locatorIcon;
    private final CarNavigator carNaviMap;
    /**
     * Created only in the constructor and released in clearNaviOverlay. Every use checks it for
     * null.
     */
    private RouteNameLabel roadNameOverlay;
    private final TrafficLineController trafficLine;

    /**
     * Remembers the requested visibility of the label, cameras and traffic. updateIntersection and
     * updateRoutes read it back instead of forcing things visible.
     */
    private final com.fenrano.navigation.core.overlay.OverlayDisplayState overlayManager;

    private final CameraDisplay naviCameraLayer;
    private final NoOpCameraDisplay trafficCameraLayer;

    /**
     * Compared in updateRoutes with the incoming main route's id. This tells the car navigator
     * whether the new points belong to the same route.
     */
    private BigInteger currentRouteId;
    private final b_2 map;
    /**
     * A value of -1 means no intersection is known. updateIntersection sets it, and beginYawReq
     * and updateRoutes reset it because old indexes refer to the old route.
     */
    private int matchedIndex = -1;
    private com.didi.map.sdk.nav.car.driver.DriverInfo driverInfo;

    private r navigationLineMargin = null;
    /**
     * Added to the bottom padding of the car navigator so the car is framed above the road-name
     * label.
     */
    private float curRouteNameHeight = 0;

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * setListener is called with it.
     */
    private final CarNavigatorListener cameraListener = new CarNavigatorListener() {
        @Override
        public void onNewRoute(List<LatLng> latLngList) {

        }

        @Override
        public void onRouteSplit(List<LatLng> latLngList, List<LatLng> z) {

        }

        @Override
        public void onRouteProgress(int currentIndex, int currentDisNextWayPoint, LatLng endLatLng) {
            // trafficLine is assigned after setListener and after the first marker is placed, so a
            // callback during construction can see it as null.
            if (trafficLine != null) {
                trafficLine.updateTrafficProgress(currentIndex, endLatLng);
            }
        }
    };

    public GMapNaviView(INaviContext ctx, b_2 didiMap) {
        this.naviContext = ctx;
        this.map = didiMap;
        this.overlayManager = new com.fenrano.navigation.core.overlay.OverlayDisplayState();

        // Loads the locator image, then rescales its bitmap for screen density before it is
        // wrapped as locatorIcon.
        BitmapDescriptor iconDescriptor = com.didi.common.map.model.a_2.a(ctx.getAndroidContext(), "locator/hawaii_navi_locator_v3.png");
        this.locatorIcon = com.didi.common.map.model.a_2.a(com.fenrano.navigation.utils.BitmapUtils.scaleBitmapForDensity(didiMap.c(), iconDescriptor.a()));

        // Sets up the navigator for head-up following with 1000 ms animation, zoom between 15.75
        // and 18, and a small tilt.
        this.carNaviMap = CarNavigatorFactory.create(didiMap, true);
        carNaviMap.setAnimationInterval(1000);
        carNaviMap.setMaxZoom(18.0d);
        carNaviMap.setMinZoom(15.75);
        carNaviMap.setTilt(6.0f);
        carNaviMap.setFollowing(true);
        carNaviMap.setCameraMode(CameraMode.CAR_HEAD_UP);
        carNaviMap.setListener(cameraListener);

        // Places the car marker at the last known location at once, if there is one. locatorIcon
        // and map are already assigned, as showLocatorMarker requires.
        DIDILocation loc = com.didichuxing.bigdata.dp.locsdk.g.a(ctx.getAndroidContext()).a();
        if (loc != null) {
            showLocatorMarker(new LatLng(loc.d(), loc.e()), loc.c());
        }

        this.trafficLine = new TrafficLineController(didiMap);
        this.naviCameraLayer = new CameraDisplay(didiMap);
        this.trafficCameraLayer = new NoOpCameraDisplay(didiMap);

        if (roadNameOverlay == null) {
            Drawable drawable = ContextCompat.getDrawable(ctx.getAndroidContext(), R.drawable.cur_road_name_bg);
            roadNameOverlay = new RouteNameLabel((ViewGroup) didiMap.d(), -1, -1, drawable);
            // The label height is read here so setNavigationLineMargin can pad for it. If it is 0
            // because layout has not happened yet, that method reads it again.
            curRouteNameHeight = roadNameOverlay.getContentHeight();
            // Keeps the label hidden until changeNaviStatus(1) applies the configured visibility.
            setCurRouteNameVisible(false);
        }

    }

    /**
     * Creates the marker only while carNaviMap.getCarMarker() returns null. Once a marker exists, later calls
     * here do nothing.
     */
    private void showLocatorMarker(LatLng ll, float angle) {
        // Both location updates call this before moving the camera, so the marker exists first.
        // The getCarMarker check means the first position and angle win.
        if (carNaviMap != null && carNaviMap.getCarMarker() == null) {
            if (null != locatorIcon && null != map) {
                o locationMarker = new o();
                locationMarker.a(true);
                locationMarker.a(locatorIcon);
                locationMarker.d(false);
                locationMarker.a(88);
                locationMarker.a(0.5f, 0.5f);
                locationMarker.e(true);
                locationMarker.a(ll);
                locationMarker.a(angle);

                carNaviMap.addCarMarker("gMapNaviView", locationMarker);
            }
        }
    }

    @Override
    public void startNavi(IRouteEx route) {
        // Records the route id so a later updateRoutes with the same id passes true to setRoute. A
        // fresh start passes false.
        this.currentRouteId = route.getRouteId();
        List<LatLng> routePoints = route.getRoutePoints();
        carNaviMap.setRoute(routePoints, false);
        changeNaviStatus(1);
    }

    @Override
    public void stopNavi() {
        // Overlays are cleared first, then the navigator is destroyed and its listener detached,
        // so onRouteProgress no longer feeds trafficLine.
        clearNaviOverlay();
        carNaviMap.destroy();
        carNaviMap.setListener(null);
    }

    @Override
    public void updateDayNight(boolean isDayMode) {
        if (roadNameOverlay != null) {
            // The label takes a night flag, hence the inversion; the camera layers take the day
            // flag as given.
            roadNameOverlay.setNightMode(!isDayMode);
        }
        if (naviCameraLayer != null) {
            naviCameraLayer.toggleCameraDayNight(isDayMode);
        }
        if (trafficCameraLayer != null) {
            trafficCameraLayer.toggleCameraDayNight(isDayMode);
        }
    }

    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        // Stored for zoomToLeftRoute, which fits the overview inside this margin.
        this.navigationLineMargin = new r(left, top, right, bottom);
        if (map != null) {
            map.a(left, top, right, bottom);
        }

        if (roadNameOverlay != null) {
            roadNameOverlay.setOffsetY(bottom);
            // If the label was not laid out at construction, its height was 0; it is read again
            // here once margins arrive.
            if (curRouteNameHeight == 0) {
                curRouteNameHeight = roadNameOverlay.getContentHeight();
            }
        }

        // For example, with bottom 200 and a label height of 48, the navigator gets a bottom
        // padding of 248.
        int newBottom = (int) (bottom + curRouteNameHeight);
        if (carNaviMap != null) {
            carNaviMap.setPadding(left, top, right, newBottom);
        }
    }

    @Override
    public void followMyLocation(boolean isMy) {
        // Acts only on a change, so repeated calls with the same value neither reset following nor
        // log.
        if (isMy != carNaviMap.isFollowing()) {
            carNaviMap.setFollowing(isMy);
            Log.d("GMapNaviView", "followMyLocation = " + isMy);
        }
    }

    /**
     * 改变当前导航状态。如果是导航，显示车头向上，如果是全览，显示正北方向
     *
     * @param naviStatus 导航状态
     */
    @Override
    public void changeNaviStatus(int naviStatus) {
        this.naviStatus = naviStatus;

        if (naviStatus == 1) {
            setCameraVisible(true);
            setLightsVisible(true);
            setCurRouteNameVisible(naviContext.getNaviOption().isMainRouteBubbleVisible()); // 仅在导航模式显示当前道路 & 遵循配置
            carNaviMap.setFollowing(true);
            carNaviMap.setCameraMode(CameraMode.CAR_HEAD_UP);
            // Recentres on the car immediately instead of waiting for the next location update.
            carNaviMap.moveCameraToCar();
            Log.d("GMapNaviView", "changeNaviStatus:  CameraMode.CAR_HEAD_UP ");
        } else if (naviStatus == 2) {
            setCameraVisible(false);
            setLightsVisible(false);
            setCurRouteNameVisible(false);
            carNaviMap.setFollowing(false);
            carNaviMap.setCameraMode(CameraMode.NORTH_UP);
            Log.d("GMapNaviView", "changeNaviStatus:  CameraMode.NORTH_UP ");
        }
    }

    @Override
    public void zoomToLeftRoute(List<LatLng> routPoints, List<com.didi.common.map.a.f> alternativesElements, int bottomPaddingPx, boolean isNavi) {
        // Copies the alternatives so adding the car marker and traffic overlays leaves the
        // caller's list untouched.
        List<com.didi.common.map.a.f> elementList = new ArrayList<>(alternativesElements);
        if (carNaviMap.getCarMarker() != null) {
            // Includes the car marker so the fitted view keeps the vehicle on screen along with
            // the routes.
            elementList.add(carNaviMap.getCarMarker().e());
        }

        if (trafficLine != null && trafficLine.getTrafficElements() != null) {
            elementList.addAll(trafficLine.getTrafficElements());
        }
        Log.d("GMapNaviView", "zoomToLeftRoute: elementList.size " + elementList.size());

        // navigationLineMargin stays null until setNavigationLineMargin has run.
        com.didi.common.map.a_2.a(map, true, elementList, this.navigationLineMargin, new r(20, 20, 20, 20), null);

    }

    @Override
    public void updateMatchLocation(BigInteger reqId, MatchLocationEvent e, int switchDuration) {

        // Uses the map-matched position. The match index and shape offset come from the event,
        // while geoIndex comes from the last intersection (-1 before any intersection and after a
        // reroute). switchDuration is not read.
        if (e != null && e.getLocation() != null) {
            LatLng currentLL = e.getLocation().getLatLng().getLatLng();
            showLocatorMarker(currentLL, e.getLocation().getAngle());
            com.didi.map.sdk.nav.car.CameraState cameraState = new com.didi.map.sdk.nav.car.CameraState(currentLL, e.getMatchIndex(), (int) e.getShapeOffset(), true);
            DMKEventPoint eventPoint = new DMKEventPoint();
            eventPoint.geoIndex = matchedIndex;
            carNaviMap.updateLocation(cameraState, eventPoint);
        }
    }

    @Override
    public void updateLocation(INaviLocation location) {
        if (location == null) {
            return;
        }
        LatLng currentLocation = location.getLatLng().getLatLng();
        showLocatorMarker(currentLocation, location.getAngle());
        // Passing -1, 0 and false marks this as an unmatched raw position, unlike the values
        // updateMatchLocation passes.
        com.didi.map.sdk.nav.car.CameraState cameraState = new com.didi.map.sdk.nav.car.CameraState(currentLocation, -1, 0, false);
        carNaviMap.updateLocation(cameraState);
    }

    @Override
    public void setCurRouteNameVisible(boolean visible) {
        // Records the flag so a later updateIntersection shows a new road name only when the label
        // is allowed.
        overlayManager.setLabelVisible(visible);
        if (roadNameOverlay != null) {
            roadNameOverlay.updateVisibility(visible);
        }
    }

    @Override
    public void beginYawReq() {
        yawRequesting = true;
        // The old match index refers to the abandoned route, so it is dropped along with the
        // navigator's route.
        matchedIndex = -1;
        if (carNaviMap != null) {
            carNaviMap.setRoute(null, true);
        }
    }

    @Override
    public void finishYawReq(boolean success) {
        yawRequesting = false;
    }

    @Override
    public void updateRoutes(BigInteger reqId, List<IRouteEx> routes) {
        // A null or empty list leaves the route, the match state and the yaw flag unchanged.
        if (routes == null || routes.isEmpty()) {
            return;
        }

        Log.d("GMapNaviView", "updateRoutes == currentRouteId " + reqId);
        matchedIndex = -1;
        yawRequesting = false;

        IRouteEx mainRoute = routes.get(0);
        List<LatLng> routePoints = mainRoute.getRoutePoints();
        if (carNaviMap != null) {
            // The comparison uses the previous id before it is overwritten. A route with the same
            // id as the one in startNavi passes true; a new id passes false.
            carNaviMap.setRoute(routePoints, mainRoute.getRouteId().equals(currentRouteId));
            this.currentRouteId = mainRoute.getRouteId();
        }

        if (trafficLine != null) {
            // Only the first route gets a traffic line; its visibility follows overlayManager.getTrafficVisible().
            trafficLine.updateRoute(mainRoute, overlayManager.getTrafficVisible());
        }
    }

    @Override
    public void updateTraffic(INaviTrafficUpdater.ITrafficResponse trafficResponse) {
        if (trafficLine != null) {
            trafficLine.updateTrafficData(trafficResponse);
        }
    }

    @Override
    public void setMainRouteVisible(boolean show) {
        Log.d("GMapNaviView", "setMainRouteVisible == " + show);
    }

    @Override
    public void updateCameras(boolean add, List<INaviCamera> cameras) {
        if (naviCameraLayer == null) {
            return;
        }
        // Adding passes the whole list at once. Removing walks it one camera at a time, and a null
        // list removes nothing.
        if (add) {
            naviCameraLayer.addCamera(cameras);
        } else if (cameras != null) {
            for (INaviCamera cam : cameras) {
                naviCameraLayer.removeCamera(cam);
            }
        }
    }

    @Override
    public void setCameraVisible(boolean visible) {
        Log.d("GMapNaviView", "setCameraVisible: " + visible);
        // Records the request, then applies it to both the navigation-camera layer and the
        // traffic-camera layer.
        overlayManager.setCameraVisible(visible);
        if (naviCameraLayer != null) {
            naviCameraLayer.setVisibleCamera(visible);
        }
        if (trafficCameraLayer != null) {
            trafficCameraLayer.setVisibleCamera(visible);
        }
    }

    @Override
    public void setLocatorBitmap(Bitmap bitmap, Bitmap mask) {
    }

    @Override
    public void updateLocationStatus(boolean hasGood, int statusType) {

    }

    @Override
    public void updateIntersection(IntersectionEvent e) {
        if (e == null) {
            return;
        }
        if (roadNameOverlay != null) {
            // A null or empty road name hides the overlay. Otherwise it is shown only when
            // overlayManager.isLabelVisible() is true.
            if (TextUtils.isEmpty(e.getRoadName())) {
                roadNameOverlay.updateVisibility(false);
            } else {
                roadNameOverlay.setText(e.getRoadName());
                roadNameOverlay.updateVisibility(overlayManager.isLabelVisible());
            }
        }
        // Becomes the geoIndex for later matched-location updates. It is also passed with the
        // remaining distance in the single reused driverInfo.
        matchedIndex = e.getIndex();
        if (driverInfo == null) {
            driverInfo = new com.didi.map.sdk.nav.car.driver.DriverInfo();
        }
        driverInfo.update(matchedIndex, e.getLeftDistance());
        if (carNaviMap != null) {
            carNaviMap.setDriverInfo(driverInfo);
        }
    }

    @Override
    public void clearNaviOverlay() {
        Log.d("GMapNaviView", "clearNaviOverlay: ");
        // Visibility is switched off before the layers are cleared and destroyed. The label is
        // released last, and the constructor is the only place that creates it.
        setLightsVisible(false);
        setCameraVisible(false);
        setMissionVisible(false);
        setHawkEyeVisible(false);
        if (trafficLine != null) {
            trafficLine.clearTrafficLine();
        }
        if (naviCameraLayer != null) {
            naviCameraLayer.clearCamera();
            naviCameraLayer.onDestroy();
        }
        if (trafficCameraLayer != null) {
            trafficCameraLayer.clearCamera();
            trafficCameraLayer.onDestroy();
        }
        if (roadNameOverlay != null) {
            roadNameOverlay.release();
        }
    }
}
