/*
 * Draws and removes the route markers on a DidiMap2: one start and one end marker, point markers
 * split into three lists by selection and point type, pass-point markers, via-point markers
 * rebuilt from a PointSnapshot, and a single traffic-tip marker. Passenger markers go to a
 * PassengerMarkerDrawer that is created on first need. Every marker this class draws itself goes
 * through the private createMarker, which scales the resource bitmap for the display and returns
 * null when the map, context or bitmap is missing or the map throws. The start and end markers are
 * handed to a DriverBubble so it can attach bubbles to them. The nightMode flag picks icon
 * variants when markers are created and is reapplied by setNightMode, while removeAllMarkers tears
 * down everything.
 */
package com.didichuxing.map.maprouter.sdk.modules.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.DidiMap2;
import com.didi.common.map.MapVendor;
import com.didi.common.map.listener.OnInfoWindowClickListener;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.DisplayUtils;
import com.didi.map.sdk.model.LocationInfo2;
import com.didichuxing.map.maprouter.sdk.MapRouterDrawables;
import com.didichuxing.map.maprouter.sdk.business.point.RoutePoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEngine;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEvents;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewTracker;
import com.didichuxing.map.maprouter.sdk.util.BitmapUtils;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.widget.LightNavSmallStreetView;
import com.didichuxing.nightmode.sdk.NightModeState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarkerManager {
    /**
     * Unselected markers for points of type 0. Like the other lists, it stays null until the first
     * add and is set back to null when cleared, so readers must null-check it.
     */
    private List<Marker> directionMarkers;
    /**
     * Unselected markers for points of any type other than 0.
     */
    private List<Marker> plainMarkers;
    /**
     * Markers added with isSelected true, whatever their point type. setNightMode does not re-icon
     * this list.
     */
    private List<Marker> selectedMarkers;
    /**
     * Filled by addPassPoint. getPassPointMarkers returns this live list, which may be null.
     */
    private List<Marker> passPointMarkers;
    /**
     * Built by updateRoute, one entry per snapshot point whose status is not 1.
     */
    private List<Marker> routePassMarkers;
    /**
     * At most one tip marker exists, because addTipMarker removes the previous one before drawing.
     */
    private Marker tipMarker;
    private Marker endMarker;
    private Marker startMarker;
    /**
     * Custom start icon, remembered so that a start marker created later by addStartMarker gets it
     * instead of the default resource. Removing markers keeps it.
     */
    private Bitmap startBitmap;
    /**
     * Custom end icon, kept for the same reason as startBitmap.
     */
    private Bitmap endBitmap;
    private DidiMap2 map;
    private Context context;
    /**
     * Created on first use by addPassengers or addStartMarker, and dropped by removeAllMarkers so
     * the next add starts from an empty drawer.
     */
    private BubbleProvider passengerDrawer;
    /**
     * Last snapshot that updateRoute drew or cleared. A new snapshot that matches it causes no
     * redraw.
     */
    private PointSnapshot routeData;
    /**
     * Created once in the constructor and never reassigned. removeAllMarkers releases it but keeps
     * the reference.
     */
    private DriverBubble infoHelper;
    /**
     * Chooses day or night icon variants for markers created from now on. setNightMode changes it
     * and re-icons the existing start, end, direction and plain markers.
     */
    private boolean nightMode = false;
    private static String TAG = "MarkerManager";

    public MarkerManager(DidiMap2 map, Context context) {
        this.map = map;
        this.context = context;
        // The bubble helper shares this manager's map and context, so the bubbles it shows sit on
        // the same map as the markers.
        this.infoHelper = new DriverBubble(this.context, map);
    }

    /**
     * Skips null or invalid coordinates. The marker is centered on the point, with anchor 0.5/0.5,
     * no rotation and no tag. If createMarker yields null, nothing is stored, although the list
     * has already been created.
     */
    public void addPassPoint(LatLng latLng, int zIndex) {
        if (latLng == null || !LocationConverter.isValidLatLng(latLng)) {
            return;
        }
        if (passPointMarkers == null) {
            passPointMarkers = new ArrayList<Marker>();
        }
        RouterUtils.logDebugFormat(TAG, "draw passpoint:" + latLng.toString());
        Marker passPointMarker = createMarker(MapRouterDrawables.getPassPointIcon(), latLng, 0.0f, 0.5f, 0.5f, zIndex, "");
        if (passPointMarker != null) {
            this.passPointMarkers.add(passPointMarker);
        }
    }

    /**
     * The point type picks the icon and the list. For example, a type 0 point with isSelected
     * false gets the start icon and goes to directionMarkers. A type 2 point with isSelected true
     * gets the end icon and goes to selectedMarkers. Night mode also affects the icon.
     */
    public void addPointMarker(RoutePoint point, int zIndex, boolean isSelected) {
        if (point == null || !LocationConverter.isValidLatLng(point.getLatLng())) {
            return;
        }
        RouterUtils.logDebugFormat(TAG, "draw passpoint:" + point.toString());
        boolean isDirect = false;
        if (point.getType() == 0) {
            isDirect = true;
        }

        int icon;
        if (isDirect) {
            icon = MapRouterDrawables.getCarpoolStartIcon(isSelected, this.nightMode);
        } else {
            icon = MapRouterDrawables.getCarpoolEndIcon(isSelected, this.nightMode);
        }

        // The value from getNaviScale is passed as the anchor Y, so selection changes where the
        // icon hangs from the point. createMarker does not use it as a size.
        float iconScale = MapRouterDrawables.getNaviScale(isSelected);
        Marker marker = createMarker(icon, point.getLatLng(), 0.0f, 0.5f, iconScale, zIndex, "");
        if (marker == null) {
            return;
        }
        if (isSelected) {
            if (this.selectedMarkers == null) {
                this.selectedMarkers = new ArrayList<Marker>();
            }

            this.selectedMarkers.add(marker);
        } else {
            if (isDirect) {
                if (this.directionMarkers == null) {
                    this.directionMarkers = new ArrayList<Marker>();
                }

                this.directionMarkers.add(marker);
            } else {
                if (this.plainMarkers == null) {
                    this.plainMarkers = new ArrayList<Marker>();
                }

                this.plainMarkers.add(marker);
            }
        }
    }

    /**
     * Each point's z-index is baseZIndex minus its list index, so earlier points draw above later
     * ones. For example, with baseZIndex 100, includeFirst false and three points, index 0 is
     * skipped, index 1 gets 99 and index 2 gets 98. Null entries are skipped but still use up
     * their index.
     */
    public void addPointMarkers(List<RoutePoint> points, boolean includeFirst, int baseZIndex, boolean isSelected) {
        int idx = includeFirst ? 0 : 1;
        if (points != null && points.size() > 0) {
            for (int i = idx; i < points.size(); ++i) {
                RoutePoint p = points.get(i);
                if (p != null) {
                    this.addPointMarker(p, baseZIndex - i, isSelected);
                }
            }
        }
    }

    public List<Marker> getPassPointMarkers() {
        return this.passPointMarkers;
    }

    public List<Marker> getRoutePassMarkers() {
        return this.routePassMarkers;
    }

    /**
     * Removes the pass-point, direction, plain and selected markers and nulls those four lists.
     * Start, end, via-point and tip markers are left alone. The last three lists each have their
     * own catch-all, so a failure in one does not stop the others. When map is null, the lists are
     * still emptied and the markers stay on the map with no reference left here.
     */
    public void clearMarkers() {
        if (this.passPointMarkers != null) {
            Iterator it = this.passPointMarkers.iterator();

            while (it.hasNext()) {
                Marker marker = (Marker) it.next();
                if (this.map != null) {
                    this.map.removeMarker(marker);
                }
            }

            this.passPointMarkers.clear();
            this.passPointMarkers = null;
        }

        try {
            if (this.directionMarkers != null) {
                Iterator it = this.directionMarkers.iterator();

                while (it.hasNext()) {
                    Marker marker = (Marker) it.next();
                    if (this.map != null) {
                        this.map.removeMarker(marker);
                    }
                }

                this.directionMarkers.clear();
                this.directionMarkers = null;
            }
        } catch (Throwable ignored) {
        }

        try {
            if (this.plainMarkers != null) {
                Iterator it = this.plainMarkers.iterator();

                while (it.hasNext()) {
                    Marker marker = (Marker) it.next();
                    if (this.map != null) {
                        this.map.removeMarker(marker);
                    }
                }

                this.plainMarkers.clear();
                this.plainMarkers = null;
            }
        } catch (Throwable ignored) {
        }

        try {
            if (this.selectedMarkers != null) {
                Iterator it = this.selectedMarkers.iterator();

                while (it.hasNext()) {
                    Marker marker = (Marker) it.next();
                    if (this.map != null) {
                        this.map.removeMarker(marker);
                    }
                }

                this.selectedMarkers.clear();
                this.selectedMarkers = null;
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * Passes the location to the drawer's setMarker. With PassengerMarkerDrawer, that removes the
     * markers of that passenger id rather than moving them.
     */
    public void updatePassengers(LocationInfo2 comp) {
        if (this.passengerDrawer != null) {
            this.passengerDrawer.setMarker(comp);
        }

    }

    /**
     * Does nothing unless both map and context are set. Otherwise it removes start and end, the
     * four point lists, the passenger markers (dropping the drawer), the via-point markers and the
     * tip, then releases the bubble helper. startBitmap, endBitmap and routeData are not reset.
     */
    public void removeAllMarkers() {
        if (this.map != null && this.context != null) {
            RouterUtils.logDebugFormat(TAG, "removeAllMarkers");
            if (this.startMarker != null) {
                RouterUtils.logDebugFormat(TAG, "==remove mAboardMarker");
                this.map.removeMarker(this.startMarker);
                this.startMarker = null;
            }

            if (this.endMarker != null) {
                RouterUtils.logDebugFormat(TAG, "==remove DestMarker");
                this.map.removeMarker(this.endMarker);
                this.endMarker = null;
            }

            this.clearMarkers();
            if (this.passengerDrawer != null) {
                RouterUtils.logDebugFormat(TAG, "==removePassengerMarkers");
                this.passengerDrawer.clear();
                this.passengerDrawer = null;
            }

            this.clearRouteMarkers();
            this.removeTipMarker();
            if (this.infoHelper != null) {
                this.infoHelper.release();
            }

        }
    }

    /**
     * Loads the resource, adjusts it for the display and adds a non-draggable, visible marker
     * rotated by direction. It returns null when map or context is null, when the resource gives
     * no descriptor, or when the map throws while adding. location must not be null, because it is
     * read without a check to build a fresh LatLng.
     */
    private Marker createMarker(int iconId, LatLng location, float direction, float anchorX, float anchorY, int zIndex, String layout) {
        if (this.map != null && this.context != null) {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(this.context, iconId);
            if (bitmapDescriptor == null) {
                return null;
            }
            Bitmap b = BitmapUtils.adjustForDisplay(this.context, bitmapDescriptor.getBitmap());
            MarkerOptions markerOptions = (new MarkerOptions()).anchor(anchorX, anchorY).icon(BitmapDescriptorFactory.fromBitmap(b)).position(new LatLng(location.latitude, location.longitude)).rotation(direction);
            markerOptions.draggable(false);
            markerOptions.zIndex(zIndex);
            markerOptions.visible(true);

            Marker result;
            try {
                // A non-empty layout tags the marker so the map can look it up by name
                if (TextUtils.isEmpty(layout)) {
                    result = this.map.addMarker(markerOptions);
                } else {
                    markerOptions.tag(layout);
                    result = this.map.addMarkerWithTag(layout, markerOptions);
                }
            } catch (Exception e) {
                RouterUtils.logDebugFormat(TAG, "addMarker Exception:" + e.toString());
                result = null;
            }

            return result;
        } else {
            return null;
        }
    }

    /**
     * Always stores the bitmap, even null, and applies it at once when a start marker exists.
     * Passing null leaves the current marker's icon as it is, but start markers created later will
     * keep the default resource icon.
     */
    public void setStartIcon(Bitmap bitmap) {
        this.startBitmap = bitmap;
        if (this.startMarker != null && bitmap != null) {
            this.startMarker.setIcon(this.context, BitmapDescriptorFactory.fromBitmap(bitmap));
        }

    }

    public void setEndIcon(Bitmap bitmap) {
        this.endBitmap = bitmap;
        if (this.endMarker != null && bitmap != null) {
            this.endMarker.setIcon(this.context, BitmapDescriptorFactory.fromBitmap(bitmap));
        }

    }

    /**
     * Creates the drawer on first call, then adds or updates each passenger at the same zIndex.
     * The boolean the drawer returns is discarded.
     */
    public void addPassengers(List<LocationInfo2> locationInfo2s, int zIndex) {
        if (this.passengerDrawer == null) {
            this.passengerDrawer = new PassengerMarkerDrawer(this.map, this.context);
        }

        this.passengerDrawer.isBubbleVisible(locationInfo2s, zIndex);
    }

    /**
     * Returns null before any passenger drawer exists, otherwise the drawer's live list.
     */
    public List<PassengerMarkerSet> getPassengerMarkers() {
        return this.passengerDrawer == null ? null : this.passengerDrawer.getPoints();
    }

    /**
     * Rejects null or invalid coordinates with false. A valid call always records the position on
     * the passenger drawer, creating the drawer if needed. An existing start marker is moved,
     * re-layered and rotated in place and keeps its icon. Otherwise a new one is created with the
     * pickup_point tag.
     */
    public boolean addStartMarker(GeoPoint fLocation, int zIndex) {
        if (fLocation != null && LocationConverter.isValidCoordinate(fLocation.latitude, fLocation.longitude)) {
            if (this.passengerDrawer == null) {
                this.passengerDrawer = new PassengerMarkerDrawer(this.map, this.context);
            }

            this.passengerDrawer.setPosition(new LatLng(fLocation.latitude, fLocation.longitude));
            if (this.startMarker != null) {
                RouterUtils.logDebugFormat(TAG, "==addStartMarker exist!");
                this.startMarker.setPosition(new LatLng(fLocation.latitude, fLocation.longitude));
                this.startMarker.setZIndex(zIndex);
                this.startMarker.setRotation(fLocation.direction);
                if (this.infoHelper != null) {
                    this.infoHelper.setStartMarker(this.startMarker);
                }

                return true;
            } else {
                RouterUtils.logDebugFormat(TAG, "==addStartMarker init!");
                int iconId = MapRouterDrawables.getStartPointNightIcon(this.nightMode);
                // getRouteIconScale is used as the anchor Y for both the start and the end marker.
                float anchor_y = MapRouterDrawables.getRouteIconScale();
                this.startMarker = this.createMarker(iconId, new LatLng(fLocation.latitude, fLocation.longitude), 0.0f, 0.5f, anchor_y, zIndex, "pickup_point");
                // Runs after creation so a remembered custom bitmap replaces the default resource
                // icon.
                this.setStartIcon(this.startBitmap);
                if (this.infoHelper != null) {
                    this.infoHelper.setStartMarker(this.startMarker);
                }

                // The bubble helper has already been given the marker even if it is null. The
                // caller learns of a failed creation only through the false result.
                return this.startMarker != null;
            }
        } else {
            return false;
        }
    }

    /**
     * Mirrors addStartMarker for the destination, with the destination_point tag. Unlike
     * addStartMarker, it does not check the coordinates and does not touch the passenger drawer.
     */
    public boolean addEndMarker(GeoPoint fLocation, int zIndex) {
        if (this.endMarker != null) {
            RouterUtils.logDebugFormat(TAG, "==addEndMarker exist!");
            this.endMarker.setPosition(new LatLng(fLocation.latitude, fLocation.longitude));
            this.endMarker.setZIndex(zIndex);
            this.endMarker.setRotation(fLocation.direction);
            if (this.infoHelper != null) {
                this.infoHelper.setEndMarker(this.endMarker);
            }

            return true;
        } else {
            RouterUtils.logDebugFormat(TAG, "==addEndMarker init!");
            int iconId = MapRouterDrawables.getEndPointNightIcon(this.nightMode);
            float anchor_y = MapRouterDrawables.getRouteIconScale();
            this.endMarker = this.createMarker(iconId, new LatLng(fLocation.latitude, fLocation.longitude), 0.0f, 0.5f, anchor_y, zIndex, "destination_point");
            this.setEndIcon(this.endBitmap);
            if (this.infoHelper != null) {
                this.infoHelper.setEndMarker(this.endMarker);
            }

            return this.endMarker != null;
        }
    }

    public Marker getStartMarker() {
        return this.startMarker;
    }

    public Marker getEndMarker() {
        return this.endMarker;
    }

    /**
     * An empty list is left as it is, not set to null, so only a non-empty list is reset to null.
     */
    private void clearRouteMarkers() {
        if (this.routePassMarkers != null && this.routePassMarkers.size() != 0) {
            Iterator it = this.routePassMarkers.iterator();

            while (it.hasNext()) {
                Marker m = (Marker) it.next();
                if (this.map != null) {
                    this.map.removeMarker(m);
                }
            }

            this.routePassMarkers.clear();
            this.routePassMarkers = null;
        }
    }

    /**
     * A null or empty snapshot clears the via markers and stores loc, which may be null. A
     * non-empty snapshot redraws only when map is set and loc does not match the stored one. For
     * example, with zIndex 50 and point statuses [0, 1, 0], markers go at z 50 and 48 and index 1
     * is skipped. When map is null, nothing changes, not even routeData.
     */
    public void updateRoute(PointSnapshot loc, int zIndex) {
        if (loc != null && loc.points != null && loc.points.size() != 0) {
            if (this.map != null && !loc.matches(this.routeData)) {
                // Stored before drawing, so a repeat of the same snapshot is skipped even if some
                // of its markers failed to be created.
                this.routeData = loc;
                this.clearRouteMarkers();
                if (loc.points != null && loc.points.size() > 0) {
                    this.routePassMarkers = new ArrayList<Marker>();

                    for (int idx = 0; idx < loc.points.size(); ++idx) {
                        // points of type 1 get no via-point marker
                        if (loc.points.get(idx).status != 1) {
                            Marker pickinfoMarker = this.createMarker(MapRouterDrawables.getViaPointIcon(), loc.points.get(idx).position, 0.0f, 0.5f, 0.5f, zIndex - idx, "pass_point");
                            this.routePassMarkers.add(pickinfoMarker);
                        }
                    }
                }
            }

        } else {
            this.clearRouteMarkers();
            this.routeData = loc;
        }
    }

    /**
     * Always removes the old tip first. A result of -1 from getTrafficReportIcon means there is no
     * icon for this status, and no new tip is drawn. latLng is passed on without a check.
     */
    public void addTipMarker(int status, LatLng latLng, int zIndex) {
        this.removeTipMarker();
        int id = MapRouterDrawables.getTrafficReportIcon(status, this.nightMode);
        if (id != -1) {
            this.tipMarker = this.createMarker(id, latLng, 0.0f, 0.5f, 0.5f, zIndex, "");
        }

    }

    /**
     * When map is null, the reference is kept, so a later call with a map can still remove the
     * marker.
     */
    public void removeTipMarker() {
        if (this.tipMarker != null) {
            if (this.map != null) {
                this.map.removeMarker(this.tipMarker);
                this.tipMarker = null;
            }

        }
    }

    /**
     * Returns the same view only after the helper has shown the start bubble with it. It returns
     * null when there is no start marker or when context, map or helper is missing.
     */
    public View decorateStartInfo(View view, NightModeState nightModeState) {
        if (this.startMarker == null) {
            return null;
        }
        if (this.context != null && this.map != null && this.infoHelper != null) {
            this.infoHelper.showStartBubble(view, nightModeState);
            return view;
        }
        return null;
    }

    public View decorateEndInfo(View view, NightModeState nightModeState) {
        if (this.endMarker == null) {
            return null;
        }
        if (this.context != null && this.map != null && this.infoHelper != null) {
            this.infoHelper.showEndBubble(view, nightModeState);
            return view;
        }
        return null;
    }

    /**
     * Shows a street-view preview in an info window above the start marker. It needs the start
     * marker, context, map and an info window, and returns silently if any is missing. Clicking
     * the window hides it, records tracker state and posts a StreetViewEventOrder on the default
     * EventBus. Showing the window switches the street-view engine to its small mode and reports
     * success.
     */
    public void showStartInfoWindow(String content) {
        if (this.startMarker != null) {
            if (this.context != null) {
                if (this.map != null) {
                    InfoWindow infoWindow = this.startMarker.getInfoWindow(this.map, this.context);
                    if (infoWindow != null) {
                        infoWindow.setPosition(InfoWindow.Position.TOP);
                        LightNavSmallStreetView streetView = this.createStreetView();
                        if (streetView == null) {
                            return;
                        }

                        streetView.setStreetViewContent(content);
                        infoWindow.setView(streetView);
                        infoWindow.getInfoWindowOptions().setClickable(false);
                        // The anchor override applies only when the map vendor is not
                        // MapVendor.DIDI. That vendor keeps its default anchor.
                        if (this.map.getMapVendor() != MapVendor.DIDI) {
                            infoWindow.getInfoWindowOptions().setAnchor(0.5f, 1.1f);
                        }

                        infoWindow.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                MarkerManager.this.startMarker.hideInfoWindow();
                                StreetViewTracker.getInstance().reportDetail();
                                StreetViewTracker.getInstance().setType(0);
                                StreetViewTracker.getInstance().setOpenType(5);
                                EventBus.getDefault().post(new StreetViewEvents.StreetViewEventOrder());
                            }
                        });
                        StreetViewEngine.getInstance(this.context).setArrivedState(StreetViewEngine.MODE_SMALL);
                        StreetViewTracker.getInstance().reportSuccess(this.context, 0);
                    }
                }
            }
        }
    }

    /**
     * Builds the preview view at a fixed 61.5 by 44 dp, converted to pixels for this context.
     */
    private LightNavSmallStreetView createStreetView() {
        LightNavSmallStreetView orderView = new LightNavSmallStreetView(this.context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(this.context, 61.5f), DisplayUtils.dip2px(this.context, 44.0f));
        orderView.setLayoutParams(params);
        return orderView;
    }

    public void hideStartInfoWindow() {
        if (this.startMarker != null) {
            this.startMarker.hideInfoWindow();
        }
    }

    /**
     * Only the start and end markers are shown or hidden. All other markers keep their visibility.
     */
    public void setMarkersVisible(boolean visible) {
        if (this.startMarker != null) {
            this.startMarker.setVisible(visible);
        }

        if (this.endMarker != null) {
            this.endMarker.setVisible(visible);
        }

    }

    /**
     * Does nothing when context is null or the mode is unchanged. The flag is set before
     * re-iconing, so markers created afterwards use the new mode even if a step below fails. Each
     * marker group has its own catch-all, so one failure does not block the rest. Selected,
     * pass-point, via-point and tip markers keep their old icons.
     */
    public void setNightMode(boolean mode) {
        if (this.context != null) {
            if (this.nightMode != mode) {
                this.nightMode = mode;

                try {
                    if (this.startMarker != null) {
                        int iconId = MapRouterDrawables.getStartPointNightIcon(mode);
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(this.context, iconId);
                        if (bitmapDescriptor != null) {
                            Bitmap b = BitmapUtils.adjustForDisplay(this.context, bitmapDescriptor.getBitmap());
                            this.startMarker.setIcon(this.context, BitmapDescriptorFactory.fromBitmap(b));
                        }
                    }
                } catch (Throwable ignored) {
                }

                try {
                    if (this.endMarker != null) {
                        int iconId = MapRouterDrawables.getEndPointNightIcon(mode);
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(this.context, iconId);
                        if (bitmapDescriptor != null) {
                            Bitmap b = BitmapUtils.adjustForDisplay(this.context, bitmapDescriptor.getBitmap());
                            this.endMarker.setIcon(this.context, BitmapDescriptorFactory.fromBitmap(b));
                        }
                    }
                } catch (Throwable ignored) {
                }

                try {
                    if (this.directionMarkers != null && this.directionMarkers.size() > 0) {
                        // Uses the unselected icon, because directionMarkers only ever holds
                        // unselected markers. One adjusted bitmap is shared by every marker in the
                        // list.
                        int iconId = MapRouterDrawables.getCarpoolStartIcon(false, mode);
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(this.context, iconId);
                        if (bitmapDescriptor != null) {
                            Bitmap b = BitmapUtils.adjustForDisplay(this.context, bitmapDescriptor.getBitmap());
                            Iterator it = this.directionMarkers.iterator();

                            while (it.hasNext()) {
                                Marker marker = (Marker) it.next();
                                marker.setIcon(this.context, BitmapDescriptorFactory.fromBitmap(b));
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }

                try {
                    if (this.plainMarkers != null && this.plainMarkers.size() > 0) {
                        // Same as above for plainMarkers. This is the last step, so returning on a
                        // missing descriptor skips nothing else.
                        int iconId = MapRouterDrawables.getCarpoolEndIcon(false, mode);
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(this.context, iconId);
                        if (bitmapDescriptor == null) {
                            return;
                        }

                        Bitmap b = BitmapUtils.adjustForDisplay(this.context, bitmapDescriptor.getBitmap());
                        Iterator it = this.plainMarkers.iterator();

                        while (it.hasNext()) {
                            Marker marker = (Marker) it.next();
                            if (marker != null) {
                                marker.setIcon(this.context, BitmapDescriptorFactory.fromBitmap(b));
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }

            }
        }
    }

}
