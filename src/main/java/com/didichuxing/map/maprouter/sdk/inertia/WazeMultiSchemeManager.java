/*
 * Coordinates, as a singleton, the route upload and local InertiaEngineWrapper run used while the
 * map is hidden. Callers supply the navigator, order info, order points and map visibility.
 * enableMultiScheme starts high-frequency location updates that feed the engine, and
 * disableMultiScheme stops them and clears the route state. onWazeRouteUpdate is the main path: it
 * caches the first segment's points, gates on isNeedSync, throttles segment-less updates, uploads
 * through RouteUploadTask, then starts the engine and navigator tracking. The upload callback
 * stores the hint timestamp that later engine starts pass to startRoute.
 */
package com.didichuxing.map.maprouter.sdk.inertia;

import android.content.Context;
import android.location.Location;

import com.didi.common.map.model.GpsLocation;
import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.driver_gl.PickupHint;
import com.didi.map.sdk.sharetrack.a.UploadFinishListener;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigator;
import com.didi.map.sdk.sharetrack.google.inner.upload.RouteUploadTask;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.map.maprouter.sdk.business.point.TrackPointConverter;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationManager;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.tracking.OrderTracker;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-scheme orchestrator for Hawaii regions.
 *
 * While the map is hidden, uploads Waze route data and runs a local
 * InertiaEngine on the received route.
 */
public class WazeMultiSchemeManager {

    private static final String TAG = WazeMultiSchemeManager.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private volatile static WazeMultiSchemeManager instance;

    /** Counts route callbacks without segments; only every third one is uploaded */
    private static int uploadCount = 0;

    private final Context context;
    private ShareTrackNavigator navigator;
    private OrderInfo orderInfo;
    private List<RoutePoint> waypoints;
    private boolean mapVisible;
    private long hintTimestamp;
    private long orderTimestamp;

    private boolean multiSchemeOn = false;
    private boolean navigationPaused;
    private InertiaEngineWrapper inertiaEngine;
    private boolean inertiaStarted = false;
    private DIDILocation lastLocation;
    private List<LatLng> trackPoints;

