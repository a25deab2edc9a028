/*
 * Runs a started service that links to the Waze SDK, starts navigation to a destination given as
 * coordinates or a search query, and passes the route and ETA data Waze reports to the
 * multi-scheme manager or to SctxDataManager, as WazeMultiSchemeSwitch chooses. onStartCommand
 * reads the destination and either initialises the SDK with the handler's Messenger or, when
 * already connected, starts navigation at once. The handler keeps connection state, route and ETA
 * values in fields that the location listener reuses for repeat uploads. Timeout messages on the
 * same handler report a failed connection or missing ETA data. A lost connection tears the service
 * down and fires the caller's PendingIntent.
 */
package com.didichuxing.map.maprouter.sdk.navi.waze;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.c;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.h;
import com.didichuxing.map.maprouter.sdk.IncomingSceneType;
import com.didichuxing.map.maprouter.sdk.SctxDataManager;
import com.didichuxing.map.maprouter.sdk.WazeMultiSchemeSwitch;
import com.didichuxing.map.maprouter.sdk.autoback.AutoBackController;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationConverter;
import com.didichuxing.map.maprouter.sdk.modules.location.LocationManager;
import com.didichuxing.map.maprouter.sdk.inertia.HawaiiWazeMulti;
import com.didichuxing.map.maprouter.sdk.inertia.WazeMultiSchemeManager;
import com.didichuxing.map.maprouter.sdk.tracking.OrderTracker;
import com.didichuxing.map.maprouter.sdk.tracking.RouteJsonParser;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.MapRouterProxy;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.waze.sdk.WazeSDKManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WazeService extends Service {
    private static final String TAG = "WazeService";
    /**
     * Delayed message codes sent to the service's own handler; handleMessage checks for them
     * before treating msg.what as a Waze_Message ordinal.
     */
    private static final int REQUEST_TIME_OUT = 0x3E8;      //连接waze sdk超时0X3E8
    private static final int EDA1_TIME_OUT = 0x3E9;         //连接waze sdk后，收到eda超时0X3E9
    private static final int EDA2_TIME_OUT = 0x3EA;         //连接waze sdk后，收到eta超时0X3EA

    private Context context;
    /**
     * Makes returnToApp run its teardown once; it is cleared again whenever navigation or the URL
     * fallback starts.
     */
    private boolean navEnded = false;
    /**
     * Destination from the start intent; a 0 in either coordinate counts as no coordinates, so
     * navigation falls back to the query.
     */
    public double destLat;
    public double destLon;
    public PendingIntent pendingIntent;
    public String query;
    private String routeGeoJson;
    private Handler handler = null;
    private Messenger messenger = null;
    /**
     * Latest values from the ETA and ETA_DISTANCE messages; etaDistance starts at -1 so the route
     * branch knows to fill it from the route points.
     */
    private int etaMinutes;
    private int etaDistance = -1;
    /**
     * Set only when a route arrives while routing is enabled; cleared on a new start command, on a
     * route that fails the end-point check, and on teardown.
     */
    private boolean uploadEnabled = false;       //是否上报waze路线数据

    /**
     * Static, so it outlives a single instance and is also read by startWazeService to choose
     * between reusing the link and the URL fallback.
     */
    public static boolean connected = false;       //是否已经连接
    /**
     * On each location fix it re-sends the last ETA minutes and distance with null segments, so
     * the receiver gets progress between route messages; it does nothing until connected, routing
     * is enabled and a route has set uploadEnabled.
     */
    private f locationListener = new f() {
        @Override
        public void a(String provider, int status, String extras) {
        }

        @Override
        public void a(DIDILocation location) {
            if (!connected || context == null || !MapRouterProxy.isRouteEnabled(context)) {
                return;
            }

            if (uploadEnabled) {
                try {
                    if (WazeMultiSchemeSwitch.isEnabled()) {
                        WazeMultiSchemeManager.getInstance(context).onWazeRouteUpdate(null,
                                RouteJsonParser.createRouteSegment(etaMinutes, etaDistance));
                    } else {
                        SctxDataManager.getInstance(context).uploadAllWazeData(null,
                                RouteJsonParser.createRouteSegment(etaMinutes, etaDistance));
                    }
                } catch (Exception e) {
                    RouterUtils.logDebugFormat(TAG, "onLocationChanged uploadAllWazeData exception + " + e.toString());
                }
            }
        }

        @Override
        public void a(int event, h info) {
        }
    };

    @Override
    public void onCreate() {
        RouterUtils.logDebugFormat(TAG, "onCreate:");
        context = this;
        // Location updates start here and stop only in onDestroy, so the listener lives as long as
        // the service.
        LocationManager.getInstance().startLocationUpdates(this, DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY, locationListener);
        // The no-argument Handler binds to the Looper of the thread running onCreate, the main
        // thread for a service, so every Waze message and timeout is handled there in order.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String intentMsg = null != msg.getData() ? msg.getData().toString() : "";
                RouterUtils.logDebugFormat(TAG, "Waze handleMessage:" + msg.what + ", data = " + intentMsg);

                // No connection status arrived before the delay ran out, so Waze is opened by URL
                // instead and trackStartWaze is called with 2.
                if (msg.what == REQUEST_TIME_OUT) {//1000,连接超时
                    RouterUtils.logDebugFormat(TAG, "WazeSDKManager init: fail ");
                    //启动出错的时候通过url的方式唤起
                    openWazeUrl(getApplicationContext(), destLat, destLon);
                    OrderTracker.INSTANCE.trackStartWaze(2);
                    return;
                }

                if (msg.what == EDA1_TIME_OUT || msg.what == EDA2_TIME_OUT) {//触发1：1001 异常收包监控，收包超时上报
                    OrderTracker.INSTANCE.trackWazeEdaAbnormal(-1, 1, -1);
                    return;
                }

                // Every other code is read as a Waze_Message ordinal: msg.what picks the constant
                // by its position in values().
                WazeSDKManager.Waze_Message[] wazeMsg = WazeSDKManager.Waze_Message.values();

                if (wazeMsg != null && wazeMsg.length > 0) {
                    WazeSDKManager.Waze_Message mes = wazeMsg[msg.what];
                    switch (mes) {
                        case Waze_Message_ROUTE: {
                            String routeGeometry = msg.getData().getString("GeoJson");
                            routeGeoJson = routeGeometry;

                            // Uploading is allowed from the first route onward while routing is
                            // enabled; the end-point check below can turn it off again.
                            if (MapRouterProxy.isRouteEnabled(context)) {
                                uploadEnabled = true;
                            }

                            try {
                                // Expects a GeoJSON object with geometry.coordinates; without
                                // geometry nothing is uploaded and the watchdog timers are not
                                // restarted.
                                JSONObject jsonObject = new JSONObject(routeGeoJson);
                                JSONObject geometryJson = jsonObject.optJSONObject("geometry");
                                if (geometryJson != null) {
                                    List<com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo> segments = RouteJsonParser.parseRoutes(geometryJson.optJSONArray("coordinates"));
                                    if (segments != null && segments.size() > 0) {
                                        com.didi.map.sdk.sharetrack.entity.RouteSegmentInfo firstSegment = segments.get(0);
                                        List<LatLng> pointsList = firstSegment.getPoints();
                                        if (pointsList != null && pointsList.size() > 0) {
                                            LatLng lastPoint = firstSegment.getPoints().get(pointsList.size() - 1);
                                            final LatLng destPoint = new LatLng(destLat, destLon);
                                            // The value c.c gives for the last point of the first
                                            // segment and the requested destination is compared
                                            // with a configured maximum; above it the route is not
                                            // uploaded and location uploads stop, e.g. 800 against
                                            // a maximum of 500 returns here.
                                            double lastPointToDestDis = c.c(lastPoint, destPoint);
                                            if (WazeMultiSchemeSwitch.isEnabled()) {
                                                if (lastPointToDestDis > HawaiiWazeMulti.getMaxDis()) {
                                                    WazeMultiSchemeManager.getInstance(context).reportUploadEvent(1, 2);
                                                    uploadEnabled = false;
                                                    return;
                                                }
                                            } else {
                                                if (lastPointToDestDis > ApolloUtils.getMaxDistance(context)) {
                                                    // Without the multi-scheme switch, a rejected route
                                                    // also starts light-navigation tracking and reports
                                                    // the state before returning.
                                                    SctxDataManager.getInstance(context).startLightNavSctx();
                                                    SctxDataManager.getInstance(context).reportUploadState(1, 1, 1, 2);
                                                    uploadEnabled = false;
                                                    return;
                                                }
                                            }
                                        }
                                    }

                                    // While no ETA distance has arrived (still -1 or 0), it is
                                    // filled from c.a over the first segment's whole point range,
                                    // index 0 to size minus 1.
                                    if (etaDistance <= 0 && segments != null && segments.size() > 0 && segments.get(0).getPoints() != null && segments.get(0).getPoints().size() > 0) {
                                        etaDistance = (int) c.a(segments.get(0).getPoints(), 0, segments.get(0).getPoints().size() - 1);
                                    }

                                    // The parsed segments go out together with a segment built
                                    // from the current ETA minutes and distance.
                                    if (WazeMultiSchemeSwitch.isEnabled()) {
                                        WazeMultiSchemeManager.getInstance(context).onWazeRouteUpdate(segments,
                                                RouteJsonParser.createRouteSegment(etaMinutes, etaDistance));
                                    } else {
                                        SctxDataManager.getInstance(context).uploadAllWazeData(segments,
                                                RouteJsonParser.createRouteSegment(etaMinutes, etaDistance));
                                    }

                                    // Each accepted route restarts both 30 second watchdogs;
                                    // ETA_DISTANCE cancels EDA1 and ETA cancels EDA2, so a timeout
                                    // fires only if that message does not follow within 30
                                    // seconds.
                                    if (handler != null) {
                                        handler.removeMessages(EDA1_TIME_OUT);
                                        handler.removeMessages(EDA2_TIME_OUT);
                                        handler.sendEmptyMessageDelayed(EDA1_TIME_OUT, 30000);
                                        handler.sendEmptyMessageDelayed(EDA2_TIME_OUT, 30000);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                RouterUtils.logDebugFormat(TAG, "Waze_Message_ROUTE uploadAllWazeData exception + " + e.toString());
                            }
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_ROUTE: RouteGeometry = " + routeGeometry);
                            break;
                        }
                        // Distance messages are only logged; the uploaded distance comes from
                        // ETA_DISTANCE or the route length.
                        case Waze_Message_DISTANCE: {
                            String distance = msg.getData().getString("DISTANCE_METERS");
                            String distanceDisplay = msg.getData().getString("DISTANCE_DISPLAY");
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_DISTANCE:Distance = " + distance + ", DisplayDistance = "
                                    + distanceDisplay);
                            break;
                        }
                        case Waze_Message_ETA: {
                            String etaTime = msg.getData().getString("ETA_MINUTES");
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_ETA: " + etaTime);

                            try {
                                // Integer.valueOf throws on null or non-numeric text, and the
                                // catch then leaves both etaMinutes and the EDA2 timer unchanged.
                                etaMinutes = Integer.valueOf(etaTime);
                                if (handler != null) {
                                    handler.removeMessages(EDA2_TIME_OUT);
                                }

                                // An ETA of zero minutes is still stored, but is also tracked as
                                // abnormal.
                                if (etaMinutes == 0) {
                                    OrderTracker.INSTANCE.trackWazeEdaAbnormal(0, 2, -1);
                                }
                            } catch (Exception ex) {
                                RouterUtils.logDebugFormat(TAG, "Waze_Message_DISTANCE: eda format exception");
                            }
                            break;
                        }
                        case Waze_Message_INSTRUCTION: {
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_INSTRUCTION:");

                            String instruction = msg.getData().getString("INSTRUCTION");
                            try {
                                // The INSTRUCTION text is parsed as an ordinal of
                                // Waze_Instructions_Types; a bad number or index ends in the catch
                                // below.
                                int ins = Integer.valueOf(instruction);
                                WazeSDKManager.Waze_Instructions_Types[] instructionTypes = WazeSDKManager.Waze_Instructions_Types.values();
                                if (instructionTypes != null && instructionTypes.length > 0) {
                                    WazeSDKManager.Waze_Instructions_Types type = instructionTypes[ins];
                                    RouterUtils.logDebugFormat(TAG, type.toString());

                                    // 即将抵达终点时上报导航状态
                                    if (type == WazeSDKManager.Waze_Instructions_Types.APPROACHING_DESTINATION) {
                                        RouterUtils.logDebugFormat(TAG, "Arrived at Destination " + 0);
                                        int arrivedIndex = etaDistance;
                                        // The current etaDistance is reported as-is, whether it
                                        // came from an ETA_DISTANCE message, from the route length
                                        // or is still -1.
                                        if (WazeMultiSchemeSwitch.isEnabled()) {
                                            WazeMultiSchemeManager.getInstance(context).reportNavigationState(etaDistance);
                                        } else {
                                            SctxDataManager.getInstance(context).reportNaviState(etaDistance, -1, -1);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                RouterUtils.logDebugFormat(TAG, "Waze_Message_INSTRUCTION Exception:" + ex.toString());
                                ex.printStackTrace();
                            }
                            break;
                        }
                        case Waze_Message_CONNECTION_STATUS: {
                            String isConnected = msg.getData().getString("STATUS");
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_CONNECTION_STATUS: status = " + isConnected + ", msg.getData() = " + msg.getData());

                            // needTrack holds the previous state: a disconnect with no earlier
                            // connection is tracked as a start failure with 1, while a drop after
                            // a successful connect is not tracked.
                            boolean needTrack = connected;
                            connected = Boolean.valueOf(isConnected);

                            if (!connected) {
                                // Losing the connection ends the session: SDK shutdown, data sync
                                // stop, service stop and the caller's PendingIntent.
                                returnToApp();

                                if (!needTrack) {
                                    OrderTracker.INSTANCE.trackStartWaze(1);
                                }
                            } else {
                                // A new connection starts navigation to the stored destination
                                // and, with the switch on, enables the multi scheme before the
                                // start is tracked with 0.
                                startNavigation();

                                if (WazeMultiSchemeSwitch.isEnabled()) {
                                    WazeMultiSchemeManager.getInstance(context).enableMultiScheme();
                                }
                                OrderTracker.INSTANCE.trackStartWaze(0);
                            }

                            if (handler != null) {
                                // Any status, connected or not, answers the init request, so the
                                // connection timeout is cancelled in both cases.
                                handler.removeMessages(REQUEST_TIME_OUT);
                            }
                            break;
                        }
                        case Waze_Message_ETA_DISTANCE: {
                            String etaDistanceTime = msg.getData().getString("ETA_DISTANCE");

                            try {
                                // The gap from the last known location to the destination, taken
                                // with c.c, goes to AutoBackController with the new ETA distance.
                                etaDistance = Integer.valueOf(etaDistanceTime);
                                DIDILocation lastLocation = LocationConverter.getLastLocation(context);
                                if (lastLocation != null) {
                                    int straightDistance = (int) c.c(new LatLng(lastLocation.d(), lastLocation.e()), new LatLng(destLat, destLon));
                                    AutoBackController.getInstance(context).onWazeEdaChanged(etaDistance, straightDistance);
                                }

                                if (handler != null) {
                                    handler.removeMessages(EDA1_TIME_OUT);
                                }

                                // A negative distance is stored and used, but is also tracked as
                                // abnormal.
                                if (etaDistance < 0) { //触发3：eda距离小于0。
                                    OrderTracker.INSTANCE.trackWazeEdaAbnormal(etaDistance, 2, -1);
                                }
                            } catch (Exception ex) {
                                RouterUtils.logDebugFormat(TAG, "Waze_Message_ETA_DISTANCE: eda format exception");
                            }
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_ETA_DISTANCE:eda Distance = " + etaDistanceTime);
                            break;
                        }
                        // Navigation status, the unused code and instruction exit are only logged.
                        case Waze_Message_NAVIGATION_STATUS: {
                            String status = msg.getData().toString();
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_NAVIGATION_STATUS:" + status);
                            break;
                        }
                        case Waze_Message_UNUSED: {
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_UNUSED:");
                            break;
                        }
                        case Waze_Message_INSTRUCTION_EXIT: {
                            RouterUtils.logDebugFormat(TAG, "Waze_Message_INSTRUCTION_EXIT:");
                            break;
                        }
                    }
                }
                // Reached after every Waze message, but not after the timeout codes or the route
                // branch's early returns.
                super.handleMessage(msg);
            }
        };
        // The SDK gets this Messenger at init and sends its messages to the handler through it.
        messenger = new Messenger(handler);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RouterUtils.logDebugFormat(TAG, "onStartCommand");

        // A null intent keeps the previous destination and starts nothing.
        if (intent != null) {
            destLat = intent.getDoubleExtra("lat", 0);
            destLon = intent.getDoubleExtra("lon", 0);
            query = intent.getStringExtra("query");
            pendingIntent = intent.getParcelableExtra("pendingintent");

            // Reset so a new request uploads nothing until its own route has arrived and passed
            // the end-point check.
            uploadEnabled = false;

            // Needs both coordinates non-zero or a non-empty query; e.g. lat 0 with an empty query
            // returns here without linking.
            if ((destLat == 0 || destLon == 0) && TextUtils.isEmpty(query)) {
                RouterUtils.logDebugFormat(TAG, "param is null");
                return super.onStartCommand(intent, flags, startId);
            }

            if (!connected) {
                RouterUtils.logDebugFormat(TAG, "WazeSDKManager init: %f,%f ,%s", destLat, destLon, query);
                try {
                    // The SDK options carry the caller's PendingIntent; the service's Messenger is
                    // handed over in the init call below.
                    com.waze.sdk.b extras = new com.waze.sdk.b.a_2()
                            .a(pendingIntent)
                            .a(true)
                            .a();
                    // Longitude is passed before latitude, the same order startNavigation uses.
                    WazeSDKManager.a().a(getApplicationContext(), messenger, extras, destLon, destLat);
                    if (handler != null) {
                        // If no CONNECTION_STATUS message cancels it first, this delayed message
                        // sends the user to Waze by URL.
                        handler.sendEmptyMessageDelayed(REQUEST_TIME_OUT, MapRouterProxy.getTimeoutMillis(context));//连接超时, 1000
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    RouterUtils.logDebugFormat(TAG, "initSDK fail:" + e.toString());
                    //启动出错的时候通过url的方式唤起
                    openWazeUrl(getApplicationContext(), destLat, destLon);
                }
            } else {
                RouterUtils.logDebugFormat(TAG, "isWazeConnected:2");
                startNavigation();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The link that opens Waze: the coordinates when both are set, otherwise the query as a search.
     */
    private static String navigationUrl(double latitude, double longitude, String query) {
        return (latitude != 0 && longitude != 0) || TextUtils.isEmpty(query)
                ? "waze://?ll=" + latitude + "," + longitude + "&navigate=yes"
                : "waze://?q=" + Uri.encode(query) + "&navigate=yes";
    }

    /**
     * 外部应用启动
     */
    private boolean openWazeUrl(Context context, double destLatitude, double destLongitude) {
        if (context == null) {
            RouterUtils.logDebugFormat(TAG, "goWazeNav with url , mapNavInfo is null");
            return false;
        }
        try {
            // The query comes from the field set in onStartCommand, not from a parameter.
            final String url = navigationUrl(destLatitude, destLongitude, query);
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Cleared so a later disconnect can still run returnToApp once.
            navEnded = false;

            RouterUtils.logDebugFormat(TAG, "goWazeNav with url success");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            RouterUtils.logDebugFormat(TAG, "goWazeNav with url Exception:" + e.toString());
            return false;
        }
    }

    /**
     * Asks the SDK to navigate to the coordinates when both are non-zero, otherwise to the query;
     * with neither, nothing is requested, and a throwing call is only logged.
     */
    private void startNavigation() {
        RouterUtils.logDebugFormat(TAG, "startNav");
        navEnded = false;
        try {
            if ((destLat != 0) && (destLon != 0)) {
                WazeSDKManager.a().a(destLon, destLat);
            } else if (!TextUtils.isEmpty(query)) {
                WazeSDKManager.a().a(query);
            }
        } catch (Exception e) {
            RouterUtils.logDebugFormat(TAG, "startNav failed: " + e.getMessage());
        }
    }

    private void returnToApp() {
        RouterUtils.logDebugFormat(TAG, "goBack");
        // A second disconnect or repeat call returns here, so the PendingIntent is sent once per
        // session.
        if (navEnded) {
            return;
        }
        navEnded = true;

        WazeSDKManager.a().e();
        // Shared state is cleared before stopSelf so location fixes that arrive until onDestroy
        // upload nothing.
        connected = false;
        uploadEnabled = false;
        stopDataSync();
        stopSelf();
        try {
            if (pendingIntent != null) {
                // Returns the user to the caller's screen; a cancelled PendingIntent is only
                // logged.
                pendingIntent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            RouterUtils.logDebugFormat(TAG, "CanceledException：" + e.toString());
        }
    }

    private void stopDataSync() {
        // With the switch on the multi scheme is disabled; otherwise light-navigation tracking
        // restarts only when isWazeMultiSctx allows it.
        if (WazeMultiSchemeSwitch.isEnabled()) {
            WazeMultiSchemeManager.getInstance(context).disableMultiScheme();
        } else {
            if (ApolloUtils.isWazeMultiSctx(context)) {
                SctxDataManager.getInstance(context).startLightNavSctx();
            }
        }
    }

    @Override
    public void onDestroy() {
        RouterUtils.logDebugFormat(TAG, "onDestroy");
        super.onDestroy();
        // After teardown by returnToApp this runs stopDataSync a second time.
        stopDataSync();
        LocationManager.getInstance().stopLocationUpdates(this, locationListener);
        // Pending timeouts are removed so none fire after destruction, and the handler is nulled
        // so later null checks skip posting.
        if (handler != null) {
            handler.removeMessages(REQUEST_TIME_OUT);
            handler.removeMessages(EDA1_TIME_OUT);
            handler.removeMessages(EDA2_TIME_OUT);
            handler = null;
        }

        connected = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        RouterUtils.logDebugFormat(TAG, "onBind");
        // Returning null means the service can only be started, not bound.
        return null;
    }


    /**
     * Starts the service with the request's destination, query and PendingIntent and returns true
     * once startService returns; false only for null input or a failed URL fallback.
     */
    public static boolean startWazeService(Context context, com.didi.map.route.RouteRequest request) {
        RouterUtils.logDebugFormat(TAG, "startWazeService");

        if (request == null || context == null)
            return false;

        double destLat = request.getLatitude();
        double destLon = request.getLongitude();

        try {
            Intent intent = new Intent(context, WazeService.class);
            intent.putExtra("lat", destLat);
            intent.putExtra("lon", destLon);
            intent.putExtra("query", request.getDescription());
            intent.putExtra("pendingintent", request.getPendingIntent());
            // startService can throw IllegalStateException when the platform does not allow a
            // background start; the catch below handles that.
            context.startService(intent);

            return true;
        } catch (Exception e) {
            // If starting the service throws, an existing connection is reused. Otherwise the
            // URL is opened, with the query when the coordinates are missing.
            if (connected) {
                // The static connected flag lets this static method reuse a live SDK link without
                // a service instance.
                if ((destLat != 0) && (destLon != 0)) {
                    WazeSDKManager.a().a(destLon, destLat);
                } else if (!TextUtils.isEmpty(request.getDescription())) {
                    WazeSDKManager.a().a(request.getDescription());
                }
                return true;
            } else {
                try {
                    final String url = navigationUrl(destLat, destLon, request.getDescription());
                    final Intent intent = new Intent(
                            android.content.Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    RouterUtils.logDebugFormat(TAG, "[startWazeService] goWazeNav with url success ver:" + Build.VERSION.SDK_INT);
                    return true;
                } catch (Exception ex) {
                    return false;
                }
            }
        }

    }

    /**
     * Acts only when WazeSDKManager.a().c() is true: in the end scene, with the ApolloUtils flag
     * on and a().d() true, it calls a().b() first, then calls a().e(), clears connected and
     * disables the multi scheme when the switch is on; the service itself is not stopped here.
     */
    public static void stopWazeConnect(Context context, IncomingSceneType sceneType) {
        RouterUtils.logDebugFormat(TAG, "stopWazeConnect");

        if (WazeSDKManager.a().c()) {
            if (ApolloUtils.isWazeStopped() && sceneType == IncomingSceneType.END_SCENE && WazeSDKManager.a().d()) {
                WazeSDKManager.a().b();
                RouterUtils.logDebugFormat(TAG, "stopWazeConnect stopNavigationRequest");
            }

            WazeSDKManager.a().e();
            RouterUtils.logDebugFormat(TAG, "stopWazeConnect terminateSDK");
            connected = false;

            if (WazeMultiSchemeSwitch.isEnabled()) {
                WazeMultiSchemeManager.getInstance(context).disableMultiScheme();
            }
        }
    }
}
