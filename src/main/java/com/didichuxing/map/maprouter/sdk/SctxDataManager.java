/*
 * Singleton that gathers the driver's location, route and ETA data for one order and feeds it to a
 * share-track navigator and to route upload tasks. The constructor starts high-frequency location
 * updates, and each significant move passes the current fix plus up to 20 recent ones to the
 * navigator; under one config branch it also sends the upload-tick message. Callers set the order,
 * navigator, view and any route the order supplies. canUpload then decides, per channel, whether
 * routes and ETAs given to uploadAllData, uploadAllWazeData, postUploadRouteData or reportPath are
 * forwarded, or whether only an upload-state event is logged. When a RouteUploadTask finishes, the
 * returned route id is stored and, if it is new, drives exposure logging and hint updates, while
 * routes coming back from the navigator can refresh ETA and EDA through the NavDelegate.
 */
package com.didichuxing.map.maprouter.sdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapLocation;
import com.didi.common.map.util.DLog;
import com.didi.map.route.RouteRequest;
import com.didi.map.sdk.maprouter.account.DriverAccount;
import com.didi.map.sdk.proto.driver_gl.PickupHint;
import com.didi.map.sdk.sharetrack.a.ShareTrackView;
import com.didi.map.sdk.sharetrack.a.TrackDataListener;
import com.didi.map.sdk.sharetrack.a.TrackUploadListener;
import com.didi.map.sdk.sharetrack.a.UploadFinishListener;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didi.map.sdk.sharetrack.entity.LocationFix;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.entity.RouteNode;
import com.didi.map.sdk.sharetrack.entity.RoutePoint;
import com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo;
import com.didi.map.sdk.sharetrack.entity.TimeAndDistanceInfo;
import com.didi.map.sdk.sharetrack.external.ShareTrackNavigator;
import com.didi.map.sdk.sharetrack.google.inner.upload.RouteUploadTask;
import com.didi.map.sdk.sharetrack.util.DriverNavApolloConfig;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocationCache;
import com.didichuxing.bigdata.dp.locsdk.LocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocationStatusInfo;
import com.didichuxing.map.maprouter.sdk.airport.AirportHintManager;
import com.didichuxing.map.maprouter.sdk.business.point.TrackPointConverter;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationManager;
import com.didichuxing.map.maprouter.sdk.modules.params.RouteParams;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.NaviCallbackAdapter;
import com.didichuxing.map.maprouter.sdk.modules.sharetrack.NaviUploader;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.NamedPoint;
import com.didichuxing.map.maprouter.sdk.modules.snapshot.PointSnapshot;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEngine;
import com.didichuxing.map.maprouter.sdk.tracking.OrderTracker;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.LocationConverter;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didichuxing.map.maprouter.sdk.inertia.HawaiiWazeMulti;
import com.didichuxing.map.maprouter.sdk.inertia.UploadYawConfig;
import com.didichuxing.map.maprouter.sdk.inertia.WazeMultiSchemeManager;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实时导航上报管理
 */
public class SctxDataManager {

    private static final String TAG = "SctxDataManager";

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile SctxDataManager sInstance;

    // sdk数据
    private static int routeUploadCounter; //route数据第几次上传
    /**
     * Both counters are static, start at 0 and are shared by every call; they throttle route-less
     * ETA uploads, as traced in uploadAllData.
     */
    private static int wazeUploadCounter; //waze数据第几次上传
    private Context appContext;
    /**
     * Route id returned by the last finished upload task; 0 means none yet, and uploadRouteData
     * omits the route segments once it is non-zero and the caller does not ask for points.
     */
    private long routeId = 0; //路线id
    private Location driverLocation;
    /**
     * First LocationFix of the newest route the navigator returned; getFirstPointType reads its
     * nodes.
     */
    private LocationFix currentRoute;
    /**
     * Previous upload-result id, compared in routeUploadListener to detect a new route;
     * setLastRouteId can seed it.
     */
    private long lastRouteId = 0;
    /**
     * When true, the next usable new route restarts navigation through startNavigationFromInfo,
     * and the flag is then cleared.
     */
    private boolean mIsModifyRoute = false;
    /**
     * While false, location fixes reach the navigator only if ApolloUtils.isFinishShareTrack()
     * returns true, and the UI-kill tracking paths stay active.
     */
    private boolean isNavigating = false;

    /**
     * Time field of the order's PointSnapshot; any value above 0 counts as a provided route and
     * blocks every upload channel in canUpload.
     */
    private long orderRouteId;
    /**
     * A locked route also blocks every upload channel and pauses navigation in
     * WazeMultiSchemeManager.
     */
    private boolean routeLocked; //是否锁路线
    /**
     * A non-empty list, orderRouteId > 0 or routeLocked together form the provided-route test that
     * canUpload, both upload entry points and updateNaviParams repeat.
     */
    private List<RoutePoint> orderPointList; //提供的路线途径点
    /**
     * Replaced by a new task on every upload; only the latest task is referenced.
     */
    private RouteUploadTask uploadTask; //route数据上报task
    /**
     * EDA of the first ETA entry from the latest uploadAllData call, reported by reportNaviEvent.
     */
    private int lastEda = 0; //最新的eda
    /**
     * 0 means no timed uploads, 1 uses the common interval and 2 the quick interval;
     * setDistanceIndex sets it and setOrderData resets it.
     */
    private int uploadMode = 0;
    /**
     * Counts handled tick messages in modes 1 and 2; an upload happens when the count is a
     * multiple of the interval, so the first tick always uploads.
     */
    private int uploadTickCount = 0;
    /**
     * Once set, later routes skip the onNavReset call.
     */
    private boolean firstRouteReported = false;
    /**
     * Used by messages 3 and 4 to build the navigator from the latest fix and the stage endpoint.
     */
    private NaviUploader naviUploader;

    //最新定位
    private DIDILocation lastLocation;
    // 订单信息
    private OrderInfo orderInfo;
    /**
     * Options passed with the order in setOrderData.
     */
    private RouteParams orderOptions;
    /**
     * Overwritten both by setOrderEndPoint and by getEndpointLatLng when the order status is 4.
     */
    private NamedPoint endPoint; //格式化的订单终点
    /**
     * Filled by getEndpointLatLng for order statuses 1 and 2.
     */
    private NamedPoint originPoint;//出发点
    private NamedPoint startPoint = null;
    /**
     * Target used for the RouteRequest in dealWithNewRoute: the first route node or the route's
     * end point.
     */
    private NamedPoint lastRoutePoint;

