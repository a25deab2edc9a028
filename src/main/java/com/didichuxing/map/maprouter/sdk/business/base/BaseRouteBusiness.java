/*
 * Turns route, driver, passenger and order updates into map markers and camera moves for a
 * BusinessView. Almost every marker operation is delegated to a MarkerManager, which the
 * constructor builds over the view's map and application context. The class keeps the state that
 * subclasses reuse: config for z-index layers and flags, currentMarker, the last shown location,
 * the route padding, and the bound order and route params. getRouteLines collects the markers
 * selected by bit flags in the configured zoom level, and setRouteVisible fits the camera to them
 * using that padding. Several hooks are empty here, and RouteOverlayBusiness overrides some of
 * them.
 */
package com.didichuxing.map.maprouter.sdk.business.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapCameraUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.DLog;
import com.didi.common.map.util.LatLngUtils;
import com.didi.map.sdk.model.LocationInfo2;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.util.HawaiiRevisionHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.map.maprouter.sdk.IMapRouterContract;
import com.didichuxing.map.maprouter.sdk.business.config.BusinessInfo;
import com.didichuxing.map.maprouter.sdk.business.contract.BusinessView;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.bubble.MarkerManager;
import com.didichuxing.map.maprouter.sdk.modules.bubble.PassengerMarkerSet;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.util.VisibleRegionUtils;
import com.didichuxing.nightmode.sdk.NightModeState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRouteBusiness implements BusinessView {
    protected Context context;
    protected DidiMap2 map;
    protected BusinessInfo config;
    /**
     * Included in camera fitting when FLAG_CURRENT_MARKER is set. Its presence also enables the
     * extra left padding for the Google vendor in setRouteVisible.
     */
    protected Marker currentMarker;
    /**
     * Hidden mirror markers keyed by source marker id. getOrCreateMarker creates the cache lazily,
     * and hideRoute removes its markers from the map and drops it.
     */
    protected HashMap<String, Marker> markerCache;
    /**
     * Center used to mirror passenger markers. No mirror markers are made while it is null.
     */
    protected LatLng location;
    protected MarkerManager overlayManager;

    protected IMapRouterContract.IViewInternal view;

    /**
     * Set by showRouteDetail. setRouteVisible adds it to the camera padding when
     * RouterUtils.isHkApp holds, and uses it for the Google-vendor left adjustment.
     */
    protected Padding routePadding;

    protected boolean followLocation = false;
    protected RouteParams mapInfo;
    /**
     * setRouteColor compares the incoming id with this field and returns early on a match.
     * endIconRes plays the same role for setTopPadding.
     */
    private int startIconRes = -999;
    private int endIconRes = -999;

    protected OrderInfo orderInfo;

    public BaseRouteBusiness(IMapRouterContract.IViewInternal view,
                             BusinessInfo info) {
        // The view must be non-null and already hold a map view, because both are dereferenced
        // here.
        this.context = view.getApplicationContext();
        this.map = view.getMapView().getMap();
        this.view = view;
        this.config = info;

        // Created once here. hideRoute only removes the manager's markers, so the same manager
        // keeps serving later draws.
        this.overlayManager = new MarkerManager(map, context);
    }

    @Override
    public void clearRoute() {

    }

    @Override
    public void updateDriverLocation(DIDILocation location) {

    }

    @Override
    public void showLocation(LatLng latLng) {
        this.location = latLng;
    }

    @Override
    public void drawOverlay(Marker marker) {
        // Replaces the marker that getRouteLines returns for FLAG_CURRENT_MARKER.
        currentMarker = marker;
    }

    @Override
    public void hideRoute() {
        // The subclass clearRoute runs first, so hooks such as the navigator cleanup in
        // RouteOverlayBusiness happen before the markers are removed.
        clearRoute();

        if (overlayManager != null) {
            overlayManager.removeAllMarkers();
        }

        if (this.markerCache != null) {
            // Each cached mirror marker is removed from the map. The cache is then cleared and
            // nulled, so getOrCreateMarker starts a new one.
            for (Map.Entry<String, Marker> entry : markerCache.entrySet()) {
                if (map != null) {
                    map.remove(entry.getValue());
                }
            }
            markerCache.clear();
            markerCache = null;
        }
    }

    @Override
    public void drawRoute(List<RoutePoint> points, boolean isRouteSearchSuccess,
                          NamedPoint currentNamePoint, boolean isAlternative) {
        if (points != null && !points.isEmpty()) {
            // Old markers are removed only when new points arrive; a null or empty list leaves the
            // map as it is.
            overlayManager.clearMarkers();

            // serialNo counts only valid points, so each drawn point sits one z-index lower than
            // the one before. With routeLayer 90 and three valid points, the layers are 90, 89 and
            // 88, and skipped null points leave no gap. Config must be set, because its layer is
            // read without a null check.
            int serialNo = 0;
            for (RoutePoint point : points) {
                if (point != null && point.getLatLng() != null) {
                    overlayManager.addPassPoint(point.getLatLng(),
                            config.routeLayer - serialNo);
                    ++serialNo;
                }
            }
        }
    }

    @Override
    public void applyRouteStyle(PointSnapshot snapshot) {
        if (overlayManager != null) {
            overlayManager.updateRoute(snapshot, config.routeLayer);
        }
    }

    /**
     * Takes a drawable resource id, not a color value: the resource is loaded as a BitmapDrawable
     * and becomes the start marker icon. CameraStateController passes start point icon ids here.
     */
    @Override
    public void setRouteColor(int color) {
        try {
            if (startIconRes == color) {
                return;
            }
            Drawable drawable = context.getResources().getDrawable(color);
            if (overlayManager != null && drawable != null) {
                overlayManager.setStartIcon(((BitmapDrawable) drawable).getBitmap());
            }
        } catch (Exception e) {
            DLog.d("Marker", "UBAnim updateStartMarkerIcon: exception: " + e.getMessage());
        }
    }

    /**
     * The value is used as a drawable resource id for the end marker icon, following the same
     * steps as setRouteColor but with endIconRes. CameraStateController passes end point icon ids
     * here.
     */
    @Override
    public void setTopPadding(int topPadding) {
        try {
            if (endIconRes == topPadding) {
                return;
            }
            Drawable drawable = context.getResources().getDrawable(topPadding);
            if (overlayManager != null && drawable != null) {
                overlayManager.setEndIcon(((BitmapDrawable) drawable).getBitmap());
            }
        } catch (Exception e) {
            DLog.d("Marker", "UBAnim updateEndMarkerIcon: exception: " + e.getMessage());
        }
    }

    @Override
    public void setMarkerAt(int index, LatLng location) {
        if (overlayManager != null) {
            // Tip markers use the pass layer from config, and refresh removes the tip marker
            // again.
            overlayManager.addTipMarker(index, location, config.passLayer);
        }
    }

    @Override
    public void refresh() {
        if (overlayManager != null) {
            overlayManager.removeTipMarker();
        }
    }

    @Override
    public void addMapElements(List<LocationInfo2> locationInfo2s) {
        // Null or empty lists are ignored, so nothing is sent to the manager in that case.
        if (overlayManager != null && locationInfo2s != null && locationInfo2s.size() > 0) {
            overlayManager.addPassengers(locationInfo2s, config.passengerLevel);
        }
    }

    @Override
    public void addMapElement(LocationInfo2 locationInfo2s) {
        if (overlayManager != null) {
            overlayManager.updatePassengers(locationInfo2s);
        }
    }

    @Override
    public void setStartPoint(LatLng position) {
        if (overlayManager != null && config != null && position != null) {
            RouterUtils.logDebugFormat("Marker", "updateStartMarker:%s", position.toString());
            overlayManager.addStartMarker(LocationConverter.fromLatLng(position),
                    config.startLayer);
        }
    }

    @Override
    public void showDestination(LatLng position) {
        if (overlayManager != null && config != null && position != null) {
            RouterUtils.logDebugFormat("Marker", "updateEndMarker:%s", position.toString());
            overlayManager.addEndMarker(LocationConverter.fromLatLng(position),
                    config.endLayer);
        }
    }

    @Override
    public void showRouteDetail(Padding padding) {
        // Only stored here; setRouteVisible reads it on the next fit.
        this.routePadding = padding;
    }

    /**
     * Returns the configured zoom level regardless of pushBackMap. getRouteLines reads the value
     * as a bit mask of FLAG_ constants, and subclasses can override this method to vary the mask.
     */
    public int getZoomLevel(boolean pushBackMap) {
        return config.zoomLevel;
    }

    @Override
    public List<MapElement> getRouteLines(boolean pushBackMap, boolean poiMarkerDisabled) {
        // Both return paths give back this new list, which stays empty when config is null.
        List<MapElement> result = new ArrayList<>();

        if (config == null) {
            return result;
        }

        int zoomLevel = getZoomLevel(pushBackMap);

        // Each block adds one marker group only when all bits of its flag are set in the mask.
        // With only FLAG_START_MARKER and FLAG_END_MARKER set, just those two markers are
        // returned, plus their info markers when poiMarkerDisabled is true.
        if ((zoomLevel & BusinessInfo.FLAG_CURRENT_MARKER) == BusinessInfo.FLAG_CURRENT_MARKER) {
            if (currentMarker != null) {
                result.add(currentMarker);
            }
        }

        if ((zoomLevel & BusinessInfo.FLAG_START_MARKER) == BusinessInfo.FLAG_START_MARKER) {
            // From here on overlayManager is used without a null check, so it must exist whenever
            // config does.
            if (overlayManager.getStartMarker() != null) {
                result.add(overlayManager.getStartMarker());
                if (poiMarkerDisabled) {
                    if (overlayManager.getStartMarker().getInfoWindow() != null
                            && overlayManager.getStartMarker().getInfoWindow().getInfoMarker() != null) {
                        result.add(overlayManager.getStartMarker().getInfoWindow().getInfoMarker());
                    }
                }
            }
        }

        if ((zoomLevel & BusinessInfo.FLAG_END_MARKER) == BusinessInfo.FLAG_END_MARKER) {
            if (overlayManager.getEndMarker() != null) {
                result.add(overlayManager.getEndMarker());
                if (poiMarkerDisabled) {
                    if (overlayManager.getEndMarker().getInfoWindow() != null
                            && overlayManager.getEndMarker().getInfoWindow().getInfoMarker() != null) {
                        result.add(overlayManager.getEndMarker().getInfoWindow().getInfoMarker());
                    }
                }
            }
        }

        if ((zoomLevel & BusinessInfo.FLAG_PASSENGERS) == BusinessInfo.FLAG_PASSENGERS) {
            List<PassengerMarkerSet> passengers = overlayManager.getPassengerMarkers();
            if (passengers != null && passengers.size() > 0) {
                for (PassengerMarkerSet passenger : passengers) {
                    // Passengers without a halo marker are skipped entirely, even if their main
                    // marker exists.
                    if (passenger == null || passenger.haloMarker == null) {
                        continue;
                    }
                    if (passenger.haloMarker != null) {
                        result.add(passenger.haloMarker);
                    }
                    if (passenger.marker != null) {
                        result.add(passenger.marker);
                    }
                    // Outside push-back mode each passenger also adds a hidden mirror marker, so
                    // fitting the camera to the list keeps the last shown location near the
                    // middle. No mirror marker is added while location is unset.
                    if (!pushBackMap
                            && passenger.marker != null) {
                        Marker marker = getOrCreateMarker(passenger.marker);
                        if (marker != null) {
                            result.add(marker);
                        }
                    }
                }

            }
        }

        if ((zoomLevel & BusinessInfo.FLAG_PASS_POINTS) == BusinessInfo.FLAG_PASS_POINTS) {
            if (overlayManager.getPassPointMarkers() != null && !overlayManager.getPassPointMarkers().isEmpty()) {
                // Push-back mode fits all pass points; otherwise only the first pass point marker
                // is included.
                if (pushBackMap) {
                    if (overlayManager.getPassPointMarkers() != null) {
                        result.addAll(overlayManager.getPassPointMarkers());
                    }
                } else {
                    if (overlayManager.getPassPointMarkers() != null
                            && overlayManager.getPassPointMarkers().size() > 0) {
                        result.add(overlayManager.getPassPointMarkers().get(0));
                    }
                }
            }
        }

        if ((zoomLevel & BusinessInfo.FLAG_ROUTE_PASS_POINTS) == BusinessInfo.FLAG_ROUTE_PASS_POINTS) {
            // Route pass markers are added in full in either mode.
            if (overlayManager.getRoutePassMarkers() != null && !overlayManager.getRoutePassMarkers().isEmpty()) {
                if (overlayManager.getRoutePassMarkers() != null) {
                    result.addAll(overlayManager.getRoutePassMarkers());
                }
            }
        }
        return result;
    }

    @Override
    public void setRouteVisible(boolean pushBackMap, boolean poiMarkerDisabled) {
        List<MapElement> list = getRouteLines(poiMarkerDisabled, false);
        // An empty selection leaves nothing to fit, so the camera is not moved.
        if (list == null || list.size() <= 0) {
            RouterUtils.logDebugFormat("Marker", "not need zoom back2");
            return;
        }

        // Outside push-back mode the camera stays put when every element already lies inside the
        // visible rect and VisibleRegionUtils reports no zoom is needed. Push-back mode skips this
        // check.
        if (!pushBackMap && VisibleRegionUtils.isCarInVisibleRect(list, context, map, routePadding)
                && !VisibleRegionUtils.isNeedZoom(context, map, list)) {
            RouterUtils.logDebugFormat("Marker", "not need zoom back1");
            return;
        }

        Padding padding = VisibleRegionUtils.getPadding(context);

        // When RouterUtils.isHkApp holds, the route detail padding is added side by side to the
        // base padding from VisibleRegionUtils.
        if (RouterUtils.isHkApp(context) && routePadding != null) {
            padding.left += routePadding.left;
            padding.right += routePadding.right;
            padding.top += routePadding.top;
            padding.bottom += routePadding.bottom;
        }

        // This applies with the Google vendor, when RouterUtils.isJpApp is false, and when both
        // routePadding and currentMarker exist. The left padding then grows by the route padding's
        // right minus its left: for left 20 and right 100 it grows by 80, and by a negative amount
        // if left exceeds right. bindOrder must have supplied route params with a vendor name.
        if (mapInfo != null && mapInfo.getVendorName().equalsIgnoreCase(MapVendor.GOOGLE.toString())
                && !RouterUtils.isJpApp(context)) {
            if (routePadding != null && currentMarker != null) {
                padding.left += (routePadding.right - routePadding.left);
            }
        }

        // A single marker is centered at zoom 12 with the map's current padding, so the padding
        // computed above is not used in this case.
        if (list.size() == 1) {
            MapElement overlay = list.get(0);
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                if (map != null && marker != null && marker.getPosition() != null) {
                    MapCameraUtils.zoomToPosition(map, true, 12f, marker.getPosition(), map.getPadding(), null);
                    return;
                }
            }
        }

        if (map != null) {
            // config.useZoomAnimation decides whether the fit is animated. Both branches pass the
            // map's own padding and the computed padding.
            if (config != null && config.useZoomAnimation) {
                MapCameraUtils.zoomToElements(map, true, list, map.getPadding(),
                        new MapPadding(
                                padding.left,
                                padding.top,
                                padding.right,
                                padding.bottom),
                        null);
            } else {
                MapCameraUtils.zoomToElements(map, false, list, map.getPadding(),
                        new MapPadding(
                                padding.left,
                                padding.top,
                                padding.right,
                                padding.bottom),
                        null);
            }
        }

    }

    @Override
    public void bindOrder(OrderInfo info, RouteParams mapInfo) {
        this.orderInfo = info;
        this.mapInfo = mapInfo;
    }

    @Override
    public void setBackground(Drawable icon) {
        if (overlayManager != null && icon != null) {
            // The drawable must be a BitmapDrawable. Unlike setRouteColor there is no catch here,
            // so another drawable type throws.
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            overlayManager.setStartIcon(bitmap);
        }
    }

    /**
     * This method and createTopView return null without a manager. Otherwise the manager decorates
     * the given view for the start and end info windows respectively, under the given night mode
     * state.
     */
    @Override
    public View createOverlayView(View info, NightModeState mode) {
        View view = null;
        if (overlayManager != null) {
            view = overlayManager.decorateStartInfo(info, mode);
        }
        return view;
    }

    @Override
    public View createTopView(View view, NightModeState mode) {
        View bubble = null;
        if (overlayManager != null) {
            bubble = overlayManager.decorateEndInfo(view, mode);
        }

        return bubble;
    }

    @Override
    public void showTitle(String title) {
        // showTitle opens the start marker's info window with the title, and reset hides it again;
        // neither one touches the end marker.
        if (overlayManager != null) {
            overlayManager.showStartInfoWindow(title);
        }
    }

    @Override
    public void reset() {
        if (overlayManager != null) {
            overlayManager.hideStartInfoWindow();
        }
    }

    @Override
    public void setTrafficVisible(boolean isVisible) {
        // Only records the flag in followLocation; no marker or layer changes here.
        this.followLocation = isVisible;
    }

    @Override
    public void setEnabled(boolean nightModeEnabled) {
        // Night mode reaches the markers only when HawaiiRevisionHelper's isRevision() is true;
        // otherwise the call is ignored.
        if (overlayManager != null && HawaiiRevisionHelper.getInstance().isRevision()) {
            overlayManager.setNightMode(nightModeEnabled);
        }
    }

    /**
     * Returns a hidden marker at the marker's position mirrored about location. Each marker id gets
     * its own cached copy, and cached copies are repositioned on later calls.
     */
    private Marker getOrCreateMarker(Marker marker) {
        Marker result = null;
        if (marker == null) {
            return null;
        }
        // Both map and location are needed. Without either the method returns null, and
        // getRouteLines adds nothing for that passenger.
        if (map != null && location != null) {
            if (markerCache == null) {
                markerCache = new HashMap<>();
            }
            // The key is the source marker id as a string, so each passenger marker maps to one
            // mirror, which is moved on later calls instead of being added again.
            result = markerCache.get(String.valueOf(marker.getId()));
            if (result != null) {
                result.setPosition(LatLngUtils.symmetricPoint(marker.getPosition(), location));
            } else {
                MarkerOptions option = new MarkerOptions();
                // The mirror is invisible and reuses the source icon, so it affects only the
                // camera bounds and is never shown to the user.
                option.visible(false);
                option.icon(marker.getIcon());
                option.position(LatLngUtils.symmetricPoint(marker.getPosition(), location));
                result = map.addMarker(option);

                markerCache.put(String.valueOf(marker.getId()), result);
            }
        }

        return result;
    }

}
