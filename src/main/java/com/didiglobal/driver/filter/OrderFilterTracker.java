/*
 * Static helpers that build parameter maps for the filters above and send them through
 * OmegaSDKAdapter.trackEvent. Each oid, page name or reason goes through orEmpty, so a null
 * arrives as an empty string, while int fields are forwarded unchanged. Timestamps are taken in
 * seconds at call time.
 */
package com.didiglobal.driver.filter;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.kotlinext.StringExtKt;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public final class OrderFilterTracker {
    public static final OrderFilterTracker INSTANCE = new OrderFilterTracker();

    private OrderFilterTracker() {
    }

    /**
     * The page name is stored under "reason". Callers pass abGroup 0 for the toggle skip and 1 for
     * the in-trip serial pass.
     */
    public static final void trackNotFilter(String oid, String pageName, int abGroup) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", StringExtKt.orEmpty(oid));
        params.put("reason", StringExtKt.orEmpty(pageName));
        params.put("timestamp", TimeUtils.getCurrentTimeSeconds());
        params.put("ab", abGroup);
        OmegaSDKAdapter.trackEvent("tech_driver_serial_order_top_activity_not_filter", params);
    }

    /**
     * from identifies the rejecting rule, 1 to 5 in OrderComingFilter and 5 in
     * FlutterServerFilter. isSerial and orderType carry the order's serial and carpool fields.
     */
    public static final void trackNonbroadcastReport(String reason, String oid, int isSerial, int orderType, int from) {
        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", TimeUtils.getCurrentTimeSeconds());
        params.put("driver_id", SessionInfo.getInstance().getLoginTime());
        params.put("reason", StringExtKt.orEmpty(reason));
        params.put("oid", StringExtKt.orEmpty(oid));
        params.put("is_serial", isSerial);
        params.put("order_type", orderType);
        params.put("from", from);
        OmegaSDKAdapter.trackEvent("tech_driver_Nonbroadcast_Report", params);
    }

    /**
     * Sent when a flag or FilterSwitch check lets an order through; unlike the other events it
     * carries no timestamp.
     */
    public static final void trackAllowSw(String oid, int isSerial, int orderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", StringExtKt.orEmpty(oid));
        params.put("is_serial", isSerial);
        params.put("order_type", orderType);
        OmegaSDKAdapter.trackEvent("ibt_gd_broadorder_filter_allow_sw", params);
    }

    /**
     * Sent only when OrderComingFilter finds no top activity.
     */
    public static final void trackBadCase(String oid, int isSerial, int orderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", StringExtKt.orEmpty(oid));
        params.put("is_serial", isSerial);
        params.put("order_type", orderType);
        params.put("timestamp", TimeUtils.getCurrentTimeSeconds());
        OmegaSDKAdapter.trackEvent("tech_driver_order_top_activity_filter_bad_case", params);
    }
}
