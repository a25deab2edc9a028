/*
 * Turns navigation events into drawing on a map: route lines with traffic and road-name sections,
 * the vehicle marker, traffic-light markers, speed cameras, mission and hawk-eye bubbles, the
 * current-road label and turn arrows. The presenter calls startNavi, then changeNaviStatus and a
 * stream of location, intersection, route and traffic updates, and finally stopNavi. Display flags
 * are kept in one OverlayDisplayState; the setters write them and later calls read them, so the
 * order of calls decides what is shown. The main route and the other routes are kept apart so that
 * day/night textures, turn arrows, traffic updates and match-location updates touch only the
 * selected one.
 */
package com.fenrano.navigation.mvp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.common.map.b.n;
import com.didi.common.map.model.LatLng;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.maps.internal.LableMarkerManager;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.PolylineOptions;
import com.didi.map.outer.model.k;
import com.didi.map.outer.model.l;
import com.didi.map.outer.model.o;
import com.didi.map.outer.model.q;
import com.didi.map.outer.model.w;
import com.didiglobal.driver.au.R;
import com.fenrano.navigation.api.core.INaviTrafficUpdater;
import com.fenrano.navigation.api.route.IRouteEx;
import com.fenrano.navigation.base.ctx.INaviContext;
import com.fenrano.navigation.base.location.INaviLatLng;
import com.fenrano.navigation.base.location.INaviLocation;
import com.fenrano.navigation.base.route.RouteWithName;
import com.fenrano.navigation.core.overlay.CameraOverlay;
import com.fenrano.navigation.core.overlay.CameraSpeedOverlay;
import com.fenrano.navigation.core.overlay.CompassAssets;
import com.fenrano.navigation.core.overlay.HawkEyeBubble;
import com.fenrano.navigation.core.overlay.ICameraDisplay;
import com.fenrano.navigation.core.overlay.MapFollowController;
import com.fenrano.navigation.core.overlay.MissionBubbleOverlay;
import com.fenrano.navigation.core.overlay.OverlayDisplayState;
import com.fenrano.navigation.core.overlay.RouteNameLabel;
import com.fenrano.navigation.core.overlay.TrafficLightBubbleManager;
import com.fenrano.navigation.core.overlay.camera.CameraController;
import com.fenrano.navigation.engine.core.camera.INaviCamera;
import com.fenrano.navigation.engine.event.IntersectionEvent;
import com.fenrano.navigation.engine.event.MatchLocationEvent;
import com.fenrano.navigation.engine.event.TrafficLightEvent;
import com.fenrano.navigation.utils.DensityUtil;
import com.fenrano.navigation.utils.HWLogWrapper;
import com.fenrano.navigation.utils.LocatorIcons;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/*
 * Map side of the navigation view: draws routes, the vehicle marker, traffic lights, cameras and bubbles.
 */
class DidiNaviView implements INaviContract.IView {

    /**
     * Texture files by index: 0 and 1 are the day and night textures for the selected route, 2 and
     * 3 the day and night textures for the other routes.
     */
    private static final String[] textureNames = {"color_texture.png", "color_texture_night.png",
            "color_texture_unselected.png", "color_texture_unselected_night.png"};

    private final DidiMapExt map;
    private final INaviContext naviContext;
    private final CameraController routeCamera;
    private final l vehicleMarker;
    private final OverlayDisplayState naviDisplayState;
    private final MapFollowController guideLine;
    private RouteNameLabel roadNameOverlay;
    private final ICameraDisplay cameraDisplay;
    private final ICameraDisplay cameraDisplayAlt;
    private final MissionBubbleOverlay missionOverlay;
    private final HawkEyeBubble hawkEyeOverlay;
    private final TrafficLightBubbleManager trafficLightOverlay;
    /**
     * One shared instance, changed in place by changeNaviStatus and setMainRouteBubbleVisible and
     * passed on to the map each time it is applied.
     */
    private final LableMarkerManager.BubblesSwitch bubblesSwitch = new LableMarkerManager.BubblesSwitch();
    /**
     * Null until updateRoutes finds a route whose id equals the selected id, and null again after
     * clearMainRoute; every method that uses it checks for null first.
     */
    private w mainRoute;
    private final ArrayList<w> otherRoutes = new ArrayList<>();
 

    /**
     * With IS_RENDER_DROP_FRAME true this is 6, otherwise 2; changeNaviStatus passes it to map.b
     * for statuses 1 and 3.
     */
    private static final int routeZoomLevel = ApolloHawaii.IS_RENDER_DROP_FRAME ? 6 : 2;

    /**
     * The last intersection index and action length, kept so that set3DArrowVisible can redraw the
     * turn arrow without a new IntersectionEvent; -1 and 0 mean no arrow.
     */
    private int intersectionIndex = -1;
    private int actionLength = 0;
    private com.didi.map.outer.model.a_2 locatorIcon;
    private com.didi.map.outer.model.a_2 locatorIconNight;
    /**
     * Markers made by addLights; clearLights removes them from the map and from the camera
     * collision list and then empties this list.
     */
    private final ArrayList<o> lights = new ArrayList();
    private final CompassAssets vehicleIconProvider;
    /**
     * Set to true the first time placeVehicleMarker gets a point and never set back to false in
     * this class, so startVehicleMarker places the marker only once per instance.
     */
    private boolean vehicleAdded = false;
    private boolean nightMode;
    /**
     * Starts at 5, the same status value whose branch in changeNaviStatus restores the default
     * overlays.
     */
    private int naviStatus = 5;
    private boolean hawaiiUi = false;
    private boolean highZoom = false;

