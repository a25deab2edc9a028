/*
 * Collects street view and meeting-point tracking events for the current order and sends them
 * through EventTracker.logTrack. Callers first set the session state through the setters: order,
 * positions, view id, timing, flags. Each report method then builds a fresh map, fills it with
 * fillCommonParams and usually fillViewParams, adds its own keys and logs it under its event name.
 * Values are read when the report runs, so a setter called afterwards only affects later events.
 * fetchTripId is separate: it asks TripIdManager for a trip id and hands the answer to a callback,
 * possibly later.
 */
package com.didichuxing.map.maprouter.sdk.streetview;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.GeoUtils;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.sdk.navtracker.TrackerParams;
import com.didi.map.sdk.navtracker.TripIdManager;
import com.didi.map.sdk.proto.driver_gl.OidPidPair;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didichuxing.map.maprouter.sdk.floatview.FloatViewBridge;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

import java.util.Collections;
import java.util.HashMap;

public class StreetViewTracker {
    private LatLng originLatLng;
    private LatLng currentLatLng;
    private OrderInfo orderInfo;
    private LatLng viewLatLng;
    private float heading;
    private String viewId;
    /**
     * Sent as "state" by every report that fills view params; reportFailure replaces it with its
     * own argument.
     */
    private int state;
    private long timeCost;
    private int correct;
    private int openType;
    /**
     * Sent as "type" by reportSuccess only; other report methods that take a type argument send
     * that argument instead.
     */
    private int type;
    private int tripStep;
    private boolean streetViewType;
    private boolean showEvaluate;
    private LatLng eventLatLng;
    private String photoData;
    private Context context;
    private LatLng arrowLatLng;
    private LatLng cameraLatLng;
    private String routeId;
    private int directionType;
    private int distanceType;
    private String edaText;
    private int edaShowRoute;

    public void setDistanceType(int distanceType) {
        this.distanceType = distanceType;
    }

    public void setDirectionType(int directionType) {
        this.directionType = directionType;
    }