    //地图skin
    private WeakReference<IMapRouterContract.IViewInternal> viewRef;
    /**
     * Navigator that receives fixes and outside routes; setNavigator or messages 3 and 4 replace
     * it, and most methods do nothing while it is null.
     */
    private ShareTrackNavigator shareTrackManager;
    /**
     * Cancelled on the handler whenever a usable new route arrives.
     */
    private Runnable offRouteTimeoutTask;

    /**
     * Raw snapshot from setOrderPoints; its time field becomes orderRouteId.
     */
    private PointSnapshot orderData;
    private String routeName;
    /**
     * Receives onNavReset, onNavUpdate, onNavPolicyChanged and startNavigationFromInfo, and
     * supplies stage endpoints and navigation options.
     */
    private NavDelegate routeSession;
    private String orderId = "";
    /**
     * -2 until an order with status 1, 2 or 4 is accepted.
     */
    private int orderStatus = -2;
    private int distanceIndex = -1;
    /**
     * Re-armed by setNavigator and cleared only after a fix arrives while the map skin is missing.
     */
    private boolean firstUploadPending = true; //一次上报

    /**
     * Runs on the main looper, so every message and posted task touches the navigator on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            // Message 0 is sent once per accepted location fix (see the listener), so intervals
            // count location ticks rather than time; with an interval of 3, ticks 0, 3 and 6
            // upload and ticks 1, 2, 4 and 5 do not.
            if (what == 0) {
                // 按上传模式定时上报司机位置
                DLog.d(TAG, "Upload driver location.");
                // In mode 0 nothing is uploaded and the counter does not advance.
                if (uploadMode == 1) {
                    if (uploadTickCount % ApolloUtils.getCommonUploadInterval() == 0) {
                        uploadDriverLocation();
                    }
                    uploadTickCount++;
                } else if (uploadMode == 2) {
                    if (uploadTickCount % ApolloUtils.getQuickUploadInterval() == 0) {
                        uploadDriverLocation();
                    }
                    uploadTickCount++;
                }
            } else if (what == 3) {
                // Without any fix the message re-sends itself every 1000 ms until the location
                // listener supplies one.
                if (lastLocation == null) {
                    handler.sendEmptyMessageDelayed(3, 1000L);
                } else if (routeSession != null && naviUploader != null) {
                    // Builds the navigator from the latest fix, the endpoint for the current order
                    // stage and the pickup navigation options.
                    naviUploader.init(appContext, LocationConverter.toModelLocation(lastLocation),
                            getEndpointLatLng(routeSession, orderInfo), routeSession.getPickupNaviOptions());
                    shareTrackManager = naviUploader.getNavigator();
                    // Callbacks are attached only when the navigator has no map attached, so a
                    // map-backed navigator keeps its own view.
                    if (shareTrackManager != null && shareTrackManager.getDiDiMap() == null) {
                        shareTrackManager.setTrackView(naviCallback);
                        shareTrackManager.setSearchRouteCallback(routeCallback);
                        shareTrackManager.setSearchOffRouteCallback(routeListCallback);
                    }
                }
            } else if (what == 4) {
                // Same flow as message 3 but with the default navigation options.
                if (lastLocation == null) {
                    handler.sendEmptyMessageDelayed(4, 1000L);
                } else if (routeSession != null && naviUploader != null) {
                    naviUploader.init(appContext, LocationConverter.toModelLocation(lastLocation),
                            getEndpointLatLng(routeSession, orderInfo), routeSession.getDefaultNaviOptions());
                    shareTrackManager = naviUploader.getNavigator();
                    if (shareTrackManager != null && shareTrackManager.getDiDiMap() == null) {
                        shareTrackManager.setTrackView(naviCallback);
                        shareTrackManager.setSearchRouteCallback(routeCallback);
                        shareTrackManager.setSearchOffRouteCallback(routeListCallback);
                    }
                }
            }
        }
    };

    private SctxDataManager(Context context) {
        // Keeps the application context so the singleton does not hold an activity; field
        // initializers such as handler and locationListener have already run, so the listener
        // passed below is non-null.
        appContext = context.getApplicationContext();
        // Seeds lastLocation from the cached fix so messages 3 and 4 may not need to wait.
        lastLocation = com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter.getLastLocation(context);
        LocationManager.getInstance().startLocationUpdates(context,
                DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, locationListener);
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static SctxDataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SctxDataManager.class) {
                if (sInstance == null) {
                    sInstance = new SctxDataManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * True when no view was set, the view was collected, or it has no map skin; used as the sign
     * that the driver UI is gone.
     */
    private boolean isMapSkinNull() {
        if (viewRef == null) {
            return true;
        }
        IMapRouterContract.IViewInternal view = viewRef.get();
        return view == null || view.getMapSkin() == null;
    }