    private WazeMultiSchemeManager(Context context) {
        // Holding the application context keeps the singleton from retaining a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static WazeMultiSchemeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WazeMultiSchemeManager.class) {
                if (instance == null) {
                    instance = new WazeMultiSchemeManager(context);
                }
            }
        }
        return instance;
    }

    public void setNavigator(ShareTrackNavigator navigator) {
        RouterUtils.logDebugFormat(TAG, "setNavigator null ? = " + (navigator == null));
        // The previous navigator is stopped and destroyed before it is replaced. Passing the
        // navigator that is already set destroys it and then keeps it.
        if (this.navigator != null) {
            this.navigator.stopTracking();
            this.navigator.destroy();
        }
        this.navigator = navigator;
    }

    public void setMapVisible(boolean visible) {
        RouterUtils.logDebugFormat(TAG, "setMapVisible = " + visible);
        this.mapVisible = visible;
        // Showing the map resets navigation and stops the engine. Hiding it restarts the engine
        // from the last cached route, but only when isNeedSync allows.
        if (visible) {
            resetNavigation();
        } else if (isNeedSync(false)) {
            if (this.trackPoints != null && this.trackPoints.size() > 0) {
                startInertiaEngine(this.trackPoints, hintTimestamp);
            }
            OrderTracker.INSTANCE.trackHawaiiRebackground();
        }
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderPoints(PointSnapshot snapshot) {
        this.waypoints = TrackPointConverter.toTrackPointsFromRoute(snapshot);
        // Any snapshot with a positive time blocks isNeedSync; a null snapshot resets the time to
        // 0.
        this.orderTimestamp = null == snapshot ? 0 : snapshot.time;
        if (waypoints != null && waypoints.size() > 0) {
            RouterUtils.logDebugFormat(TAG, "setOrderPointList called, Hawaii navigation resumed");
            resetNavigation();
        }
    }

    public void setNavigationPaused(boolean paused) {
        this.navigationPaused = paused;
    }

    public void enableMultiScheme() {
        RouterUtils.logDebugFormat(TAG, "setMultiSchemeState true");
        multiSchemeOn = true;
        uploadCount = 0;
        // Seeds the reference point that the location listener's first significant-move check
        // compares against.
        lastLocation = com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter.getLastLocation(context);
        LocationManager.getInstance().startLocationUpdates(
                context, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, locationListener);
    }

    public void disableMultiScheme() {
        RouterUtils.logDebugFormat(TAG, "setMultiSchemeState false");
        if (trackPoints != null) {
            // Clears the cached route so that a later map hide cannot restart the engine on it.
            trackPoints.clear();
        }
        resetNavigation();
        multiSchemeOn = false;
        inertiaStarted = false;
        hintTimestamp = 0;
        uploadCount = 0;
        LocationManager.getInstance().stopLocationUpdates(context, locationListener);
    }

    public void onWazeRouteUpdate(List<RouteSegmentInfo> segmentList, List<TimeAndDistanceInfo> distanceInfoList) {
        // The points are cached before the sync gate, so setMapVisible(false) can start the engine
        // even when this update itself was not synced.
        if (segmentList != null && segmentList.size() > 0) {
            RouteSegmentInfo segmentInfo = segmentList.get(0);
            if (segmentInfo != null) {
                if (segmentInfo.getPoints() != null) {
                    trackPoints = new ArrayList<>(segmentInfo.getPoints());
                }
            }
        }

        if (navigator == null || !isNeedSync(true)) {
            return;
        }

        if (segmentList == null) {
            // With a null segment list and counter values 0, 1, 2, 3, the updates go upload, skip,
            // skip, upload. After an update with segments the counter is 1, so the next two
            // segment-less updates are skipped. An empty non-null list takes the else branch.
            if (uploadCount % 3 != 0) {
                uploadCount++;
                return;
            } else {
                uploadCount++;
            }
        } else {
            reportUploadEvent(0, -1);
            uploadCount = 1;
        }

        // The same last known location is used for the upload and for the inertia step below.
        Location location = LocationConverter.toAndroidLocation(
                com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter.getLastLocation(context));
        uploadWazeRouteData(segmentList, distanceInfoList, location, "waze", "unknown");

        // Without time and distance info the route is still uploaded, but the engine and tracking
        // are not touched.
        if (distanceInfoList == null || distanceInfoList.isEmpty() || distanceInfoList.get(0) == null) {
            return;
        }

        TimeAndDistanceInfo timeAndDistance = distanceInfoList.get(0);
        RouteSegmentInfo routeSegmentInfo = null;
        if (segmentList != null && segmentList.size() > 0) {
            routeSegmentInfo = segmentList.get(0);
        }

        // Only an engine that already exists receives this history size. An engine created in the
        // applyInertiaResult call below gets it on the next update.
        setYawState(HawaiiWazeMulti.getCacheSecond());

        if (routeSegmentInfo != null) {
            applyInertiaResult(routeSegmentInfo.getPoints(),
                    timeAndDistance.getTime(), timeAndDistance.getDistance(),
                    hintTimestamp, LocationConverter.fromAndroidLocation(location));
        } else {
            // With null points the engine is left as it is, and tracking starts only if an earlier
            // update set inertiaStarted.
            applyInertiaResult(null,
                    timeAndDistance.getTime(), timeAndDistance.getDistance(),
                    hintTimestamp, LocationConverter.fromAndroidLocation(location));
        }
    }

    private void applyInertiaResult(List<LatLng> pointList, int startOffset, int endOffset, long timestamp, GpsLocation location) {
        startInertiaEngine(pointList, timestamp);
        // inertiaStarted is cleared only by disableMultiScheme, so once any route has started the
        // engine, later calls start tracking even without new points.
        if (inertiaStarted && navigator != null) {
            navigator.startTracking();
        }
    }

    /**
     * Clear the navigator route and stop the InertiaEngine
     */
    private void resetNavigation() {
        if (navigator != null) {
            navigator.resetNavState();
        }
        stopInertiaEngine();
    }

    /**
     * Stop InertiaEngine
     */
    private void stopInertiaEngine() {
        if (inertiaEngine != null) {
            // Setting the field to null makes the next startInertiaEngine build a fresh wrapper
            // with the current orderInfo.
            inertiaEngine.destroy();
            inertiaEngine = null;
        }
    }

    /**
     * Start InertiaEngine and set route data
     */
    private void startInertiaEngine(List<LatLng> pointList, long hintTime) {
        if (pointList != null && pointList.size() > 0) {
            // The wrapper is reused across routes and is built with the orderInfo held at the
            // moment of creation.
            if (inertiaEngine == null) {
                inertiaEngine = new InertiaEngineWrapper(context, orderInfo);
            }
            inertiaEngine.startRoute(pointList, hintTime);
            inertiaStarted = true;
            RouterUtils.logDebugFormat(TAG, "startInertiaEngine finish");
        }
    }

    private boolean isNeedSync(boolean printLog) {
        // The order of these checks decides which reason code is reported: 0 for pending order
        // points, snapshot time or pause, 1 for the stage gate, 4 for a visible map. multiSchemeOn
        // being off is never reported, and events go out only when printLog is true, which only
        // onWazeRouteUpdate passes.
        if ((waypoints != null && waypoints.size() > 0) || orderTimestamp > 0 || navigationPaused) {
            RouterUtils.logDebugFormat(TAG, "isNeedSync false, because Waypoint !!!");
            if (printLog) {
                reportUploadEvent(1, 0);
            }
            return false;
        }

        if (!HawaiiWazeMulti.isWazeMultiEnabled()) {
            RouterUtils.logDebugFormat(TAG, "isNeedSync false, because Apollo !!!");
            if (printLog) {
                reportUploadEvent(1, 1);
            }
            return false;
        }

        if (!multiSchemeOn) {
            RouterUtils.logDebugFormat(TAG, "isNeedSync false, because isMultiSchemeOn = false !!!");
            return false;
        }

        if (mapVisible) {
            RouterUtils.logDebugFormat(TAG, "isNeedSync false, because map visible !!!");
            if (printLog) {
                reportUploadEvent(1, 4);
            }
            return false;
        }

        return true;
    }

    private boolean isInertiaYawing() {
        // Counts as yawing only when an engine exists and it holds an off-route record.
        return inertiaEngine != null && inertiaEngine.hasOffRouteRecord();
    }

    private void setYawState(int second) {
        if (inertiaEngine != null) {
            inertiaEngine.setHistorySize(second);
        }
    }

    private void onPickupHint(long timestamp, PickupHint hint) {
        // The stored timestamp is passed to startRoute on later engine starts and reset to 0 by
        // disableMultiScheme.
        this.hintTimestamp = timestamp;
    }

    private void uploadWazeRouteData(List<RouteSegmentInfo> segmentList, List<TimeAndDistanceInfo> distanceInfoList,
                                     Location bestLocation, String etaParam, String callbackLookAheadDist) {
        // Without order info nothing is uploaded, but onWazeRouteUpdate still goes on to the
        // inertia step.
        if (orderInfo == null) {
            return;
        }

        int yawState = 0;
        // Segment-less uploads always send yawState 0; 1 is possible only when segments are
        // present and the engine reports off route.
        if (segmentList != null && segmentList.size() > 0) {
            yawState = isInertiaYawing() ? 1 : 0;
        }
        RouterUtils.logDebugFormat(TAG, "uploadWazeRouteData yawState = " + yawState);

        byte[] data = RouteUploadTask.buildRequestData(
                segmentList,
                distanceInfoList,
                null,
                0,
                bestLocation,
                orderInfo.getOrderId(),
                orderInfo.getOrderStage(),
                null,
                convertLocations(com.didichuxing.bigdata.dp.locsdk.e.a().b(20)),
                HawaiiWazeMulti.buildEtaParams(),
                etaParam,
                callbackLookAheadDist,
                yawState);
        // When buildRequestData yields null, no task is started and the upload callback does not
        // fire.
        if (data != null) {
            RouteUploadTask task = new RouteUploadTask(context, uploadCallback);
            task.execute(data);
        }
    }

    private List<GpsLocation> convertLocations(List<DIDILocation> locations) {
        List<GpsLocation> result = new ArrayList<>();
        // Returns an empty list rather than null, so buildRequestData always gets a list.
        if (locations == null || locations.isEmpty()) {
            return result;
        }
        for (int i = 0, size = locations.size(); i < size; i++) {
            DIDILocation location = locations.get(i);
            result.add(LocationConverter.toModelLocation(location));
        }
        return result;
    }

    public void reportNavigationState(int edaType) {
        int orderStage = -1;
        if (orderInfo != null) {
            orderStage = orderInfo.getOrderStage();
        }
        // Only order stage 1 is reported; a missing order leaves the stage at -1 and returns.
        if (orderStage != 1) {
            return;
        }

        double distance = 0;
        int type = -999;
        // distance holds the camera zoom level, not metres. type stays -999 when there is no
        // navigator or map. While syncing, type is the engine's EDA value, or edaType when no
        // engine exists; otherwise it is the navigator's remaining metres.
        if (navigator != null && navigator.getDiDiMap() != null) {
            distance = navigator.getDiDiMap().getCameraPosition().zoom;
            if (isNeedSync(false)) {
                type = inertiaEngine != null ? inertiaEngine.getEdaValue() : edaType;
            } else {
                type = navigator.getRemainMeters(0);
            }
        }
        OrderTracker.INSTANCE.trackAutoBackAbnormal(type, distance, 2);
    }

    /**
     * Tracks a received route event
     *
     * @param type  0 when the route is about to be uploaded, 1 when the sync was skipped
     * @param event reason code for a skipped sync; -1 otherwise
     */
    public void reportUploadEvent(int type, int event) {
        // This is an empty string whenever the stage check in HawaiiWazeMulti fails.
        String etaParams = HawaiiWazeMulti.buildEtaParams();
        OrderTracker.INSTANCE.trackReceiveRoute(1, 1, type, event, etaParams);
    }

    // ---- Callbacks ----

    private final UploadFinishListener uploadCallback = new UploadFinishListener() {
        @Override
        public void finishToUpload(long l, PickupHint pickupHint) {
            // Each finished upload overwrites hintTimestamp with the returned timestamp.
            onPickupHint(l, pickupHint);
        }
    };

    private final com.didichuxing.bigdata.dp.locsdk.f locationListener = new com.didichuxing.bigdata.dp.locsdk.f() {
        @Override
        public void a(DIDILocation location) {
            // Only a significant move replaces lastLocation and reaches the engine. Smaller moves
            // are dropped, so the next fix is still compared against the older reference point.
            if (LocationConverter.isSignificantMove(lastLocation, location)) {
                lastLocation = location;
                GpsLocation modelLocation = LocationConverter.toModelLocation(location);
                if (inertiaEngine != null) {
                    inertiaEngine.feedNaviPoint(modelLocation);
                }
            }
        }

        @Override
        public void a(String provider, int status, String extras) {
        }

        @Override
        public void a(int error, com.didichuxing.bigdata.dp.locsdk.h errorInfo) {
        }
    };
}
