/*
 * Static helpers that report navigation analytics events through OmegaSDKAdapter.trackEvent, each
 * building a fresh parameter map and sending it under a fixed event name. The three route methods
 * share one shape: they put only the caller's int under "event_id" and let any exception from the
 * adapter reach the caller. The lane and bubble methods wrap the whole body in a catch of
 * Throwable, so a reporting failure never reaches the caller. The two bubble methods read the
 * driver id and order stage from the DriverInfoManager singleton at call time and stamp the event
 * with System.currentTimeMillis().
 */
package com.fenrano.navigation.mvp.analytics;

import com.didi.map.sdk.maprouter.manager.DriverInfoManager;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class NavEventTracker {

    /**
     * 请求路由
     */
    public static void trackRouteRequest(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("event_id", type);
        OmegaSDKAdapter.trackEvent("map_nav_route_request_global_bt", params);
    }

    /**
     * 路由成功
     */
    public static void trackRouteSuccess(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("event_id", type);
        OmegaSDKAdapter.trackEvent("map_nav_route_success_global_bt", params);
    }

    /**
     * 路由失败
     */
    public static void trackRouteFail(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("event_id", type);
        OmegaSDKAdapter.trackEvent("map_nav_route_fail_global_bt", params);
    }


    /**
     * Only the caller's string goes under "name"; a null bu is stored as a null map value, which
     * HashMap accepts.
     */
    public static void trackHawaiiLaneFail(String bu) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("name", bu);
            OmegaSDKAdapter.trackEvent("tech_global_map_hawaii_lane_fail", params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends the same six keys as trackHawkeyeBubbleCk; only the event name differs. activityId
     * goes under "event_id" and bubbleId under "route_id", so the keys do not match the parameter
     * names.
     */
    public static void trackHawkeyeBubbleSw(long activityId, int actEmblem, String bubbleId) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("event_id", activityId);
            params.put("event_type", actEmblem);
            params.put("order_stage", DriverInfoManager.getInstance().getOrderStage());
            params.put("route_id", bubbleId);
            params.put("timestamp", System.currentTimeMillis());
            OmegaSDKAdapter.trackEvent("map_hawkeye_bubble_sw", params);
        } catch (Throwable e) {

        }
    }

    public static void trackHawkeyeBubbleCk(long activityId, int actEmblem, String bubbleId) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("driver_id", DriverInfoManager.getInstance().getDriverId());
            params.put("event_id", activityId);
            params.put("event_type", actEmblem);
            params.put("order_stage", DriverInfoManager.getInstance().getOrderStage());
            params.put("route_id", bubbleId);
            params.put("timestamp", System.currentTimeMillis());
            OmegaSDKAdapter.trackEvent("map_hawkeye_bubble_ck", params);
        } catch (Throwable e) {

        }
    }

}