    /**
     * Feeds the navigator and the upload timer from each location update.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            // Fixes are compared against the last accepted fix, not the last received one, so slow
            // drift accumulates until it counts as significant.
            if (!LocationConverter.isSignificantMove(lastLocation, location)) {
                return;
            }
            lastLocation = location;
            /* 上报路线 */
            if (shareTrackManager != null && (ApolloUtils.isFinishShareTrack() || isNavigating)) {
                // One-shot check after setNavigator: if the skin is missing while not navigating,
                // the UI-kill event is logged with true and callbacks are attached; if the skin is
                // present the flag stays set and the check repeats on the next fix.
                if (!isNavigating && firstUploadPending) {
                    if (isMapSkinNull()) {
                        if (!isNavigating && orderInfo != null) {
                            OrderTracker.INSTANCE.trackUiKillDriver(orderInfo.getOrderId(),
                                    getTripStep(orderInfo.getOrderStatus()), true, "");
                            shareTrackManager.setTrackView(naviCallback);
                            shareTrackManager.setSearchRouteCallback(routeCallback);
                            shareTrackManager.setSearchOffRouteCallback(routeListCallback);
                        }
                        firstUploadPending = false;
                    }
                }

                // 上报定位点
                List<DIDILocation> list = LocationCache.getInstance().getRecentLocations(20);
                // Up to 20 recent cached fixes are converted and sent with the current one; the
                // buffer stays empty when the cache has none.
                List<MapLocation> pointBuffer = new ArrayList<>();
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        pointBuffer.add(LocationConverter.toModelLocation(list.get(i)));
                    }
                }
                shareTrackManager.onLocationChanged(LocationConverter.toModelLocation(location), pointBuffer);
            }

            // With the reporting treatment off and order status 1, each accepted fix posts one
            // upload tick.
            if (!DriverNavApolloConfig.INSTANCE.getLocationReportingTreatment()
                    && handler != null && orderInfo != null && orderInfo.getOrderStatus() == 1) {
                handler.sendEmptyMessage(0);
            }
        }

        // Location errors and status changes are ignored.
        @Override
        public void onLocationError(int i, LocationStatusInfo locationStatus) {
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {
        }
    };

    /**
     * Receives the server's route id and pickup hint after each RouteUploadTask.
     */
    private UploadFinishListener routeUploadListener = new UploadFinishListener() {
        @Override
        public void finishToUpload(long routeId, PickupHint pickupHint) {
            // An id of 0 changes neither routeId nor lastRouteId.
            if (0 == routeId) {
                RouterUtils.logDebugFormat(TAG, "routeId from ORA = 0 return");
                return;
            }

            SctxDataManager.this.routeId = routeId;
            // The navigator learns the outside route id only when the ETA fix config is enabled.
            if (ShareTrackApolloHelper.INSTANCE.getFixUnexpectedEtaEnabled() && shareTrackManager != null) {
                shareTrackManager.setOutsideRouteId(SctxDataManager.this.routeId);
            }
            RouterUtils.logDebugFormat(TAG, "routeId from ORA =" + SctxDataManager.this.routeId);

            // For a new id, the exposure event is logged and the airport and street-view hints are
            // refreshed; a repeated id only logs, and lastRouteId is updated in both cases.
            if (lastRouteId != SctxDataManager.this.routeId) {
                reportMultiFrameExpose(routeId);
                AirportHintManager.getInstance(appContext).setTipsData(pickupHint);

                StreetViewEngine.getInstance(appContext).updateHint(pickupHint);

                if (pickupHint != null) {
                    RouterUtils.logDebugFormat(TAG, "hint update: " + pickupHint.toString());
                }
            } else {
                RouterUtils.logDebugFormat(TAG, "mLastRouteId == routeId = " + lastRouteId);
            }
            lastRouteId = SctxDataManager.this.routeId;
        }
    };

    /**
     * Route search results from the navigator, passed on together with their channel.
     */
    private final TrackUploadListener routeCallback = new TrackUploadListener() {
        @Override
        public void onUploadStart() {
        }

        @Override
        public void onUploadData(ArrayList<LocationFix> trackPoints, String channel) {
            dealWithNewRoute(trackPoints, channel);
        }
    };

    /**
     * Adapter whose clearMap refreshes ETA and EDA and whose drawHistory tells the delegate the
     * navigation policy changed.
     */
    private final ShareTrackView naviCallback = new NaviCallbackAdapter() {

        @Override
        public void startTracking() {
            super.startTracking();
        }

        @Override
        public void stopTracking() {
            super.stopTracking();
        }

        @Override
        public void clearMap() {
            super.clearMap();
            updateNaviParams();
        }

        @Override
        public void drawHistory(List<LatLng> historyTrack, long routeId) {
            super.drawHistory(historyTrack, routeId);
            if (null != routeSession) {
                routeSession.onNavPolicyChanged(null);
                RouterUtils.logDebugFormat(TAG, "mNaviCallback onViaPointExpired");
            }
        }
    };

    /**
     * Off-route search results; the empty channel means the "33333" branch in dealWithNewRoute is
     * never taken from here.
     */
    private final TrackDataListener routeListCallback = new TrackDataListener() {
        @Override
        public void onTrackStart() {
        }

        @Override
        public void onTrackData(ArrayList<LocationFix> arrayList) {
            dealWithNewRoute(arrayList, "");
        }

        @Override
        public void onTrackEnd() {
        }
    };

    private void dealWithNewRoute(ArrayList<LocationFix> trackPoints, String channel) {
        // This check runs before the empty-list test, so channel "33333" notifies the delegate
        // even when no points come back.
        if (channel.compareTo("33333") == 0) {
            if (routeSession != null) {
                routeSession.onNavPolicyChanged(null);
            }
        }
        // With no points, currentRoute and lastRoutePoint keep their previous values.
        if (trackPoints == null || trackPoints.size() <= 0) {
            return;
        }

        // Only the first LocationFix in the list is used.
        currentRoute = trackPoints.get(0);

        // When the skin is missing and not navigating, the route tag is logged with the UI-kill
        // event, using false this time.
        if (orderInfo != null && shareTrackManager != null && isMapSkinNull() && !isNavigating) {
            String routeTag = "";
            if (currentRoute != null) {
                routeTag = currentRoute.getRouteTag();
            }
            OrderTracker.INSTANCE.trackUiKillDriver(orderInfo.getOrderId(),
                    getTripStep(orderInfo.getOrderStatus()), false, routeTag);
        }

        if (currentRoute != null) {
            // sctx算路成功,调用导航回调
            if (!firstRouteReported) {
                if (routeSession != null) {
                    routeSession.onNavReset();
                    RouterUtils.logDebugFormat(TAG, "[dealWithNewRoute] call onGetFirstRouteSuccess");
                    firstRouteReported = true;
                }
            }

            routeName = currentRoute.getRouteName();

            // For nodes [A, B] the target is A; without nodes it is the route's end point.
            List<RoutePoint> routePoints = extractOrderPoints(currentRoute);
            if (routePoints != null && routePoints.size() > 0) {
                lastRoutePoint = new NamedPoint(routePoints.get(0).position, "");
            } else {
                lastRoutePoint = new NamedPoint(currentRoute.getEndPoint(), "");
            }
        }

        // If the first fix was null, the previous lastRoutePoint is reused for the request.
        if (lastRoutePoint != null && lastRoutePoint.position != null && null != routeSession) {
            RouteRequest request = new RouteRequest(lastRoutePoint.position.latitude, lastRoutePoint.position.longitude)
                    .setDescription(routeName);
            // A fresh route cancels the pending off-route timeout before ETA and EDA are
            // recomputed.
            if (handler != null && offRouteTimeoutTask != null) {
                handler.removeCallbacks(offRouteTimeoutTask);
            }
            updateNaviParams();

            RouterUtils.logDebugFormat(TAG, "mISearchOffRouteCallback onSuccess mIsModifyRoute = " + mIsModifyRoute);
            if (mIsModifyRoute) {
                routeSession.startNavigationFromInfo(request);
                mIsModifyRoute = false;
            }
        }
    }

    /**
     * Computes ETA and EDA toward the first node's type when the order provides a route, otherwise
     * toward type -1, and pushes both to the delegate.
     */
    private void updateNaviParams() {
        if (shareTrackManager == null) {
            return;
        }
        boolean hasTrafficInfo = (orderPointList != null && orderPointList.size() > 0) || orderRouteId > 0 || routeLocked;
        int pointType = -1;
        if (hasTrafficInfo) {
            pointType = getFirstPointType();
        }
        // setCachedSegment returns the ETA used below.
        int eta = shareTrackManager.setCachedSegment(pointType);
        int eda;
        if (DriverNavApolloConfig.INSTANCE.getEdaLeifengTreatment()
                && shareTrackManager.getDiDiMap() != null
                && shareTrackManager.getDiDiMap().getMapVendor() != MapVendor.HUAWEI) {
            eda = shareTrackManager.getRemainMeters(pointType);
        } else {
            eda = shareTrackManager.getRemainMeters(pointType);
        }
        // Values below 1 and Integer.MAX_VALUE both become 1: EDA 0 is sent as 1, and an ETA of
        // Integer.MAX_VALUE is also sent as 1.
        if (eda < 1 || Integer.MAX_VALUE == eda) {
            eda = 1;
        }
        if (eta < 1 || eta == Integer.MAX_VALUE) {
            eta = 1;
        }
        if (null != routeSession) {
            routeSession.onNavUpdate(eda, eta);
        }
    }


    /**
     * 获取算路下发的 拓扑路线
     */
    private List<RoutePoint> extractOrderPoints(LocationFix currentRoute) {
        // Returns null rather than an empty list when the route or its nodes are missing; only
        // each node's position is copied.
        if (currentRoute == null) {
            return null;
        }
        List<RouteNode> tempRoutePoints = currentRoute.getRouteNodes();
        if (tempRoutePoints == null || tempRoutePoints.size() <= 0) {
            return null;
        }
        List<RoutePoint> routePoints = new ArrayList<>();
        for (RouteNode item : tempRoutePoints) {
            RoutePoint point = new RoutePoint();
            point.position = item.position;
            routePoints.add(point);
        }
        return routePoints;
    }

    /**
     * 上传路线数据
     */
    public void uploadRouteData(final List<RouteSegmentInfo> route, final List<TimeAndDistanceInfo> eta,
                                final Location location, final boolean needUploadPoints, final PointSnapshot routePoints,
                                final RoutePoint tpid) {
        // Light navigation is paused before the order check, so it stays paused even when no order
        // is set.
        driverLocation = location;
        stopLightNavSctx(0);
        if (orderInfo == null) {
            RouterUtils.logDebugFormat(TAG, "mOrderInfo is null");
            return;
        }
        int orderStatus = orderInfo.getOrderStatus();

        List<RouteSegmentInfo> uploadRoute;
        // Once the server has given an id, a caller not needing points sends only ETA and
        // locations; for example routeId 42 with needUploadPoints false uploads a null route.
        if (!needUploadPoints && routeId != 0) {
            uploadRoute = null;
            RouterUtils.logDebugFormat(TAG, "do not need upload route points, routeId = " + routeId);
        } else {
            uploadRoute = route;
        }
        // The yaw state is taken from the route actually uploaded, so an omitted route yields 0
        // when yaw upload is enabled.
        int yawState = getYawStateForUpload(uploadRoute);
        // The request carries up to 20 recent fixes and the ETA source joined to the dl source
        // with "&".
        byte[] routeData = RouteUploadTask.buildRequestData(
                uploadRoute, eta, TrackPointConverter.toTrackPointsFromRoute(routePoints), 0, location,
                orderInfo.getOrderId(), orderInfo.getOrderStatus(), tpid,
                toLocationList(LocationCache.getInstance().getRecentLocations(20)),
                ApolloUtils.getMultiSctxEtaSource(appContext) + "&" + ApolloUtils.getDlSourceParam(),
                "google", "1.6.3", yawState);
        // Null request bytes mean no task is started.
        if (routeData != null) {
            uploadTask = new RouteUploadTask(appContext, routeUploadListener);
            uploadTask.execute(routeData);
        }
    }

    /**
     * 上传所有数据,包括路线和ETA
     */
    public void uploadAllData(List<RouteSegmentInfo> route, List<TimeAndDistanceInfo> eta, Location location, boolean needUploadPoints) {
        // lastEda is updated even when the upload itself is later throttled or blocked.
        if (eta != null && eta.size() > 0 && eta.get(0) != null) {
            lastEda = eta.get(0).getEda();
        }
        // An empty route is only logged; processing continues.
        if (route == null || route.size() < 1) {
            RouterUtils.logDebugFormat(TAG, "uploadAllDataNew route segment list is empty.");
        }
        // Trace: a call with a route sets the counter to 1; the next two route-less calls raise it
        // to 2 and 3 and return; the third sees 3 % 3 == 0, goes through and leaves 4, so every
        // third route-less call uploads.
        if (routeUploadCounter % 3 != 0 && route == null) {
            routeUploadCounter += 1;
            return;
        }
        if (route != null) {
            routeUploadCounter = 1;
        } else {
            routeUploadCounter += 1;
        }
        // 检查能否上传
        if (canUpload(0)) {
            // A route-less ETA is pushed to the navigator at once on the main thread, or posted to
            // reportPoint from other threads so the navigator is only touched on the UI thread.
            if (ApolloUtils.isGoogleMultiSyncEta()) {
                if (route == null && eta != null && eta.size() > 0 && eta.get(0) != null && shareTrackManager != null) {
                    final int etaTime = eta.get(0).getEta();
                    final int eda = eta.get(0).getEda();
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        shareTrackManager.setOutSideRoute(null, etaTime, eda, routeId, LocationConverter.fromAndroidLocation(location));
                    } else {
                        final Location postedLocation = location;
                        handler.post(() -> {
                            reportPoint(etaTime, eda, postedLocation);
                        });
                    }
                }
            }
            // The upload runs whether or not a route is given, but the upload-state event is
            // logged only with a route.
            uploadRouteData(route, eta, location, needUploadPoints, null, null);
            if (route != null) {
                reportUploadState(0, 0, 0, -1);
            }
        } else {
            // A refused route-less call ends silently; with a route, control 0 means a provided
            // route blocked it and 1 means the channel check failed.
            if (route == null) {
                return;
            }
            if ((orderPointList != null && orderPointList.size() > 0) || orderRouteId > 0 || routeLocked) {
                reportUploadState(0, 0, 1, 0);
            } else {
                int status = 0;
                if (orderInfo != null) {
                    status = orderInfo.getOrderStatus();
                }
                if (!ApolloUtils.isGoogleInnerNavMultiSctx(appContext, status)) {
                    reportUploadState(0, 0, 1, 1);
                }
            }
        }
    }

    /**
     * Re-checks the navigator because it may have been replaced between posting and running.
     */
    private void reportPoint(final int etaTime, final int eda, final Location location) {
        if (shareTrackManager != null) {
            shareTrackManager.setOutSideRoute(null, etaTime, eda, routeId, LocationConverter.fromAndroidLocation(location));
        }
    }


    /**
     * 上传所有waze数据, 包括路线和ETA
     */
    public void uploadAllWazeData(List<RouteSegmentInfo> route, List<TimeAndDistanceInfo> eta) {
        // Unlike uploadAllData, the order check comes before the counter, so calls without an
        // order do not advance wazeUploadCounter.
        if (orderInfo == null) {
            RouterUtils.logDebugFormat(TAG, "uploadAllWazeData mOrderInfo is null");
            return;
        }
        if (wazeUploadCounter % 3 != 0 && route == null) {
            wazeUploadCounter += 1;
            return;
        }
        if (route != null) {
            wazeUploadCounter = 1;
        } else {
            wazeUploadCounter += 1;
        }

        // The driver location is refreshed from the cached last fix on every call.
        driverLocation = LocationConverter.toAndroidLocation(com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter.getLastLocation(appContext));

        if (canUpload(1)) {
            // The yaw state is read before stopLightNavSctx(1) resets the navigator.
            int yawState = getYawStateForUpload(route);
            stopLightNavSctx(1);
            // With a route, the first segment's points and the first ETA entry go to the
            // navigator; otherwise only the ETA and EDA.
            if (route != null && route.size() > 0 && eta != null) {
                if (shareTrackManager != null) {
                    RouteSegmentInfo tmp = route.get(0);
                    if (tmp != null) {
                        shareTrackManager.setOutSideRoute(tmp.getPoints(), eta.get(0).getEta(),
                                eta.get(0).getEda(), routeId, LocationConverter.fromAndroidLocation(driverLocation));
                    }
                }
            } else {
                if (eta != null && shareTrackManager != null) {
                    shareTrackManager.setOutSideRoute(null, eta.get(0).getEta(),
                            eta.get(0).getEda(), routeId, LocationConverter.fromAndroidLocation(driverLocation));
                }
            }
            if (route != null) {
                reportUploadState(1, 1, 0, -1);
            }

            // Uploads with fixed tags and the recent-fixes list through the isGoogle path of
            // doUpload.
            uploadWithTags(route, eta, "waze", "unknown", yawState);
        } else {
            // 不能上传
            if (route == null) {
                return;
            }
            // Refusal codes: 0 for a provided route, 1 when the channel is disabled, 3 when it is
            // enabled but map navigation is on; any other case logs nothing.
            if ((orderPointList != null && orderPointList.size() > 0) || orderRouteId > 0 || routeLocked) {
                reportUploadState(1, 1, 1, 0);
            } else {
                if (!ApolloUtils.isWazeMultiSctx(appContext)) {
                    reportUploadState(1, 1, 1, 1);
                } else if (MapVendorProvider.isMapNavEnabled()) {
                    reportUploadState(1, 1, 1, 3);
                }
            }
        }
    }

    /**
     * 获取上报用的偏航状态
     */
    private int getYawStateForUpload(List<RouteSegmentInfo> route) {
        // Returns -1 when yaw upload is disabled; otherwise it sets the yaw window on the
        // navigator and returns 1 only if a route is given and the navigator reports an empty
        // route, for example two segments with isRouteEmpty true give 1.
        int yawState = -1;
        if (UploadYawConfig.isUploadYawEnabled()) {
            if (shareTrackManager != null) {
                shareTrackManager.setYawSeconds(UploadYawConfig.getCacheSecond());
            }
            if (route != null && route.size() > 0) {
                yawState = (shareTrackManager != null && shareTrackManager.isRouteEmpty()) ? 1 : 0;
            } else {
                yawState = 0;
            }
        }
        RouterUtils.logDebugFormat(TAG, "getYawStateForUpload = " + yawState);
        return yawState;
    }

    /**
     * Builds one upload request; the isGoogle path adds up to 20 recent fixes and sends the bare
     * ETA source, while the other path sends no fixes and appends the dl source with "&".
     */
    private void doUpload(final List<RouteSegmentInfo> route, final List<TimeAndDistanceInfo> eta,
                          final List<RoutePoint> routePoints, final long startTime, RoutePoint waypoint,
                          final String mapSdkVersion, final String sctxVersion, boolean isGoogle, int yawState) {
        byte[] routeData;
        if (isGoogle) {
            routeData = RouteUploadTask.buildRequestData(
                    route, eta, routePoints, 0, driverLocation, orderInfo.getOrderId(),
                    orderInfo.getOrderStatus(), waypoint,
                    toLocationList(LocationCache.getInstance().getRecentLocations(20)),
                    ApolloUtils.getMultiSctxEtaSource(appContext),
                    mapSdkVersion, sctxVersion, yawState);
        } else {
            routeData = RouteUploadTask.buildRequestData(
                    route, eta, routePoints, 0, driverLocation,
                    orderInfo.getOrderId(), orderInfo.getOrderStatus(), waypoint, null,
                    ApolloUtils.getMultiSctxEtaSource(appContext) + "&" + ApolloUtils.getDlSourceParam(),
                    mapSdkVersion, sctxVersion, yawState);
        }
        if (routeData != null) {
            uploadTask = new RouteUploadTask(appContext, routeUploadListener);
            uploadTask.execute(routeData);
        }
    }

    /**
     * Fixed shape: no route points, start time 0, no waypoint and the isGoogle path.
     */
    private void uploadWithTags(final List<RouteSegmentInfo> route, final List<TimeAndDistanceInfo> eta,
                                final String mapSdkVersion, final String sctxVersion, int yawState) {
        doUpload(route, eta, null, 0, null, mapSdkVersion, sctxVersion, true, yawState);
    }

    /**
     * 上报定位点
     */
    public void uploadDriverLocation() {
        // Starts from the cached last fix on every call.
        driverLocation = LocationConverter.toAndroidLocation(com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter.getLastLocation(appContext));
        int locGroup = ApolloUtils.getUploadLocGroup();
        // In location group 2 the navigator's matched point replaces the fix; E6 integers are
        // divided by 1e6, so 31230416 becomes 31.230416.
        if (2 == locGroup && shareTrackManager != null && driverLocation != null) {
            RouteGuidanceGPSPoint routeGuidancePoint = shareTrackManager.getMatchedPoint();
            if (routeGuidancePoint != null && routeGuidancePoint.point != null) {
                try {
                    driverLocation.setLatitude(routeGuidancePoint.point.getLatitudeE6() / 1e6);
                    driverLocation.setLongitude(routeGuidancePoint.point.getLongitudeE6() / 1e6);
                    driverLocation.setBearing(routeGuidancePoint.heading);
                } catch (Exception e) {
                    RouterUtils.logDebugFormat(TAG, "uploadDriverLoc " + e.toString());
                }
            }
        }
        // A location-only upload sends no route, ETA or points, uses fixed version tags and yaw
        // state -1.
        if (driverLocation != null) {
            RouterUtils.logDebugFormat(TAG, "uploadDriverLoc = " + driverLocation.toString());
            // 定位点不传route和node
            doUpload(null, null, null, 0, null, "noMap", "noVersion", false, -1);
        }
    }

    /**
     * 设置eda
     */
    public void setDistanceIndex(int distanceIndex) {
        // Picks the timed upload mode from the distance; with a quick limit of 500 and a common
        // limit of 2000, 300 gives mode 2, 1000 gives mode 1, and 2000 or -1 give mode 0 with the
        // tick counter reset.
        this.distanceIndex = distanceIndex;
        int loc = ApolloUtils.getUploadLocGroup();
        // Only location groups 1 and 2 enable timed uploads; switching between modes 1 and 2 keeps
        // the tick count.
        if (distanceIndex >= 0 && (1 == loc || 2 == loc) && this.distanceIndex <= ApolloUtils.getQuickUploadEda()) {
            uploadMode = 2; // 开启快速上传
        } else if ((1 == loc || 2 == loc) && this.distanceIndex < ApolloUtils.getCommonUploadEda()
                && this.distanceIndex > ApolloUtils.getQuickUploadEda()) {
            uploadMode = 1; // 常规上传模式
        } else {
            uploadMode = 0;
            uploadTickCount = 0;
        }

    }

    /**
     * 设置订单终点
     */
    public void setOrderEndPoint(NamedPoint endPoint, String routeName) {
        // A null endpoint is accepted and only logged.
        if (endPoint == null) {
            RouterUtils.logDebugFormat(TAG, "setOrderEndPoint endPoint is null");
        } else {
            RouterUtils.logDebugFormat(TAG, "setOrderEndPoint endPoint is " + endPoint.toString());
        }

        this.endPoint = endPoint;
        this.routeName = routeName;
    }

    /**
     * 开启轻导航sctx
     */
    public void startLightNavSctx() {
        // Unpauses light navigation and asks the navigator to recompute its route.
        RouterUtils.logDebugFormat(TAG, "FIXETA startLightNavSctx called");
        NaviManager.getInstance().setLightNavPaused(false);

        if (shareTrackManager != null) {
            shareTrackManager.refreshRoute();
        }
    }

    /**
     * 停止轻导航sctx
     */
    public void stopLightNavSctx(int wazeSeq) {
        // Pausing always happens; the navigator is reset and restarted only when the given channel
        // may upload.
        RouterUtils.logDebugFormat(TAG, "FIXETA stopLightNavSctx called");
        NaviManager.getInstance().setLightNavPaused(true);

        if (shareTrackManager == null) {
            return;
        }
        if (canUpload(wazeSeq)) {
            shareTrackManager.resetNavState();
            shareTrackManager.startTracking();
        }
    }

    /**
     * 设置订单信息
     */
    public void setOrderData(OrderInfo orderInfo, RouteParams options) {
        // OrderTracker gets every non-null order, but only statuses 1, 2 and 4 replace the stored
        // order, so other statuses leave the previous order in place.
        if (null == orderInfo) {
            RouterUtils.logDebugFormat(TAG, "setOrderData orderInfo is null");
            return;
        }
        OrderTracker.INSTANCE.setOrderInfo(orderInfo);

        if (orderInfo.getOrderStatus() != 1
                && orderInfo.getOrderStatus() != 2
                && orderInfo.getOrderStatus() != 4) {
            RouterUtils.logDebugFormat(TAG, "SctxDataManager : setOrderData return, orderInfo = " + orderInfo.toString());
            return;
        }

        WazeMultiSchemeManager.getInstance(appContext).setOrderInfo(orderInfo);

        this.orderInfo = orderInfo;
        if (shareTrackManager != null) {
            shareTrackManager.setOrderInfo(orderInfo);
        }
        this.orderOptions = options;
        orderId = this.orderInfo.getOrderId();
        orderStatus = this.orderInfo.getOrderStatus();

        // A new order restarts timed uploads at tick 0 in mode 0 and drops pending tick messages.
        uploadTickCount = 0;
        uploadMode = 0;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * 设置导航实例
     */
    public void setNavigator(ShareTrackNavigator tracker) {
        // The navigator goes to WazeMultiSchemeManager only when map navigation and the multi
        // scheme are both enabled.
        if (MapVendorProvider.isMapNavEnabled() && HawaiiWazeMulti.isWazeMultiEnabled()) {
            WazeMultiSchemeManager.getInstance(appContext).setNavigator(tracker);
        }
        // The previous navigator is stopped and destroyed before being replaced.
        if (shareTrackManager != null) {
            shareTrackManager.stopTracking();
            shareTrackManager.destroy();
        }
        shareTrackManager = tracker;
        firstUploadPending = true; // 一次上报
    }


    /**
     * 设置sctx导航skin
     */
    public void setView(IMapRouterContract.IViewInternal view) {
        // Held weakly so the view can be collected; isMapSkinNull then treats it as missing.
        viewRef = new WeakReference<>(view);
    }

    /**
     * 设置订单提供的路线
     */
    public void setOrderPoints(PointSnapshot points) {
        // A null snapshot yields orderRouteId 0; a non-empty point list refreshes the navigator's
        // route, and either one blocks uploads.
        WazeMultiSchemeManager.getInstance(appContext).setOrderPoints(points);
        orderData = points;
        orderPointList = TrackPointConverter.toTrackPointsFromRoute(points);

        if (orderData != null) {
            orderRouteId = orderData.time;
        } else {
            orderRouteId = 0L;
        }

        if (orderPointList != null && orderPointList.size() > 0) {
            if (shareTrackManager != null) {
                shareTrackManager.refreshRoute();
            }
            RouterUtils.logDebugFormat(TAG, "setOrderPointList called, mOrderPointList size = " + orderPointList.size());
        }
    }

    public void setRouteLocked(boolean lock) {
        this.routeLocked = lock;
        // Locking pauses navigation in WazeMultiSchemeManager; unlocking resumes it.
        WazeMultiSchemeManager.getInstance(appContext).setNavigationPaused(routeLocked);
    }

    /**
     * 获取终点
     */
    private LatLng getEndpointLatLng(NavDelegate routeSession, OrderInfo orderInfo) {

        // Status 4 uses getNavDataProvider and stores it as endPoint; statuses 1 and 2 use
        // getNavInfo and store it as originPoint; any other status, or a missing order or
        // delegate, returns null.
        if (null == orderInfo || null == routeSession) {
            return null;
        }
        int stage = orderInfo.getOrderStatus();
        if (4 == stage) {
            endPoint = routeSession.getNavDataProvider();
            return null != routeSession.getNavDataProvider() ? routeSession.getNavDataProvider().position : null;
        } else if (1 == stage
                || 2 == stage) {
            originPoint = routeSession.getNavInfo();
            return null != routeSession.getNavInfo() ? routeSession.getNavInfo().position : null;
        }
        return null;
    }

    /**
     * 判断是否可以上传
     */
    private boolean canUpload(int wazeSeq) {
        // 情况一:提供了路线, 那么就不可以上传
        if ((orderPointList != null && orderPointList.size() > 0) || orderRouteId > 0 || routeLocked) {
            // Any provided route blocks every channel, including channel 2.
            return false;
        }
        // 情况二：google内部通道上报
        if (wazeSeq == 0) {
            // Channel 0 passes the order status to the config check, or 0 when no order is set.
            int status = 0;
            if (orderInfo != null) {
                status = orderInfo.getOrderStatus();
            }
            return ApolloUtils.isGoogleInnerNavMultiSctx(appContext, status);
        } else if (1 == wazeSeq) {
            // 情况三：waze
            return ApolloUtils.isWazeMultiSctx(appContext) && !MapVendorProvider.isMapNavEnabled();
        } else if (2 == wazeSeq) {
            // 情况四：直接上报
            return true;
        }

        // Channel 1 also requires map navigation to be off, channel 2 is always allowed otherwise,
        // and any other value is refused.
        return false;
    }

    /**
     * 上传路线
     *
     * @param trackPoints 路线点
     * @param addLocation 当前位置
     */
    public void postUploadRouteData(final List<RouteSegmentInfo> trackPoints, final List<TimeAndDistanceInfo> eta,
                                    final Location addLocation) {
        // The channel check runs on the caller's thread; the navigator call is posted to the main
        // thread.
        if (!canUpload(0)) {
            return;
        }
        handler.post(() -> {
            reportRouteToTrack(trackPoints, eta, addLocation);
        });
    }

    /**
     * Uses only the first segment and first ETA entry; ETA and EDA default to 0 when no ETA is
     * given, and an empty route does nothing.
     */
    private void reportRouteToTrack(List trackPoints, List eta, final Location addLocation) {
        if (trackPoints != null && trackPoints.size() > 0) {
            List<LatLng> path = ((RouteSegmentInfo) trackPoints.get(0)).getPoints();
            int etaTime = 0;
            int eda = 0;
            if (eta != null && eta.size() > 0) {
                etaTime = ((TimeAndDistanceInfo) eta.get(0)).getEta();
                eda = ((TimeAndDistanceInfo) eta.get(0)).getEda();
            }
            if (shareTrackManager != null) {
                shareTrackManager.setOutSideRoute(path, etaTime, eda, routeId, LocationConverter.fromAndroidLocation(addLocation));
            }
        }
    }


    /**
     * 上报Map SDK算出来的路线数据
     *
     * @param path 点
     * @param eta 时长
     * @param eda 路程
     * @param pathRouteId 路线id
     */
    public void reportPath(List<LatLng> path, int eta, int eda, BigInteger pathRouteId, MapLocation location) {
        // Channel 2 is refused only by a provided route; a null route id is sent as 0.
        if (!canUpload(2)) {
            return;
        }
        if (shareTrackManager == null) {
            return;
        }
        stopLightNavSctx(2);
        shareTrackManager.setOutSideRoute(path, eta, eda, pathRouteId != null ? pathRouteId.longValue() : 0,
                location);
    }


    /**
     * 多帧曝光
     */
    private void reportMultiFrameExpose(long routeId) {
        // trip_step is added only when an order exists; without one orderid is empty.
        Map params = new HashMap<>();
        String orderId = "";
        if (orderInfo != null) {
            orderId = orderInfo.getOrderId();
            params.put("trip_step", getTripStep(orderInfo.getOrderStatus()));
        }
        params.put("orderid", orderId);
        params.put("driver_phone", DriverAccount.getInstance().getPhone());
        params.put("route_id", routeId);

        EventTracker.logTrack("sctx_multi_frame_expe", params,
                "sctx_multi_frame_expe, orderid = " + orderId);
    }


    /**
     * Never returns null; a null or empty input gives an empty list.
     */
    private List<MapLocation> toLocationList(List<DIDILocation> locations) {
        List<MapLocation> locationList = new ArrayList<>();
        if (locations != null && !locations.isEmpty()) {
            int size = locations.size();
            for (int i = 0; i < size; i++) {
                locationList.add(LocationConverter.toModelLocation(locations.get(i)));
            }
        }
        return locationList;
    }

    /**
     * 获取第一个路线点的类型
     */
    private int getFirstPointType() {
        // Returns -1 when there is no route, no nodes, or a null first node.
        if (currentRoute == null) {
            return -1;
        }
        List<RouteNode> tempRoutePoints = currentRoute.getRouteNodes();
        if (tempRoutePoints != null && tempRoutePoints.size() > 0) {
            RouteNode tmp = tempRoutePoints.get(0);
            if (tmp != null) {
                return tmp.type;
            }
        }
        return -1;
    }

    /**
     * Maps status 2 to 1 and 4 to 2; anything else, such as status 1, gives 0.
     */
    private int getTripStep(int orderStatus) {
        if (orderStatus == 2) {
            return 1;
        }
        if (orderStatus == 4) {
            return 2;
        }
        return 0;
    }

    /**
     * waze到达埋点上报
     * @param eventId 事件名称
     * @param arriveEda 到达eda
     * @param arriveState 到达状态
     * @param lightEda 轻导航EDA
     */
    public void reportWazeArrive(String eventId, int arriveEda, int arriveState, int lightEda) {
        // Logs only for this exact event id with an order set; coordinates are added only when a
        // cached fix exists, and the description mirrors the parameters.
        if ("map_driver_sctx_waze_arrive".equals(eventId) && orderInfo != null) {
            int trip_step = getTripStep(orderInfo.getOrderStatus());
            Map params = new HashMap<>();
            params.put("orderid", orderInfo.getOrderId());
            params.put("trip_step",trip_step);
            params.put("arrive_time", System.currentTimeMillis());
            params.put("arrive_eda", arriveEda);
            params.put("state", arriveState);
            params.put("driver_id", DriverAccount.getInstance().getDriverId());
            params.put("light_eda", lightEda);
            DIDILocation location = com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter.getLastLocation(appContext);
            if (location != null) {
                params.put("switch_lat", location.getLatitude());
                params.put("switch_lng", location.getLongitude());
            }
            StringBuilder desc = new StringBuilder();
            desc.append(eventId + ", orderid = ");
            desc.append(orderInfo.getOrderId());
            desc.append(", trip_step = " + trip_step);
            desc.append(", arrive_eda = " + arriveEda);
            desc.append(", state = " + arriveState);
            desc.append(", driver_id = " + DriverAccount.getInstance().getDriverId());
            desc.append(", light_eda = " + lightEda);
            if (location != null) {
                desc.append(", switch_lat = " + location.getLatitude());
                desc.append(", switch_lng = " + location.getLongitude());
            }
            EventTracker.logTrack(eventId, params, desc.toString());
        }
    }

    /**
     * 关闭导航、误自动回退埋点
     * @param eventId 事件名称
     */
    public void reportNaviEvent(String eventId, int navi_type) {
        // Only orders with status 1 are reported.
        if (null == orderInfo) {
            return;
        }
        if (orderInfo.getOrderStatus() != 1) {
            return;
        }
        switch (eventId) {
            // 关闭导航
            case "map_driver_close_navi":
                if (orderInfo != null) {
                    Map params = new HashMap<>();
                    params.put("orderid", orderInfo.getOrderId());
                    params.put("close_time", System.currentTimeMillis());
                    params.put("eda", lastEda);
                    EventTracker.logTrack(eventId, params, eventId + ", orderid = "
                            + orderInfo.getOrderId() + ", eda = " + lastEda);
                }
                break;
            // 关闭导航误回退
            case "map_driver_autoback_abnormal":
                // Without a map, EDA stays -999 and zoom 0; with one, an allowed channel 0 reports
                // lastEda and otherwise the navigator's remaining meters to type 0.
                Map params = new HashMap<>();
                params.put("orderid", orderInfo.getOrderId());
                params.put("navi_type", 1);
                int eda = -999;
                double level = 0;
                if (shareTrackManager != null && shareTrackManager.getDiDiMap() != null) {
                    level = shareTrackManager.getDiDiMap().getCameraPosition().zoom;
                    if (canUpload(0)) {
                        eda = lastEda;
                    } else {
                        eda = shareTrackManager.getRemainMeters(0);
                    }
                }
                params.put("eda", eda);
                params.put("level", level);
                EventTracker.logTrack(eventId, params, eventId + ", orderid = " + orderInfo.getOrderId()
                        + ", navi_type = 1, eda = " + eda + ", level = " + level);
                break;
            default:
                break;
        }
    }

    /**
     * Only status 1 is tracked; the given EDA becomes -999 without a map or the navigator's
     * remaining meters when channel 1 is refused.
     */
    public void reportNaviState(int eda, int state, int wazeSeq) {
        if (orderInfo == null || orderInfo.getOrderStatus() != 1) {
            return;
        }
        double level = 0;
        if (shareTrackManager != null && shareTrackManager.getDiDiMap() != null) {
            level = shareTrackManager.getDiDiMap().getCameraPosition().zoom;
            if (!canUpload(1)) {
                eda = shareTrackManager.getRemainMeters(0);
            }
        } else {
            eda = -999;
        }
        OrderTracker.INSTANCE.trackAutoBackAbnormal(eda, level, 2);

    }


    /**
     * 接收路线事件上报
     */
    public void reportUploadState(int send_method, int receive_method, int aplloControl, int control) {
        // Attaches the current ETA source string to the receive-route event.
        String sctxVersion = ApolloUtils.getMultiSctxEtaSource(appContext);
        OrderTracker.INSTANCE.trackReceiveRoute(send_method, receive_method, aplloControl, control, sctxVersion);

    }

    public void setLastRouteId(String routeId) {
        // A value that cannot be parsed is logged and lastRouteId keeps its old value; a later
        // upload returning the parsed id counts as not new.
        try {
            lastRouteId = Long.parseLong(routeId);
            RouterUtils.logDebugFormat(TAG, "update last route id:" + lastRouteId);
        } catch (Exception e) {
            RouterUtils.logDebugFormat(TAG, e.getMessage());
        }
    }
}