    /**
     * Order matters: naviDisplayState and routeCamera must exist before initRoadNameOverlay runs,
     * because it calls setCurRouteNameVisible and routeCamera.setOffsetY. naviContext and its navi
     * option are read without null checks from the vehicle marker setup onward.
     */
    DidiNaviView(INaviContext naviContext, DidiMap didiMap) {
        this.naviContext = naviContext;
        this.map = (DidiMapExt) didiMap;

        if (naviContext != null && naviContext.getNaviOption() != null) {
            hawaiiUi = naviContext.getNaviOption().isHawaiiUiRevision();
        }

        this.map.f(true);
        this.map.g(true);
        this.routeCamera = new CameraController(this.map);
        this.vehicleMarker = this.map.f();
        this.vehicleMarker.a((float) naviContext.getNaviOption().getVehicleZIndex());
        this.vehicleMarker.a(false);
        this.naviDisplayState = new OverlayDisplayState();
        this.guideLine = new MapFollowController();
        this.initRoadNameOverlay();

        this.cameraDisplay = new CameraOverlay(this.map);
        this.cameraDisplayAlt = new CameraSpeedOverlay(this.map);
        this.missionOverlay = new MissionBubbleOverlay(this.map, false);
        this.hawkEyeOverlay = new HawkEyeBubble(this.map, true);
        this.vehicleIconProvider = new CompassAssets(naviContext.getAndroidContext());
        this.vehicleMarker.a(this.vehicleIconProvider.getCompassDescriptor());
        this.trafficLightOverlay = new TrafficLightBubbleManager(this.map, naviContext);
        // Camera-change listener: it recomputes highZoom from the position's c field and reloads
        // the vehicle icon only when the value crosses 25. For example, c going from 24.5 to 25.0
        // flips highZoom from false to true and updates the icon once, while further moves above
        // 25 do nothing.
        this.map.b(new DidiMap.d() {
            @Override
            public void a(CameraPosition position) {
                if (position == null) {
                    return;
                }
                boolean isHighZoom = position.c >= 25.0F ? true : false;
                if (highZoom != isHighZoom) {
                    highZoom = isHighZoom;
                    if (vehicleMarker != null) {
                        vehicleMarker.a(getVehicleIcon(naviStatus, false));
                    }
                }
            }
        });
        // Seeds highZoom from the map's current position, so the first icon matches before any
        // camera change is reported.
        if (this.map.a() != null) {
            this.highZoom = this.map.a().c >= 25.0F ? true : false;
        }
    }

    /**
     * Draws the guide line to the route end, puts the vehicle at the route start with bearing 0
     * (placeVehicleMarker then gets 360 - 0 = 360), and hands the route to the traffic-light
     * overlay. The vehicle is placed only if no earlier call has placed it.
     */
    @Override
    public void startNavi(IRouteEx will) {
        this.updateGuideLine(will.getEnd().getLatLng());
        this.startVehicleMarker(will.getStart().getLatLng(), 0.0F);
        this.map.c(10.0F);
        if (trafficLightOverlay != null) {
            trafficLightOverlay.setRoute(will);
        }
    }

    /**
     * Tears down in this order: overlays first, then the vehicle marker and map state, gestures
     * turned off, and the traffic-light overlay released last. vehicleAdded is not reset here.
     */
    @Override
    public void stopNavi() {
        this.clearNaviOverlay();
        com.didi.map.constant.a_2.a(this.map);
        this.vehicleMarker.b(false);
        this.map.w();
        this.setMapGestureRule(false);
        this.map.e();
        this.map.a(com.didi.map.outer.map.b.b(0.0F, 0.0F));
        this.trafficLightOverlay.release();
    }

    /**
     * The same padding goes to the route camera and to the map. The road-name label follows the
     * bottom margin only in the older UI, because the Hawaii UI gives it a fixed 96 dp offset in
     * initRoadNameOverlay.
     */
    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        this.routeCamera.setPadding(left, top, right, bottom);
        if (roadNameOverlay != null && !hawaiiUi) {
            roadNameOverlay.setOffsetY(bottom);
        }

