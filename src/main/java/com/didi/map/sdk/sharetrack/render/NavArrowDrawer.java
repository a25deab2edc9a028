/*
 * Draws a single turn-arrow polygon on the map for the current segment of a route. setRoute copies
 * the points into a native CoordinateList, attaches a camera listener and resets state. setSegment
 * and setVisible then call updateArrow. updateArrow asks the native generator for an outline only
 * when the segment id or visibility changed. Otherwise it just shows or hides the existing
 * polygon, depending on whether the zoom is inside the configured range. The camera listener
 * reruns updateArrow when the zoom moves more than minZoomDiff. Tuning, widths and zoom limits are
 * read once in the constructor.
 */
package com.didi.map.sdk.sharetrack.render;

import android.graphics.Color;
import android.util.Log;

import com.didi.common.map.MapController;
import com.didi.common.map.listener.OnCameraChangeListener;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.map.sdk.maprouter.manager.DriverInfoManager;
import com.didi.map.sdk.sharetrack.arrowgen.Coordinate;
import com.didi.map.sdk.sharetrack.arrowgen.CoordinateList;
import com.didi.map.sdk.sharetrack.arrowgen.GMKGNavigatorTurnArrowGenerator;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.map.sdk.sharetrack.entity.RouteSegment2;
import com.didi.map.sdk.sharetrack.log.ShareTrackLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 画箭头
 */
public class NavArrowDrawer implements ArrowDrawer {

    private static final String TAG = "NavArrowDrawer";

    private MapController map;

    /**
     * Created on the first setRoute and refilled by each later one.
     */
    private CoordinateList arrowList;
    private final GMKGNavigatorTurnArrowGenerator arrowGenerator;

    static {
        // A load failure is only logged; constructing a drawer then fails at its first native
        // call.
        try {
            System.loadLibrary("native_functions");
        } catch (Throwable e) {
            ShareTrackLogger.log(TAG, "load lib exception: " + e.getMessage());
        }
    }

    /**
     * Arrow widths and zoom limits, fixed for the drawer's lifetime once the constructor reads
     * them.
     */
    private double topWidth = 0;
    private double sideWidth = 0;
    private double routeWidth = 0;
    private double maxZoom = 0;
    private double minZoom = 0;
    private double minZoomDiff = 0;
    private double maxScale = 0;

    /**
     * lastSegmentId and lastVisible decide whether updateArrow regenerates the outline. lastZoom
     * is the zoom the camera listener compares against, and stays -1 until the first value is
     * recorded.
     */
    private double lastZoom = -1;
    private int lastSegmentId = -1;
    private double lastAngle = -1;

    private int segmentId = -1;
    private boolean lastSegment = false;
    private boolean lastVisible = true;
    private boolean visible = true;
    /**
     * All three widths are multiplied by this before generation, so a top width of 10 becomes 11.
     */
    private float scaleFactor = 1.1f;

    /**
     * The one polygon on the map; null when no arrow is drawn.
     */
    private Polygon arrowOverlay;

    private List<RouteSegment2> segmentList;

    public NavArrowDrawer() {
        arrowGenerator = new GMKGNavigatorTurnArrowGenerator();
        arrowGenerator.setArrowTopCheckCount(ShareTrackApolloHelper.INSTANCE.getTopCheckCount());
        arrowGenerator.setArrowTopCheckDis(ShareTrackApolloHelper.INSTANCE.getTopCheckDis());
        arrowGenerator.setDebugPrint(false);

        // U-turns default to the left unless the driver's country code appears in the U-turn-right
        // list.
        String cityName = DriverInfoManager.getInstance().getCountryCode();
        boolean routeLeft = ShareTrackApolloHelper.INSTANCE.getUturnRightCountries().contains(cityName) ? false : true;
        arrowGenerator.setDefaultTurnLeftAtUTurn(routeLeft);
        arrowGenerator.setMiniTurnAngle(ShareTrackApolloHelper.INSTANCE.getMiniTurnAngle());
        arrowGenerator.setUTurnAngle(ShareTrackApolloHelper.INSTANCE.getUTurnAngle());

        topWidth = ShareTrackApolloHelper.INSTANCE.getTopWidth();
        sideWidth = ShareTrackApolloHelper.INSTANCE.getSideWidth();
        routeWidth = ShareTrackApolloHelper.INSTANCE.getRouteWidth();
        maxZoom = ShareTrackApolloHelper.INSTANCE.getMaxZoomAndroid();
        minZoom = ShareTrackApolloHelper.INSTANCE.getMinZoomAndroid();
        minZoomDiff = ShareTrackApolloHelper.INSTANCE.getMinZoomDiff();
        maxScale = ShareTrackApolloHelper.INSTANCE.getMaxScale();
    }

    @Override
    public void setMap(MapController map) {
        this.map = map;
    }

    @Override
    public void setRoute(List<LatLng> routePoints, List<RouteSegment2> segmentList) {
        this.segmentList = segmentList;

        if (arrowList == null) {
            arrowList = new CoordinateList();
        }
        arrowList.clear();
        if (routePoints != null && routePoints.size() > 0) {
            for (LatLng point : routePoints) {
                Coordinate coor = new Coordinate();
                coor.setLatitude(point.latitude);
                coor.setLongitude(point.longitude);
                arrowList.add(coor);
            }
        }

        // Removing before adding keeps the listener registered only once across repeated setRoute
        // calls.
        if (map != null) {
            map.removeOnCameraChangeListener(cameraListener);
            map.addOnCameraChangeListener(cameraListener);
        }
        // Resetting forgets the last segment and zoom, so the next valid setSegment always
        // regenerates against the new route.
        resetState();
    }