    public void setViewLatLng(LatLng viewLatLng) {
        this.viewLatLng = viewLatLng;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setShowEvaluate(boolean showEvaluate) {
        this.showEvaluate = showEvaluate;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTripStep(int tripStep) {
        this.tripStep = tripStep;
    }

    public void setStreetViewType(boolean streetViewType) {
        this.streetViewType = streetViewType;
    }

    public void setEventLatLng(LatLng eventLatLng) {
        this.eventLatLng = eventLatLng;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public void setArrowLatLng(LatLng arrowLatLng) {
        this.arrowLatLng = arrowLatLng;
    }

    public void setCameraLatLng(LatLng cameraLatLng) {
        this.cameraLatLng = cameraLatLng;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Defaults used until the setters run: routeid is sent as an empty string rather than null,
     * type is 2 and tripStep is 0.
     */
    public StreetViewTracker() {
        routeId = "";
        showEvaluate = false;
        type = 2;
        tripStep = 0;
    }

    /**
     * Holder idiom: the shared instance is created on the first getInstance call, and class
     * initialization makes that creation happen once across threads. The constructor stays public,
     * so other instances with their own state can still exist.
     */
    private static class InstanceHolder {
        static StreetViewTracker INSTANCE = new StreetViewTracker();
    }

    public static StreetViewTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        this.currentLatLng = currentLatLng;
    }

    public void setOriginLatLng(LatLng originLatLng) {
        this.originLatLng = originLatLng;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setEdaText(String edaText) {
        this.edaText = edaText;
    }

    public void setEdaShowRoute(int edaShowRoute) {
        this.edaShowRoute = edaShowRoute;
    }

    /**
     * Adds the keys every event carries. The timestamp is taken at fill time. A missing order
     * sends an empty order_id and missing positions send 0. edaText and routeId are passed as they
     * stand, so eda is null until setEdaText is called.
     */
    private void fillCommonParams(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        params.put("timestamp", System.currentTimeMillis());
        params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
        params.put("order_id", orderInfo != null ? orderInfo.getOrderId() : "");
        params.put("trip_step", tripStep);
        params.put("eda_show_route", edaShowRoute);
        params.put("eda", edaText);
        params.put("lat", currentLatLng != null ? currentLatLng.latitude : 0);
        params.put("lng", currentLatLng != null ? currentLatLng.longitude : 0);
        params.put("origin_lat", originLatLng != null ? originLatLng.latitude : 0);
        params.put("origin_lng", originLatLng != null ? originLatLng.longitude : 0);
        params.put("routeid", routeId);
    }

    /**
     * A missing view position is sent as "" here, unlike the 0 used for positions in
     * fillCommonParams; vertical and zoom are always 0.
     */
    private void fillViewParams(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        params.put("state", state);
        params.put("lat_view", viewLatLng != null ? viewLatLng.latitude : "");
        params.put("lng_view", viewLatLng != null ? viewLatLng.longitude : "");
        params.put("heading", heading);
        params.put("vertical", 0);
        params.put("zoom", 0);
        params.put("view_id", viewId);
    }


    /**
     * The argument overwrites the "state" key that fillViewParams just set from the field, so the
     * field value is not what is sent.
     */
    public void reportFailure(int state) {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        params.put("state", state);
        EventTracker.logTrack("map_driv_street_view_fail_sw", params, "");
    }

    /**
     * All stored fields are read now, so openType, timeCost, correct, photoData and the view,
     * event, arrow and camera points must be set before this call.
     */
    public void reportSuccess(Context context, int viewMode) {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        params.put("open_type", openType);
        params.put("view_mode", viewMode);
        params.put("time_cost", timeCost);
        params.put("correct", correct);
        // With viewMode 0, show_evaluate is sent as 0 whatever the flag says.
        if (viewMode == 0) {
            params.put("show_evaluate", 0);
        } else {
            params.put("show_evaluate", showEvaluate ? 1 : 0);
        }
        // A null context counts as in-app (1); otherwise the value follows FloatViewBridge's
        // foreground check.
        params.put("is_inapp", context == null || FloatViewBridge.getInstance(context).isDidiAppOnFront() ? 1 : 0);
        params.put("type", type);
        // The url key is only added when a context is given, and its value comes from
        // StreetViewEngine's getOrderId.
        if (context != null) {
            params.put("url", StreetViewEngine.getInstance(context).getOrderId());
        }
        params.put("event_lat", eventLatLng != null ? eventLatLng.latitude : "");
        params.put("event_lng", eventLatLng != null ? eventLatLng.longitude : "");
        params.put("photo_data", photoData);
        params.put("angle", calculateAngle());
        EventTracker.logTrack("map_driv_street_view_success_sw", params, "");
    }

    // Difference between the bearings from the view point to the camera and to the arrow, in degrees.
    private double calculateAngle() {

        // If any of the three points is missing the angle is 0, the same value as an exact match.
        if (arrowLatLng == null || viewLatLng == null || cameraLatLng == null) {
            return 0;
        }
        RouterUtils.logDebugFormat("StreetView", "angle: " + viewLatLng.toString() + "--" + arrowLatLng.toString() + "--" + cameraLatLng.toString());
        // Adding 360 and taking the remainder maps a negative bearing into 0 up to 360; for
        // example, -90 becomes 270.
        double heading = (GeoUtils.computeHeading(viewLatLng, cameraLatLng) + 360) % 360;
        double targetHeading = (GeoUtils.computeHeading(viewLatLng, arrowLatLng) + 360) % 360;

        // The difference is not wrapped to the shorter side: a camera bearing of 10 and an arrow
        // bearing of 350 give 340, not 20. Results range from 0 up to just under 360.
        return Math.abs(heading - targetHeading);
    }

    public void reportDetail() {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        params.put("show_evaluate", showEvaluate ? 1 : 0);
        EventTracker.logTrack("map_driv_street_view_detail_sw", params, "");
    }

    /**
     * The argument is sent as close_type and leaves the type field unchanged.
     */
    public void reportClose(int type) {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        params.put("close_type", type);
        params.put("show_evaluate", showEvaluate ? 1 : 0);
        EventTracker.logTrack("map_driv_street_view_close_sw", params, "");
    }

    /**
     * Without a context nothing is logged, because view_mode is read from the StreetViewEngine
     * instance obtained through it.
     */
    public void reportDisappear(Context context) {
        if (context == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        params.put("view_mode", StreetViewEngine.getInstance(context).getArrivedState());
        EventTracker.logTrack("map_driv_street_view_disappear_sw", params, "");
    }

    /**
     * The argument is sent under "type" for this event only; the type field is not changed.
     */
    public void reportScreenshotClick(int type) {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        params.put("type", type);
        params.put("show_evaluate", showEvaluate ? 1 : 0);
        EventTracker.logTrack("map_driv_street_view_ss_ck", params, "");
    }

    public void reportEvaluateShow() {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        EventTracker.logTrack("map_driv_street_view_evaluate_sw", params, "");
    }

    /**
     * Sends only the common keys plus the chosen option, with no view keys.
     */
    public void reportEvaluateClick(int type) {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        params.put("option", type);
        EventTracker.logTrack("map_driv_street_view_evaluate_ck", params, "");
    }

    /**
     * Meeting events carry the common keys and the openType, direction and distance values set
     * earlier, but no view keys.
     */
    public void reportMeetingPush() {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        params.put("open_type", openType);
        params.put("direction_type", directionType);
        params.put("distance_type", distanceType);
        params.put("street_view_type", streetViewType ? 1 : 0);
        EventTracker.logTrack("map_driv_meeting_push_sw", params, "");
    }

    public void reportMeetingPushClick() {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        EventTracker.logTrack("map_driv_meeting_push_ck", params, "");
    }

    /**
     * Unlike reportSuccess, the app-foreground check runs on the given context directly.
     */
    public void reportMeetingTts(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        params.put("open_type", openType);
        params.put("direction_type", directionType);
        params.put("distance_type", distanceType);
        params.put("is_inapp", FloatViewBridge.getInstance(context).isDidiAppOnFront() ? 1 : 0);
        EventTracker.logTrack("map_driv_meeting_tts_sw", params, "");
    }

    public void reportPreloadSuccess(String url) {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        params.put("url", url);
        EventTracker.logTrack("map_driv_street_view_preloading_success_sw", params, "");
    }

    /**
     * The reason string goes under the "type" key, which holds an int in other events.
     */
    public void reportPictureFail(String reason) {
        HashMap<String, Object> params = new HashMap<>();
        fillCommonParams(params);
        fillViewParams(params);
        params.put("type", reason);
        EventTracker.logTrack("map_driv_street_view_picture_fail_sw", params, "");
    }

    /**
     * Needs setContext and setOrderInfo first; if either is null it only writes a debug log and
     * the callback is never called. Otherwise it sends one order/pid pair with the driver token to
     * TripIdManager, and the answer comes back through notifyTripId.
     */
    public void fetchTripId(boolean isAb, final TripIdCallback callback) {
        if (context == null) {
            RouterUtils.logDebugFormat("StreetViewTracker", "context is null when fetch tripId");
            return;
        }
        if (orderInfo == null) {
            RouterUtils.logDebugFormat("StreetViewTracker", "order info is null when fetch tripId");
            return;
        }
        try {
            OidPidPair pair = new OidPidPair(orderInfo.getOrderId(), String.valueOf(orderInfo.getPid()));
            String token = DriverInfoManager.getInstance().getToken();
            TrackerParams trackerParams = new TrackerParams("StaticStreetView", token, Collections.singletonList(pair), "StaticStreetView", isAb);
            TripIdManager.requestTripId(context, trackerParams, (tripId, isSucc) -> notifyTripId(callback, tripId, isSucc));
        } catch (Exception e) {
            if (callback != null) {
                callback.onTripIdGot(TripIdManager.getDefaultTripId(), false);
            }
            RouterUtils.logDebugFormat("StreetViewTracker", "trip id exc: " + e.getMessage());
            HashMap<String, Object> params = new HashMap<>();
            params.put("oid", orderInfo.getOrderId());
            params.put("pid", String.valueOf(orderInfo.getPid()));
            params.put("msg", e.getMessage());
            EventTracker.logTrack("tech_map_global_street_view_trip_exce", params, "");
        }
    }

    /**
     * Forwards the TripIdManager answer and ignores a null callback, so fetchTripId may be called
     * without one.
     */
    private static void notifyTripId(TripIdCallback callback, String tripId, boolean isSucc) {
        if (callback != null) {
            callback.onTripIdGot(tripId, isSucc);
        }
    }

    /**
     * isSucc is false when fetchTripId falls back to the default trip id after an exception;
     * otherwise it is whatever TripIdManager reports.
     */
    public interface TripIdCallback {
        void onTripIdGot(String tripId, boolean isSucc);
    }
}