        this.map.a((float) right, (float) left, (float) bottom, (float) top);
    }

    /**
     * Clears every drawn route, then adds the list from the last element to the first; with three
     * routes, i = 0, 1, 2 reads indices 2, 1, 0. selected must not be null, because
     * selected.equals is called on it. A route whose id equals selected becomes mainRoute and also
     * goes to the traffic-light overlay; if none matches, mainRoute stays null and only other
     * routes are drawn.
     */
    @Override
    public void updateRoutes(BigInteger selected, List<IRouteEx> list) {
        this.clearMainRoute();

        for(int i = 0; i < list.size(); ++i) {
            IRouteEx will = list.get(list.size() - i - 1);
            boolean isMain = selected.equals(will.getRouteId());
            this.addRoutePolyLine(will, isMain);
            if (isMain) {
                if (trafficLightOverlay != null) {
                    trafficLightOverlay.setRoute(will);
                }
            }
        }
    }

    /**
     * newCamera true adds the whole list in one call; false removes the cameras one at a time.
     * Only cameraDisplay is updated, not cameraDisplayAlt.
     */
    @Override
    public void updateCameras(boolean newCamera, List<INaviCamera> cams) {
        if (newCamera) {
            this.cameraDisplay.addCamera(cams);
        } else {
            for(int i = 0; i < cams.size(); ++i) {
                this.cameraDisplay.removeCamera(cams.get(i));
            }
        }
    }

    /**
     * Adds or removes one mission event; newMission picks the direction.
     */
    @Override
    public void updateMissions(boolean newMission, TrafficEventData mission) {
        if (newMission) {
            this.missionOverlay.addEvent(mission);
        } else {
            this.missionOverlay.removeEvent(mission);
        }
    }

    /**
     * Adds or removes one hawk-eye event, like updateMissions.
     */
    @Override
    public void updateHawkEyes(boolean newAry, TrafficEventData hawkEye) {
        if (newAry) {
            this.hawkEyeOverlay.addEvent(hawkEye);
        } else {
            this.hawkEyeOverlay.removeEvent(hawkEye);
        }
    }

    /**
     * Updates an existing hawk-eye event in place, without removing and adding it again.
     */
    @Override
    public void refreshHawkEyes(TrafficEventData trafficEventData) {
        hawkEyeOverlay.updateEvent(trafficEventData);
    }

    /**
     * Pushes the day/night flag to the map, the compass assets, both kinds of camera display, the
     * hawk-eye overlay and the road label. Only the main route's texture is switched (index 1 at
     * night, 0 by day); other routes keep the unselected texture chosen when they were drawn.
     */
    @Override
    public void updateDayNight(boolean nightMode) {
        this.nightMode = nightMode;
        this.map.b(this.nightMode);
        this.vehicleIconProvider.setNight(nightMode);
        // This compass icon is replaced at the end of the method by getVehicleIcon, so the locator
        // icon is what stays on the marker.
        this.vehicleMarker.a(this.vehicleIconProvider.getCompassDescriptor());
        this.cameraDisplay.toggleCameraDayNight(nightMode);
        this.hawkEyeOverlay.setNightMode(nightMode);
        if (roadNameOverlay != null) {
            roadNameOverlay.setNightMode(nightMode);
        }

        if (this.mainRoute != null) {
            if (nightMode) {
                this.mainRoute.a(textureNames[1], "", 1);
            } else {
                this.mainRoute.a(textureNames[0], "", 1);
            }
        }

        vehicleMarker.a(getVehicleIcon(naviStatus, false));
    }

    /**
     * Status 5 restores the default overlays and returns early. Every other status first runs the
     * shared setup in the else block and then the branch for its value. Values other than 1, 2, 3,
     * 4, 5 and 22 get only the shared setup. The route camera's mode is set before anything else,
     * for every status.
     */
    @Override
    public void changeNaviStatus(int status) {
        naviStatus = status;
        routeCamera.setMode(status);
        if (status == 5) {
            vehicleMarker.a(getVehicleIcon(status, true));
            map.n();
            com.didi.map.constant.a_2.a(map, false);
            map.e();
            map.b(com.didi.map.outer.map.b.b(0.0F, 0.0F));
            map.k(false);
            map.a(0.0F);
            map.b(0.0f);
            // 恢复默认状态
            setAssistCompassMode(false);
            setCameraVisible(false);
            setMissionVisible(false);
            setHawkEyeVisible(false);
            // Route bubbles are turned off before setRouteNameVisible runs, so that call takes its
            // disabled path and passes true to map.i.
            setRouteBubbles(false, null);
            setRouteNameVisible(true);
            setCurRouteNameVisible(false);
            setMainRouteBubbleVisible(false);
            this.setGuideVisible(false);
            this.setArrowVisible(false);
            this.set3DArrowVisible(false);
            this.setLightsVisible(false);
            this.setMapGestureRule(false);
            return;
        } else {
            this.map.n();
            this.map.e();
            this.map.k(true);
            this.setGuideVisible(naviContext.getNaviOption().isGuideLineEnable());
            // All seven bubble kinds follow the single isMainRouteBubbleVisible option; only the
            // traffic-light bubble is forced on.
            bubblesSwitch.currentRouteBubbleVisible = naviContext.getNaviOption().isMainRouteBubbleVisible();
            bubblesSwitch.mainRouteBubbleVisible = naviContext.getNaviOption().isMainRouteBubbleVisible();
            bubblesSwitch.otherRouteBubbleVisible = naviContext.getNaviOption().isMainRouteBubbleVisible();
            bubblesSwitch.avoidCongestionBubbleVisible = naviContext.getNaviOption().isMainRouteBubbleVisible();
            bubblesSwitch.muitlRouteBubbleVisible = naviContext.getNaviOption().isMainRouteBubbleVisible();
            bubblesSwitch.congestRoadBubbleVisible = naviContext.getNaviOption().isMainRouteBubbleVisible();
            bubblesSwitch.illegalParkVisible = naviContext.getNaviOption().isMainRouteBubbleVisible();
            bubblesSwitch.trafficLightVisible = true;
            // Sets routeBubblesEnabled before the per-status branches call setRouteNameVisible,
            // which reads it.
            this.setRouteBubbles(naviContext.getNaviOption().isMainRouteBubbleVisible(), bubblesSwitch);
            this.setArrowVisible(false);
            this.set3DArrowVisible(true);
            this.setMapGestureRule(true);
        }
        if ((status == 2) || (status == 22)) {
            vehicleMarker.a(getVehicleIcon(status, true));
            setAssistCompassMode(false);
            setCameraVisible(false);
            setMissionVisible(false);
            setHawkEyeVisible(false);
            setCurRouteNameVisible(false);
            setMainRouteBubbleVisible(false);
            setRouteNameVisible(true);
        } else if (status == 4) {
            vehicleMarker.a(getVehicleIcon(status, true));
            setAssistCompassMode(false);
            setCameraVisible(false);
            setMissionVisible(false);
            setHawkEyeVisible(false);
            setCurRouteNameVisible(false);
            setMainRouteBubbleVisible(false);
            applyBubblesSwitch(false, null);
            setRouteNameVisible(true);
        } else if (status == 3) {
            vehicleMarker.a(getVehicleIcon(status, false));
            setLightsVisible(true);
            setAssistCompassMode(true);
            setCameraVisible(true);
            setMissionVisible(true);
            setHawkEyeVisible(true);
            setCurRouteNameVisible(naviContext.getNaviOption().isMainRouteBubbleVisible());
            setMainRouteBubbleVisible(naviContext.getNaviOption().isMainRouteBubbleVisible());
            setRouteNameVisible(false);
            map.b(routeZoomLevel);
        } else if (status == 1) {
            vehicleMarker.a(getVehicleIcon(status, false));
            setLightsVisible(true);
            setRouteNameVisible(false);
            setAssistCompassMode(true);
            setCameraVisible(true);
            setMissionVisible(true);
            setHawkEyeVisible(true);
            setCurRouteNameVisible(naviContext.getNaviOption().isMainRouteBubbleVisible());
            setMainRouteBubbleVisible(naviContext.getNaviOption().isMainRouteBubbleVisible());
            setRouteNameVisible(false);
            map.b(routeZoomLevel);
        }
    }

    @Override
    public void beginYawReq() {

    }

    @Override
    public void finishYawReq(boolean succ) {

    }

    @Override
    public void followMyLocation(boolean isFollow) {

    }

    /**
     * The converted icons are used by getVehicleIcon only for status 5, and only once locatorIcon
     * is non-null; until this is called, status 5 falls back to LocatorIcons.
     */
    @Override
    public void setLocatorBitmap(Bitmap smallLocatorIcon, Bitmap smallLocatorIconNight) {
        this.locatorIcon = com.didi.map.outer.model.b.a(smallLocatorIcon);
        this.locatorIconNight = com.didi.map.outer.model.b.a(smallLocatorIconNight);
    }

    @Override
    public void pauseNavi() {

    }

    @Override
    public void resumeNavi() {

    }

    @Override
    public void setIsFullNavMode(boolean isFull) {

    }

    /**
     * Passes the flag straight to the route camera's following mode.
     */
    @Override
    public void setAssistCompassMode(boolean isShow) {
        routeCamera.setFollowing(isShow);
    }

    /**
     * The flag is also stored as simple mode, which updateIntersection reads when it shows a new
     * road name.
     */
    @Override
    public void setCurRouteNameVisible(boolean isShow) {
        naviDisplayState.setSimpleMode(isShow);
        if (roadNameOverlay != null) {
            roadNameOverlay.updateVisibility(isShow);
        }
    }

    /**
     * The requested value reaches map.i only while route bubbles are enabled; otherwise true is
     * passed whatever the caller asked for.
     */
    @Override
    public void setRouteNameVisible(boolean visible) {
        if (naviDisplayState.getRouteBubblesEnabled()) {
            map.i(visible);
        } else {
            map.i(true);
        }
    }

    /**
     * Records the flag and applies it to both camera displays, so the two always change together.
     */
    @Override
    public void setCameraVisible(boolean isShow) {
        naviDisplayState.setCameraFollowing(isShow);
        this.cameraDisplay.setVisibleCamera(isShow);
        this.cameraDisplayAlt.setVisibleCamera(isShow);
    }

    @Override
    public void setMissionVisible(boolean isShow) {
        this.missionOverlay.setVisible(isShow);
    }

    /**
     * Binds a click listener to one mission bubble; the listener type n comes from the map
     * library.
     */
    @Override
    public void setMissionBubbleListener(TrafficEventData mission, n listener) {
        this.missionOverlay.bindClickListener(mission, listener);
    }

    @Override
    public void setHawkEyeVisible(boolean isShow) {
        this.hawkEyeOverlay.setVisible(isShow);
    }

    /**
     * Binds a click listener to one hawk-eye bubble, as setMissionBubbleListener does for
     * missions.
     */
    @Override
    public void setHawkEyeBubbleListener(TrafficEventData hawkEye, n listener) {
        this.hawkEyeOverlay.bindClickListener(hawkEye, listener);
    }

    /**
     * Each light marker is taken off the camera display's collision list before it is removed from
     * the map, matching the order in which addLights added it. An exception in the loop is logged
     * and skips lights.clear(), so the list may still hold markers that were already removed.
     */
    private void clearLights() {
        HWLogWrapper.logDebug("nv", "clearLights in = " + lights.size());
        try {
            if (lights != null) {
                if (lights.size() > 0) {
                    for (int i = 0; i < lights.size(); i++) {
                        o lightMarker = lights.get(i);
                        if (lightMarker != null) {
                            cameraDisplay.removeExternalCollideMarker(lightMarker);
                            lightMarker.remove();
                        }
                    }
                    lights.clear();
                    HWLogWrapper.logDebug("nv", "clearLights out = " + lights.size());
                }
            }
        } catch (Exception ex) {
            HWLogWrapper.logDebug("nv", "clearLights error = " + ex.getMessage());
        }
    }

    /**
     * Replaces all light markers: it clears the old ones, then adds one marker per position, using
     * the compass icon for the current night mode. Each marker starts visible or hidden according
     * to the car-icon flag that setLightsVisible last set, so lights added while hidden appear
     * only after setLightsVisible(true). A null or empty list just leaves no lights.
     */
    @Override
    public void addLights(List<LatLng> latLngs) {
        HWLogWrapper.logDebug("nv", "addLights in = " + (latLngs != null ? latLngs.size() : 0));
        clearLights();
        vehicleIconProvider.setNight(nightMode);
        com.didi.map.outer.model.a_2 icon = vehicleIconProvider.getCompassIcon();
        if (latLngs != null && latLngs.size() > 0) {
            for (int i = 0; i < latLngs.size(); ++i) {
                LatLng baseLatLng = latLngs.get(i);
                // Converts from the common LatLng type to the outer map model's LatLng, because
                // the marker options take the latter.
                com.didi.map.outer.model.LatLng latLng = new com.didi.map.outer.model.LatLng(baseLatLng.latitude, baseLatLng.longitude);
                q markerOptions = new q().a(latLng).a(icon).a(0.5F, 0.5F);
                markerOptions.k(true);
                markerOptions.f(true);
                markerOptions.h(false);
                markerOptions.c(0f);
                markerOptions.a(true);
                markerOptions.g(naviDisplayState.getCarIconVisible());
                // A null result from the map is skipped, so the list holds only markers that
                // exist.
                o lightMarker = map.a(markerOptions);
                if (lightMarker != null) {
                    lightMarker.setClickable(false);
                    lights.add(lightMarker);
                    cameraDisplay.addExternalCollideMarker(lightMarker);
                }
            }
            HWLogWrapper.logDebug("nv", "addLights out = " + latLngs.size());
        }
    }

    /**
     * Acts only when routeId, cut to its low 64 bits by longValue, equals mainRoute.a(); updates
     * for other routes, or with no main route, are ignored. A negative match index still moves the
     * route camera but leaves the main route untouched.
     */
    @Override
    public void updateMatchLocation(BigInteger routeId, MatchLocationEvent matchLocation, int traveledLength) {
        if (mainRoute != null && routeId.longValue() == mainRoute.a()) {
            routeCamera.onMatchLocation(matchLocation);
            if (mainRoute != null && matchLocation.getMatchIndex() >= 0) {
                INaviLatLng latLng = matchLocation.getLocation().getLatLng();
                com.didi.map.outer.model.LatLng baseLatLng = latLng != null ? new com.didi.map.outer.model.LatLng(latLng.getLat(), latLng.getLng()) : null;
                mainRoute.a(matchLocation.getMatchIndex(), baseLatLng);
            }
            // After the route has moved, both camera displays re-run their collision handling
            // before map.z() is called.
            if (cameraDisplay != null) {
                cameraDisplay.handleCollide();
            }

            if (cameraDisplayAlt != null) {
                cameraDisplayAlt.handleCollide();
            }

            map.z();
        }
    }

    /**
     * A null location or null position reaches startVehicleMarker as a null point, which does
     * nothing, and a null location gives angle 0. The route camera always gets the location, null
     * included.
     */
    @Override
    public void updateLocation(INaviLocation location) {
        this.startVehicleMarker(location != null && location.getLatLng() != null ? location.getLatLng().getLatLng() : null,
                location != null ? location.getAngle() : 0F);
        this.routeCamera.onLocation(location);
    }

    /**
     * A valid location sets display mode 4 and an invalid one sets mode 1. In mode 4
     * getVehicleIcon returns the gray locator icon, or locatorIconNight for status 5 once locator
     * icons are set.
     */
    @Override
    public void updateLocationStatus(boolean isLocationValid, int status) {
        if (isLocationValid) {
            this.applyNaviStatus(4, status);
        } else {
            this.applyNaviStatus(1, status);
        }
    }

    /**
     * An empty or null road name hides the label and reports "unknown" to the map. A non-empty
     * name is reported, shown as the label text, and made visible only if simple mode is on.
     */
    @Override
    public void updateIntersection(IntersectionEvent intersection) {
        this.routeCamera.onIntersection(intersection);
        if (roadNameOverlay != null) {
            if (TextUtils.isEmpty(intersection.getRoadName())) {
                roadNameOverlay.updateVisibility(false);
                map.u().callBackCurRouteName("unknown");
            } else {
                map.u().callBackCurRouteName(intersection.getRoadName());
                roadNameOverlay.setText(intersection.getRoadName());
                roadNameOverlay.updateVisibility(naviDisplayState.getSimpleMode());
            }
        }

        // Intersection codes 60, 61 and 62 clear the cached arrow to -1 and 0 and draw no arrow.
        // Any other code caches the index and action length, so a later set3DArrowVisible can
        // redraw the same arrow.
        if ((intersection.getIntersection() == 60) || (intersection.getIntersection() == 61) || (intersection.getIntersection() == 62)) {
            intersectionIndex = -1;
            actionLength = 0;
            updateTurnArrow(-1, 0);
        } else {
            intersectionIndex = intersection.getIndex();
            actionLength = intersection.getActionLength();
            updateTurnArrow(intersection.getIndex(), intersection.getActionLength());
        }
    }

    /**
     * Records the guide-line flag and passes it to the MapFollowController lock.
     */
    @Override
    public void setGuideVisible(boolean isShow) {
        this.naviDisplayState.setGuideLineVisible(isShow);
        this.guideLine.setLocked(isShow);
    }

    /**
     * Needs both lists and a main route; otherwise nothing changes. Points are taken from the
     * given route, not read back from mainRoute, so will should be the route that mainRoute was
     * drawn from. Points are set before the traffic data, and the texture is set again after both,
     * using index 1 at night and 0 by day.
     */
    @Override
    public void updateTraffic(IRouteEx will, List<Integer> traffic, List<LatLng> insertPoint) {
        HWLogWrapper.logDebug("nv_t", "updateTraffic indexs = " + traffic + " ;points = " + insertPoint);
        if (traffic != null && insertPoint != null) {
            if (this.mainRoute != null) {
                this.mainRoute.a(true);
                List<LatLng> latLngs = will.getRoutePoints();
                List<com.didi.map.outer.model.LatLng> routePoints = new ArrayList<com.didi.map.outer.model.LatLng>();
                if (latLngs != null) {
                    for (LatLng latLng : latLngs) {
                        routePoints.add(new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude));
                    }
                }
                this.mainRoute.b().a(routePoints);
                List<com.didi.map.outer.model.LatLng> trafficPoint = new ArrayList<com.didi.map.outer.model.LatLng>();
                for (LatLng latLng : insertPoint) {
                    trafficPoint.add(new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude));
                }
                this.mainRoute.b().a(traffic, trafficPoint);
                if (nightMode) {
                    this.mainRoute.a(textureNames[1], "", 1);
                } else {
                    this.mainRoute.a(textureNames[0], "", 1);
                }
                // Runs only when h() returns an array; its element 1 is passed before element 0.
                if (this.mainRoute.b().h() != null) {
                    this.mainRoute.a(this.mainRoute.b().e(),
                            this.mainRoute.b().h()[1], this.mainRoute.b().h()[0]);
                }
                this.mainRoute.e();
            }
        }
    }

    @Override
    public void updateTrafficLightEvent(TrafficLightEvent trafficLightEvent) {
        if (trafficLightOverlay != null) {
            trafficLightOverlay.onTrafficLightEvent(trafficLightEvent);
        }
    }

    @Override
    public void updateTraffic(INaviTrafficUpdater.ITrafficResponse response) {

    }

    /**
     * Collects the overlays that the camera fit must keep clear, adding the vehicle marker only
     * when vehicleMarker.a() is true, the same check isVehicleDisplayed uses. A traveledIndex of 0
     * or more fits without animation, using mainRoute.b(traveledIndex). A negative index, or no
     * main route, uses the animated fit, with mainRoute.h() or null.
     */
    @Override
    public void zoomToLeftRoute(List<LatLng> restPoints, List<com.didi.common.map.a.f> clearOverlays, int traveledIndex, boolean shouldAnimate) {
        ArrayList<k> disabledForCameraAreaOverlays = new ArrayList<>();
        if (clearOverlays != null) {
            Iterator<com.didi.common.map.a.f> overlayIterator = clearOverlays.iterator();

            while(overlayIterator.hasNext()) {
                com.didi.common.map.a.f overlay = overlayIterator.next();
                // Each element's b() result is cast to k, so any other type throws
                // ClassCastException.
                disabledForCameraAreaOverlays.add((k)overlay.b());
            }
        }

        if (vehicleMarker.a()) {
            disabledForCameraAreaOverlays.add(vehicleMarker);
        }

        List<com.didi.map.outer.model.LatLng> points = new ArrayList();
        if (restPoints != null) {
            Iterator<LatLng> pointIterator = restPoints.iterator();

            while(pointIterator.hasNext()) {
                LatLng point = pointIterator.next();
                points.add(new com.didi.map.outer.model.LatLng(point.latitude, point.longitude));
            }
        }

        if (this.mainRoute != null) {
            if (traveledIndex >= 0) {
                this.routeCamera.fitBounds(points, disabledForCameraAreaOverlays, this.mainRoute.b(traveledIndex));
            } else {
                this.routeCamera.fitBoundsAnimated(points, disabledForCameraAreaOverlays, this.mainRoute.h());
            }
        } else {
            this.routeCamera.fitBoundsAnimated(points, disabledForCameraAreaOverlays, null);
        }

    }

    /**
     * Returns early when the stored flag already matches. The stored flag is also read by
     * addRoutePolyLine, so routes drawn later start in the same state even when mainRoute was null
     * here.
     */
    @Override
    public void setMainRouteVisible(final boolean isShow) {
        if (naviDisplayState.getRouteLineVisible() == isShow) {
            return;
        }
        this.naviDisplayState.setRouteLineVisible(isShow);
        if (this.mainRoute != null) {
            this.mainRoute.b(isShow);
        }
    }

    /**
     * Changes only the main-route flag of the shared switch; applyBubblesSwitch still shows
     * nothing while route bubbles are disabled.
     */
    @Override
    public void setMainRouteBubbleVisible(final boolean isShow) {
        bubblesSwitch.mainRouteBubbleVisible = isShow;
        applyBubblesSwitch(true, bubblesSwitch);
    }

    /**
     * Builds the label only when none exists, and is called only from the constructor, so after
     * clearNaviOverlay nulls it the label stays null and every user checks for null. The Hawaii UI
     * uses separate day and night backgrounds with text colors 0xff666666 by day and 0xff333333 at
     * night, plus a 96 dp offset. The older UI uses one background for both modes and -1 for both
     * colors.
     */
    private void initRoadNameOverlay() {
        if (this.roadNameOverlay == null) {
            Drawable dayRouteNameBg = null;
            Drawable nightRouteNameBg = null;
            int dayRouteNameTextColor = -1;
            int NightRouteNameTextColor = -1;
            if (hawaiiUi) {
                dayRouteNameBg = ContextCompat.getDrawable(naviContext.getAndroidContext(), R.drawable.cur_road_name_white_bg);
                nightRouteNameBg = ContextCompat.getDrawable(naviContext.getAndroidContext(), R.drawable.cur_road_name_night_bg);
                dayRouteNameTextColor = 0xff666666;
                NightRouteNameTextColor = 0xff333333;
            } else {
                dayRouteNameBg = naviContext.getAndroidContext().getResources().getDrawable(R.drawable.cur_road_name_bg);
                nightRouteNameBg = dayRouteNameBg;
            }
            this.roadNameOverlay = new RouteNameLabel(this.map.E(), dayRouteNameTextColor, NightRouteNameTextColor, dayRouteNameBg, nightRouteNameBg, hawaiiUi);
            this.setCurRouteNameVisible(false);
            if (hawaiiUi) {
                this.roadNameOverlay.setOffsetY(DensityUtil.dpToPx(naviContext.getAndroidContext(), 96F));
            }
            // The route camera is told the label's height so the camera offset allows for it.
            this.routeCamera.setOffsetY(roadNameOverlay.getContentHeight());
        }
    }

    /**
     * 添加路线
     *
     * @param will
     * @param main 当前路线
     */
    private void addRoutePolyLine(IRouteEx will, boolean main) {
        // Every route gets its points, traffic index and traffic insert points, and the arrow
        // texture. Only the main route gets road-name sections, fishbone side-road sections, width
        // 50 and the selected texture. Other routes get width 10, no sections and the unselected
        // texture. A null point or traffic list gives an empty list, not an exception, but
        // will.getRouteId() must not be null.
        HWLogWrapper.logDebug("nv_v", "addPolyLine isMain = " + main + " , id = " + will.getRouteId().toString());
        PolylineOptions path = new PolylineOptions();
        List<LatLng> latLngs = will.getRoutePoints();
        List<com.didi.map.outer.model.LatLng> routePoints = new ArrayList<com.didi.map.outer.model.LatLng>();
        if (latLngs != null) {
            for (LatLng latLng : latLngs) {
                routePoints.add(new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude));
            }
        }
        path.a(routePoints);

        ArrayList<LatLng> trafficInsertPoint = will.getTrafficInsertPoint();
        List<com.didi.map.outer.model.LatLng> trafficInsertPoints = new ArrayList<com.didi.map.outer.model.LatLng>();
        if (trafficInsertPoint != null) {
            for (LatLng latLng : trafficInsertPoint) {
                trafficInsertPoints.add(new com.didi.map.outer.model.LatLng(latLng.latitude, latLng.longitude));
            }
        }
        path.a(will.getRouteTrafficIndex(), trafficInsertPoints);
        path.c(0);
        path.a("map/didi_hawaii_arrow_texture.png");
        if (main) {
            List<RouteWithName> routeWithNames = will.getRoadnames();
            List<RouteSectionWithName> mainRoads = new ArrayList<RouteSectionWithName>();
            if (routeWithNames != null) {
                for (RouteWithName routeWithName : routeWithNames) {
                    RouteSectionWithName mainRoad = new RouteSectionWithName();
                    mainRoad.roadName = routeWithName.roadName;
                    mainRoad.startNum = routeWithName.startNum;
                    mainRoad.endNum = routeWithName.endNum;
                    mainRoad.color = routeWithName.color;
                    mainRoad.type = routeWithName.type;
                    mainRoads.add(mainRoad);
                }
            }
            path.b(mainRoads);

            Collection<RouteWithName> fishBoneRouteWithNames = will.getFishboneRoadnames();
            List<RouteSectionWithName> sideRoads = new ArrayList<RouteSectionWithName>();
            if (fishBoneRouteWithNames != null) {
                for (RouteWithName routeWithName : fishBoneRouteWithNames) {
                    RouteSectionWithName sideRoad = new RouteSectionWithName();
                    sideRoad.roadName = routeWithName.roadName;
                    sideRoad.startNum = routeWithName.startNum;
                    sideRoad.endNum = routeWithName.endNum;
                    sideRoad.color = routeWithName.color;
                    sideRoad.type = routeWithName.type;
                    sideRoads.add(sideRoad);
                }
            }
            path.a((Collection) sideRoads);
            path.e(naviDisplayState.getRouteVisible());
            path.b(50.0F);
            path.b(true);
            if (nightMode) {
                path.a(textureNames[1], "", 1);
            } else {
                path.a(textureNames[0], "", 1);
            }
        } else {
            path.e(false);
            path.b(10.0F);
            path.b(false);
            path.b(null);
            if (nightMode) {
                path.a(textureNames[3], "", 1);
            } else {
                path.a(textureNames[2], "", 1);
            }
        }

        // The id is cut to a long and set on both the options and the result; updateMatchLocation
        // compares against this long.
        long routeId = will.getRouteId().longValue();
        path.a(routeId);
        path.c(naviDisplayState.getRouteLineVisible());
        path.f(true);
        path.g(naviDisplayState.getNightMode());
        w polyline = map.a(path);
        // A null result leaves mainRoute and otherRoutes unchanged, so a selected route that fails
        // to draw leaves mainRoute null.
        if (polyline != null) {
            polyline.a(routeId);
            // The width from the navi option is applied to every route drawn here, after the 50 or
            // 10 set on the options.
            polyline.b(naviContext.getNaviOption().getMainRouteLineWidth());
            polyline.c(naviDisplayState.getNightMode());
            if (main) {
                mainRoute = polyline;
            } else {
                otherRoutes.add(polyline);
            }
        }
    }

    /**
     * Moves the guide line to the destination, then re-applies the stored visibility so the new
     * line follows the current flag.
     */
    private void updateGuideLine(LatLng endLatLng) {
        this.guideLine.updateMap(endLatLng, map);
        this.setGuideVisible(this.naviDisplayState.isGuideLineVisible());
    }

    /**
     * Acts only before the first placement and only with a non-null point. The bearing is mirrored
     * as 360 - bearing, so 90 becomes 270, and it is placed with status 5.
     */
    private void startVehicleMarker(LatLng point, float bearing) {
        if (!this.vehicleAdded && point != null) {
            this.placeVehicleMarker(5, new LatLng(point.latitude, point.longitude), 360F - bearing);
            this.vehicleMarker.a(false);
        }
    }

    /**
     * Sets the display mode before getVehicleIcon reads it, so the icon matches the new mode. The
     * status field is updated after the icon has been chosen.
     */
    private void applyNaviStatus(int locationStatus, int naviStatus) {
        this.naviDisplayState.setDisplayMode(locationStatus);
        this.vehicleMarker.a(this.getVehicleIcon(naviStatus, naviStatus == 2));
        this.naviStatus = naviStatus;
    }

    /**
     * A null point changes nothing, not even naviStatus. Otherwise naviStatus takes the given
     * status, and the marker is set up and the map is told the point in E6 units from MapUtil,
     * only on the first call.
     */
    private void placeVehicleMarker(int status, LatLng point, float bearing) {
        if (point == null) {
            return;
        } else {
            this.naviStatus = status;
            if (!this.vehicleAdded) {
                HWLogWrapper.logDebug("navsdk", "addVehicleMarker:" + this.vehicleMarker.toString() + "@" + point);
                this.vehicleMarker.a(this.getVehicleIcon(status, false));
                this.vehicleMarker.b(true);
                com.didi.map.outer.model.LatLng latLng = new com.didi.map.outer.model.LatLng(point.latitude, point.longitude);
                this.vehicleMarker.a(latLng, bearing);
                this.vehicleMarker.a(99.0F);
                GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latLng);
                this.map.a(geoPoint.getLatitudeE6(), geoPoint.getLongitudeE6());
                this.vehicleAdded = true;
            }
        }
    }

    /**
     * Status 5 with locator icons set picks between the two bitmaps from setLocatorBitmap. Any
     * other case uses LocatorIcons: the gray icon in display mode 4, otherwise the icon for the
     * current highZoom and night flags.
     */
    private com.didi.map.outer.model.a_2 getVehicleIcon(int status, boolean suspending) {
        if (status == 5 && locatorIcon != null) {
            return naviDisplayState.getDisplayMode() == 4 ? locatorIconNight : locatorIcon;
        } else {
            return naviDisplayState.getDisplayMode() == 4 ? LocatorIcons.getGrayLocatorIcon(naviContext.getAndroidContext())
                    : LocatorIcons.getLocatorIcon(naviContext.getAndroidContext(), highZoom, nightMode);
        }
    }

    /**
     * Clears the turn arrow while mainRoute is still set, since updateTurnArrow does nothing once
     * it is null. Then the main route and every other route are released and the list is emptied.
     */
    private void clearMainRoute() {
        if (this.mainRoute != null) {
            updateTurnArrow(-1, 0);
            this.mainRoute.c();
            this.mainRoute = null;
        }
        for (w route : otherRoutes) {
            route.c();
        }
        otherRoutes.clear();
    }

    /**
     * False when there is no main route.
     */
    @Override
    public boolean isRouteDisplayed() {
        return mainRoute != null ? mainRoute.g() : false;
    }

    /**
     * Returns vehicleMarker.a(), the same check zoomToLeftRoute uses before keeping the marker
     * clear.
     */
    @Override
    public boolean isVehicleDisplayed() {
        return vehicleMarker != null ? vehicleMarker.a() : false;
    }

    /**
     * Hides the lights before removing them. The road label is released and set to null and is
     * never rebuilt here. Both camera displays are cleared and destroyed, and the mission and
     * hawk-eye overlays are cleared.
     */
    @Override
    public void clearNaviOverlay() {
        this.clearMainRoute();
        this.setLightsVisible(false);
        this.clearLights();
        this.setCameraVisible(false);
        this.setMissionVisible(false);
        this.setHawkEyeVisible(false);
        if (this.roadNameOverlay != null) {
            this.roadNameOverlay.release();
            this.roadNameOverlay = null;
        }

        if (this.cameraDisplay != null) {
            this.cameraDisplay.clearCamera();
            this.cameraDisplay.onDestroy();
        }

        if (this.cameraDisplayAlt != null) {
            this.cameraDisplayAlt.clearCamera();
            this.cameraDisplayAlt.onDestroy();
        }

        if (this.missionOverlay != null) {
            this.missionOverlay.clear();
        }

        if (this.hawkEyeOverlay != null) {
            this.hawkEyeOverlay.clear();
        }

    }

    /**
     * Stores the enabled flag before applying it, because applyBubblesSwitch reads that flag.
     */
    private void setRouteBubbles(boolean show, LableMarkerManager.BubblesSwitch bubblesSwitch) {
        naviDisplayState.setRouteBubblesEnabled(show);
        applyBubblesSwitch(show, bubblesSwitch);
    }

    /**
     * When bubbles are disabled the map's bubble layer is hidden and the switch is not sent. When
     * enabled, the show flag and the switch are both sent, with null allowed as the switch.
     */
    private void applyBubblesSwitch(boolean show, LableMarkerManager.BubblesSwitch bubblesSwitch) {
        if (naviDisplayState.getRouteBubblesEnabled()) {
            map.u().setVisible(show);
            map.u().setBubblesSwitch(bubblesSwitch);
        } else {
            map.u().setVisible(false);
        }
    }

    private void setArrowVisible(final boolean isShow) {
        this.naviDisplayState.setNightMode(isShow);
        if (this.mainRoute != null) {
            this.mainRoute.c(isShow);
        }
    }

    /**
     * Stores the flag, then redraws the arrow from the cached intersection so the change applies
     * at once.
     */
    private void set3DArrowVisible(boolean traffic) {
        HWLogWrapper.logDebug("nv", "set3DArrowVisible = " + traffic);
        naviDisplayState.setTrafficVisible(traffic);
        this.updateTurnArrow(intersectionIndex, actionLength);
    }

    /**
     * Draws the given arrow only while the flag from set3DArrowVisible is on; otherwise passes -1
     * and 0. For example, index 12 and length 80 reach the main route as is when the flag is true,
     * and as -1 and 0 when it is false.
     */
    private void updateTurnArrow(int index, int length) {
        HWLogWrapper.logDebug("nv", "addTurnArrow:index=" + index + ",length=" + length);
        if (this.mainRoute != null) {
            if (naviDisplayState.getTrafficVisible()) {
                this.mainRoute.a(index, length);
            } else {
                this.mainRoute.a(-1, 0);
            }
        }
    }

    /**
     * Stores the flag for lights that addLights creates later, then applies it to the existing
     * ones.
     */
    @Override
    public void setLightsVisible(final boolean visible) {
        HWLogWrapper.logDebug("nv", "setLightsVisible = " + visible);
        naviDisplayState.setCarIconVisible(visible);
        setLightsVisibility(visible);
    }

    /**
     * Forwards enlarged-view data to the map and returns its result.
     */
    @Override
    public boolean setVecEnlargeData(String name, byte[] data, long len) {
        return map.a(name, data, len);
    }

    /**
     * Forwards the visible area and scale for the enlarged view to the map.
     */
    @Override
    public void setVecEnlargeVisibleArea(int left, int top, int right, int bottom, float scale) {
        map.a(left, top, right, bottom, scale);
    }

    /**
     * Null data returns false without touching the map. Otherwise it sets the area, loads the data
     * with its full length (the result is only logged), and returns the result of showing the view
     * under that name.
     */
    @Override
    public boolean showVecEnlarge(String name, int x, int y, int width, int height, float maxScale, byte[] data) {
        if (data == null) {
            return false;
        } else {
            map.a(x, y, width, height, maxScale);
            HWLogWrapper.logDebug("nv_v", "[showVecEnlarge] setVecEnlargeData setVecData = " + map.a(name, data, data.length) + " key = " + name);
            return map.a(name, true);
        }
    }

    /**
     * Keeps the result of hiding the view under that name, then calls map.a(name), and returns the
     * hide result.
     */
    @Override
    public boolean hideVecEnlarge(String name) {
        boolean result = map.a(name, false);
        map.a(name);
        return result;
    }

    /**
     * Changes visibility only; the markers stay in the list and on the camera collision list.
     */
    private void setLightsVisibility(boolean isShow) {
        if (lights != null && lights.size() > 0) {
            for (int i = 0; i < lights.size(); i++) {
                o lightMarker = lights.get(i);
                if (lightMarker != null) {
                    lightMarker.setVisible(isShow);
                }
            }
        }
    }

    /**
     * The same flag goes to two settings on map.k(); changeNaviStatus passes false for status 5
     * and true for every other status.
     */
    private void setMapGestureRule(boolean scale) {
        HWLogWrapper.logDebug("nv", "setMapGestureRule = " + scale);
        map.k().e(scale);
        map.k().d(scale);
    }

    /**
     * A null marker is ignored, and any Throwable from the map is swallowed, so the caller gets no
     * sign of failure.
     */
    @Override
    public void addBusinessMarker(o marker) {
        if (marker != null) {
            try {
                map.H().addBusinessMarker(marker);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Removes the marker by its id; a null marker is ignored and failures are swallowed, as in
     * addBusinessMarker.
     */
    @Override
    public void removeBusinessMarker(o marker) {
        if (marker != null) {
            try {
                map.H().removeBusinessMarker(marker.getId());
            } catch (Throwable e) {

            }
        }
    }
}