    @Override
    public void setSegment(int id, boolean lastSegment) {
        // Negative ids, such as the -1 the data manager reports for no segment, are ignored and
        // the current arrow stays as it is.
        if (id < 0) {
            return;
        }
        segmentId = id;
        this.lastSegment = lastSegment;
        updateArrow();
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        updateArrow();
    }

    @Override
    public void clear() {
        map.removeOnCameraChangeListener(cameraListener);
        removeArrow();
    }

    private void updateArrow() {
        if (map == null || map.getCameraPosition() == null || arrowGenerator == null
                || arrowList == null || arrowList.size() <= 0) {
            return;
        }
        // On the last segment the arrow is removed and no other state changes.
        if (lastSegment) {
            removeArrow();
            return;
        }
        // Hiding removes the polygon outright and records invisibility, so the next visible call
        // sees a change and rebuilds it.
        if (!visible) {
            lastVisible = visible;
            removeArrow();
            return;
        }

        boolean needCalc = true;
        if (lastSegmentId == segmentId) {
            needCalc = false;
        }
        if (lastVisible != visible) {
            needCalc = true;
        }
        // Same segment and visibility: only the zoom decides. For example, with limits 14 to 20, a
        // zoom of 13 hides the arrow and 15 shows it.
        if (!needCalc) {
            if (map.getCameraPosition().zoom < minZoom || map.getCameraPosition().zoom > maxZoom) {
                hideArrow();
            } else {
                showArrow();
            }
            return;
        }
        // State is recorded before the range check, so an out-of-range id is not retried until the
        // segment id changes.
        lastSegmentId = segmentId;
        lastZoom = map.getCameraPosition().zoom;
        lastVisible = visible;
        if (segmentId < 0 || segmentId >= arrowList.size()) {
            return;
        }

        // Front and back distances are read from the helper on every call, unlike the widths,
        // which are cached.
        CoordinateList list = arrowGenerator.getArrowPoints(arrowList, segmentId,
                ShareTrackApolloHelper.INSTANCE.getFrontDis(),
                ShareTrackApolloHelper.INSTANCE.getBackDis(),
                topWidth * scaleFactor,
                sideWidth * scaleFactor,
                routeWidth * scaleFactor
        );

        PolygonOptions options = new PolygonOptions();
        // The polygon starts hidden when the current zoom is outside the configured range.
        options.fillColor(Color.WHITE)
                .strokeColor(Color.BLACK)
                .strokeWidth(3f)
                .zIndex(100)
                .visible(map.getCameraPosition().zoom >= minZoom && map.getCameraPosition().zoom <= maxZoom);
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                points.add(new LatLng(list.get(i).getLatitude(), list.get(i).getLongitude()));
            }
        }
        options.setPoints(points);
        // An empty result removes any existing arrow instead of drawing an empty polygon.
        if (points.size() <= 0) {
            // 点个数为空，删除
            removeArrow();
            return;
        }

        // The existing polygon is reused when present, so at most one arrow is on the map.
        if (arrowOverlay == null) {
            arrowOverlay = map.addPolygon(TAG, options);
        } else {
            arrowOverlay.setOptions(options);
            Log.d(TAG, "DEVTESTupdate options");
        }

    }

    /**
     * Clears the generator's cache and removes the polygon. All tracking returns to its initial
     * values, and the drawer is visible again.
     */
    private void resetState() {
        if (arrowGenerator != null) {
            arrowGenerator.clearCache();
        }
        removeArrow();
        lastSegmentId = -1;
        lastZoom = -1;
        segmentId = -1;
        lastAngle = -1;
        lastSegment = false;
        lastVisible = true;
        visible = true;
    }

    /**
     * The polygon can only be removed through the map, so without a map the reference is kept.
     */
    private void removeArrow() {
        if (map != null) {
            if (arrowOverlay != null) {
                map.removePolygon(arrowOverlay);
                arrowOverlay = null;
            }
        }
    }

    private void hideArrow() {
        if (arrowOverlay != null) {
            arrowOverlay.setVisible(false);
        }
    }

    private void showArrow() {
        if (arrowOverlay != null) {
            arrowOverlay.setVisible(true);
        }
    }

    /**
     * The first camera event after a reset only records the zoom; after that, only zoom changes
     * larger than minZoomDiff trigger an update. For example, with minZoomDiff 0.5 and lastZoom
     * 15, zoom 15.3 does nothing, while 15.6 calls updateArrow and stores 15.6.
     */
    private OnCameraChangeListener cameraListener  = new OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            if (cameraPosition == null) {
                return;
            }
            if (lastZoom < 0) {
                lastZoom = cameraPosition.zoom;
                return;
            }
            if (Math.abs(lastZoom - cameraPosition.zoom) > minZoomDiff) {
                updateArrow();
                lastZoom = cameraPosition.zoom;
            }
        }
    };

}
