/*
 * Process-wide singleton that records a trip's pickup and drop-off with the Google transaction
 * recorder and the trip tracker, and sends analytics events for failures. reportPickup requests a
 * trip id asynchronously, and recordPickup then stores the trip id, waypoint and order id that
 * reportDropoff needs. If the request itself throws, a default trip id is used at once.
 * reportDropoff does nothing until a pickup has been stored and always clears that state
 * afterwards, so each stored pickup is closed by at most one drop-off. init must run first,
 * because the recorder and tracker calls need its application context.
 */
package com.didi.map.sdk.googlenavadapter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.sdk.navtracker.TrackerParams;
import com.didi.map.sdk.navtracker.TripIdManager;
import com.didi.map.sdk.navtracker.TripInfo;
import com.didi.map.sdk.navtracker.TripTracker;
import com.didi.map.sdk.navtracker.log.NavTrackerLog;
import com.didi.map.sdk.proto.driver_gl.OidPidPair;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.google.android.libraries.navigation.NavigationApi;
import com.google.android.libraries.navigation.NavigationTransactionRecorder;
import com.google.android.libraries.navigation.Waypoint;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderNavigationReporter {
    /**
     * Order id, trip id and waypoint form the pending pickup; they are set by recordPickup or the
     * fallback path and cleared by reportDropoff.
     */
    private String orderId;
    private String tripId;
    private Waypoint pickupWaypoint;
    /**
     * Both are set by init; the application is used to obtain the recorder, and the context is
     * used for tracker reports and the package name.
     */
    private Application application;
    private Context context;
    /**
     * Obtained in init and obtained again before each use if still null.
     */
    private NavigationTransactionRecorder transactionRecorder;
    /**
     * Supplied by the navigator adapter; source of the order id when no travel id is set, and of
     * the driver id when it is non-zero.
     */
    private OrderInfo orderInfo;


    private OrderNavigationReporter() {

    }

    /**
     * Holder idiom: the instance is created on first access of the nested class, and class
     * initialization makes that thread-safe.
     */
    public static OrderNavigationReporter getInstance() {
        return InstanceHolder.instance;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void init(Application application) {
        this.application = application;
        this.context = application;
        try {
            // A failure here is ignored; pickup and drop-off try to obtain the recorder again.
            if (transactionRecorder == null) {
                transactionRecorder = NavigationApi.getTransactionRecorder(application);
            }
        } catch (Throwable e) {

        }

    }

    public void reportPickup(Waypoint waypoint) {

        // The order id prefers the driver's travel id, while the driver id prefers the order's own
        // value.
        String requestOid = getOrderId();
        String requestPid = getDriverId();
        TrackerParams request = buildTripRequest(requestOid, requestPid, "GoogleNavSDK_pickup");
        // Without init there is no context, so no trip id is requested and no pickup is stored,
        // which makes a later reportDropoff return early.
        if (context == null) {
            NavTrackerLog.logFormatted("OrderNavigationReporter", "context is null while report pickup");
            return;
        }
        try {
            NavTrackerLog.logFormatted("OrderNavigationReporter", "start request tripId");
            // The callback receives the ids captured here, so later changes to order info do not
            // alter this pickup.
            TripIdManager.requestTripId(context, request, (id, isException) -> recordPickup(waypoint, requestOid,requestPid,id,isException));
        } catch (Throwable e) {
            NavTrackerLog.logFormatted("OrderNavigationReporter", "request tripId exception: " + e.getMessage());
            try {
                // If the request throws, the default trip id is used and the pickup is recorded
                // immediately.
                tripId = TripIdManager.getDefaultTripId();
                pickupWaypoint = waypoint;
                orderId = requestOid;

                trackPickupError(requestOid, requestPid, tripId, e.getMessage());

                if (transactionRecorder == null) {
                    transactionRecorder = NavigationApi.getTransactionRecorder(application);
                }
                transactionRecorder.pickup(waypoint, Collections.singletonList(tripId));
                reportTripStart(requestOid, tripId);
            } catch (Throwable e2) {
                NavTrackerLog.logFormatted("OrderNavigationReporter", "google recorder exp2: " + e2.getMessage());
                // This event carries the first exception's message, not the recorder exception's.
                trackPickupError(requestOid, requestPid, tripId, e.getMessage());
            }
        }
    }

    private void recordPickup(Waypoint waypoint, String oId,String pId,String tId, boolean isException) {
        // State is stored before the recorder call, so a drop-off can still be attempted even if
        // recording the pickup fails.
        tripId = tId;
        pickupWaypoint = waypoint;
        orderId = oId;
        try {

            if (transactionRecorder == null) {
                transactionRecorder = NavigationApi.getTransactionRecorder(application);
            }

            transactionRecorder.pickup(waypoint, Collections.singletonList(tripId));
            reportTripStart(oId, tripId);
        } catch (Throwable e) {
            NavTrackerLog.logFormatted("OrderNavigationReporter", "google recorder exp1: " + e.getMessage());
            trackPickupError(oId, pId, tripId, e.getMessage());
        }
    }


    public void reportDropoff() {
        // All three are required; with no stored pickup, the call only logs and leaves state
        // untouched.
        if (null == pickupWaypoint || TextUtils.isEmpty(tripId) || application == null) {
            NavTrackerLog.logFormatted("OrderNavigationReporter", "waypoint or tripId or app is null");
            return;
        }
        try {
            NavTrackerLog.logFormatted("OrderNavigationReporter", "report drop off");
            if (transactionRecorder == null) {
                transactionRecorder = NavigationApi.getTransactionRecorder(application);
            }
            transactionRecorder.dropoff(pickupWaypoint, Collections.singletonList(tripId));
            reportTripEnd(orderId, tripId);
        } catch (Throwable e) {
            NavTrackerLog.logFormatted("OrderNavigationReporter", "report drop off exp:" + e.getMessage());
            String pid = getDriverId();
            trackDropoffError(orderId, pid, tripId, e.getMessage());

        }
        // State is cleared whether the drop-off succeeded or failed, so a second call returns
        // early.
        pickupWaypoint = null;
        tripId = "";
        orderId = "";
    }


    private String getOrderId() {
        // A travel id that is empty or "0" falls through to the order info's id, or to "" when no
        // order info is set.
        if (isTravelIdValid()) {
            return DriverInfoManager.getInstance().getTravelId();
        } else if (null != orderInfo) {
            return orderInfo.getOrderId();
        } else {
            return "";
        }
    }

    private String getDriverId() {
        // A driver id of 0 on the order counts as missing, so the driver info manager's id is
        // used.
        if (null == orderInfo || orderInfo.getDriverId() == 0) {
            return String.valueOf(DriverInfoManager.getInstance().getDriverId());
        }
        return String.valueOf(orderInfo.getDriverId());
    }

    private TrackerParams buildTripRequest(String oid, String pid, String from) {
        // The request carries one order/driver pair plus the driver's token.
        List<OidPidPair> lists = Collections.singletonList(new OidPidPair(oid, pid));
        String signStr = DriverInfoManager.getInstance().getToken();
        return new TrackerParams(from, signStr, lists);
    }

    private boolean isTravelIdValid() {
        String tripId = DriverInfoManager.getInstance().getTravelId();
        // Both an empty value and "0" count as having no travel id.
        return !TextUtils.isEmpty(tripId) && !"0".equals(tripId);
    }

    /**
     * Builds the same TripInfo as reportTripEnd from driver info; without init it only logs.
     */
    public void reportTripStart(String orderId, String transactionId) {
        if (context == null) {
            NavTrackerLog.logFormatted("Tracker","pickup context is null");
            return;
        }
        TripInfo params = new TripInfo();
        params.orderId = orderId;
        params.transactionId = transactionId;
        params.phoneNumber = DriverInfoManager.getInstance().getDriverPhone();
        params.countryCode = DriverInfoManager.getInstance().getCountryCode();
        params.appVersion = DriverInfoManager.getInstance().getAppVersion();
        params.appName = context.getPackageName();
        TripTracker.reportPickup(context, params,DriverInfoManager.getInstance().getToken());
    }

    public void reportTripEnd(String orderId, String transactionId) {
        if (context == null) {
            NavTrackerLog.logFormatted("Tracker","dropoff context is null");
            return;
        }
        TripInfo params = new TripInfo();
        params.orderId = orderId;
        params.transactionId = transactionId;
        params.phoneNumber = DriverInfoManager.getInstance().getDriverPhone();
        params.countryCode = DriverInfoManager.getInstance().getCountryCode();
        params.appVersion = DriverInfoManager.getInstance().getAppVersion();
        params.appName = context.getPackageName();
        TripTracker.reportDropoff(context, params,DriverInfoManager.getInstance().getToken());
    }

    /**
     * The pickup and drop-off error events share the same four keys and differ only in event name.
     */
    public void trackPickupError(String orderId, String driverId, String transactionId, String errorMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("pid", driverId);
        params.put("trip_id", transactionId);
        params.put("err_msg", errorMsg);
        OmegaSDKAdapter.trackEvent("tech_map_google_nav_start_report_trip_exp_en", params);
    }

    public void trackDropoffError(String orderId, String driverId, String transactionId, String errorMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", orderId);
        params.put("pid", driverId);
        params.put("trip_id", transactionId);
        params.put("err_msg", errorMsg);
        OmegaSDKAdapter.trackEvent("tech_map_google_nav_stop_report_trip_exp_en", params);

    }

    public void trackCloseNavi(int eda) {

        Map<String, Object> params = new HashMap<>();
        String orderId = orderInfo != null ? orderInfo.getOrderId() : "";
        params.put("orderid", orderId);
        // Close time is in epoch milliseconds, unlike trackNavFailure, which sends seconds.
        params.put("close_time", System.currentTimeMillis());
        params.put("eda", eda);
        OmegaSDKAdapter.trackEvent("map_driver_close_navi", params);
    }

    public void trackNavEvent(String event, int steps) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
        String orderId = orderInfo != null ? orderInfo.getOrderId() : "";
        params.put("order_id", orderId);
        params.put("current", steps);
        // Without order info the trip step is 0.
        int tripStep = orderInfo != null ? mapTripStep(orderInfo.getOrderStage()) : 0;
        params.put("trip_step", tripStep);
        params.put("travelid", DriverInfoManager.getInstance().getTravelId());
        params.put("map_type", "gmap");
        params.put("countryid", DriverInfoManager.getInstance().getCountryCode());
        OmegaSDKAdapter.trackEvent(event, params);
    }


    public void trackNavFailure(int errorCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
        String orderId = orderInfo != null ? orderInfo.getOrderId() : "";
        params.put("order_id", orderId);
        params.put("android_error_code", errorCode);
        // The iOS code field is fixed at -1 for events sent from here.
        params.put("ios_error_code", -1);
        // Epoch seconds, from integer division of the millisecond clock.
        params.put("local_timestamp", System.currentTimeMillis() / 1000);
        int tripStep = orderInfo != null ? mapTripStep(orderInfo.getOrderStage()) : 0;
        params.put("trip_step", tripStep);
        OmegaSDKAdapter.trackEvent("tech_map_google_nav_fail", params);
    }
    /**
     * Order stage 2 maps to 1 and stage 4 maps to 2; any other stage, such as 3, gives 0.
     */
    private int mapTripStep(int originTripStep) {
        int tripStep;
        switch (originTripStep) {
            case 2:
                tripStep = 1;
                break;
            case 4:
                tripStep = 2;
                break;
            default:
                tripStep = 0;
                break;
        }
        return tripStep;
    }


    private static class InstanceHolder {
        private static OrderNavigationReporter instance = new OrderNavigationReporter();
    }
}
