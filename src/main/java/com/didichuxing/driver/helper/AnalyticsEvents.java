/*
 * Builds flat key-value maps of event parameters and passes each map, with a fixed or caller-given
 * event name, to OmegaSDKAdapter.trackEvent, the only place data leaves this class. Most values
 * come straight from the arguments. Several methods also read values at call time from the
 * SessionInfo, LocationProvider, DeviceInfo2, OrderManager, AnalysisReporter2 and
 * ExperimentConfigWrapper singletons, from android.os.Build, or from the app version. Nothing is
 * kept between calls, and each call builds its own new HashMap, so no map is shared between
 * events. The only call order needed is that those singletons are ready when they are read.
 */
package com.didichuxing.driver.helper;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.order.broad.model.BroadOrderV2IncomeInfo;
import com.didiglobal.driver.order.broad.model.BroadOrderV2OrderDetail;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.ExperimentConfigWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点类
 */
public final class AnalyticsEvents {
    /**
     * Reports a pickup error with the caller's ids and stage; is_carpool is autoboxed to an
     * Integer, so the map carries it as a number rather than a string.
     */
    public static void trackGopickErrno(String order_id, String travle_id, String stage, int is_carpool) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("travle_id", travle_id);
        map.put("stage", stage);
        map.put("is_carpool", is_carpool);
        OmegaSDKAdapter.trackEvent("gopick_errno_3009", map);
    }

    /**
     * The pull type goes out under the key mPulltype exactly as spelled, so renaming the key
     * changes the field that is reported.
     */
    public static void trackPulltype(String oid, String mPulltype) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("order_id", oid);
        map.put("mPulltype", mPulltype);
        OmegaSDKAdapter.trackEvent("receive_orderComing_mPulltype", map);
    }

    /**
     * Sized for the three entries it holds; both int codes are passed through unchanged.
     */
    public static void trackArrivedBreakError(String orderId, int errorType, int type) {
        Map<String, Object> params = new HashMap<String, Object>(3);
        params.put("order_id", orderId);
        params.put("error_type", errorType);
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_arrived_break_error_bt", params);
    }

    /**
     * Sends the event name only, with no parameter map; the next method has the same shape.
     */
    public static void trackRidepClick() {
        OmegaSDKAdapter.trackEvent("gulf_d_x_call_ridep_ck");
    }

    public static void trackSendpClick() {
        OmegaSDKAdapter.trackEvent("gulf_d_x_call_sendp_ck");
    }

    /**
     * Coordinates arrive as strings and are sent as given, without parsing. Every event here keyed
     * by "orderid" uses the three-argument trackEvent with an empty string as the second argument.
     */
    public static void trackPickupArrival(String requestId, String lng, String lat, int order_type) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", requestId);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("type", order_type);
        OmegaSDKAdapter.trackEvent("gulf_d_x_pupa_arrdv_ck", "", params);
    }

    public static void trackSdpaArrival(String requestId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderid", requestId);
        OmegaSDKAdapter.trackEvent("gulf_d_x_sdpa_arrdv_ck", "", params);
    }

    /**
     * Apart from time, every value is a constant or is read from SessionInfo or LocationProvider
     * when this runs, so the event reflects the session and position at the moment of logging.
     * trackServiceControlPopup fills the same session and location keys in the same way.
     */
    public static void trackFarAwayPopup(long time) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", SessionInfo.getInstance().getCarNumber());
        map.put("driver_id", SessionInfo.getInstance().getDeviceId());
        map.put("phone", SessionInfo.getInstance().getUserId());
        map.put("ticket", SessionInfo.getInstance().getAccessToken());
        map.put("k", "notice");
        map.put("v", "showtime");
        map.put("type", LocationProvider.getInstance().getLongitude());
        map.put("style", LocationProvider.getInstance().getLatitude());
        map.put("tab", "far_away_popup");
        map.put("pretab", "pick");
        map.put("time", time);
        OmegaSDKAdapter.trackEvent("ibt_gd_time_far_away_popup_sw", map);
    }

    /**
     * This method and the next two report the request, success and failure of one carpool-status
     * check, each passing a null parameter map through the three-argument trackEvent.
     */
    public static void trackCarpoolStatusRequest() {
        OmegaSDKAdapter.trackEvent("send_checkcarpoolorderstatus_request", "", null);
    }

    public static void trackCarpoolStatusSuccess() {
        OmegaSDKAdapter.trackEvent("send_checkcarpoolorderstatus_request_suc", "", null);
    }

    public static void trackCarpoolStatusFail() {
        OmegaSDKAdapter.trackEvent("send_checkcarpoolorderstatus_request_fail", "", null);
    }

    public static void trackChargeEndLatlngZero() {
        OmegaSDKAdapter.trackEvent("gulf_charge_end_latlng_zero", "", null);
    }

    /**
     * Sends any event name with no parameters; trackCustomEvent below does exactly the same.
     */
    public static void trackNamedEvent(String eventName) {
        OmegaSDKAdapter.trackEvent(eventName);
    }

    public static void trackDpullorderFail(String order_id) {

        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        OmegaSDKAdapter.trackEvent("receive_dpullorder_fail", map);
    }

    public static void trackCustomEvent(String eventName) {
        OmegaSDKAdapter.trackEvent(eventName);
    }

    /**
     * The caller picks the event name, while the two ids always go under order_id and travel_id.
     */
    public static void trackTravelEvent(String event, String oid, String travelId) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", oid);
        map.put("travel_id", travelId);
        OmegaSDKAdapter.trackEvent(event, map);
    }

    public static void trackWfpaApupaClick(String requestId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderid", requestId);
        OmegaSDKAdapter.trackEvent("gulf_d_x_wfpa_apupa_ck", "", params);
    }

    /**
     * Uses the key oid rather than order_id, so anything reading this event must look for that
     * key.
     */
    public static void trackOrderTrackLess(String oid) {
        Map<String, Object> map = new HashMap<>();
        map.put("oid", oid);
        OmegaSDKAdapter.trackEvent("driver_android_order_track_less", map);
    }

    /**
     * The strategy id is sent under the key scene.
     */
    public static void trackRoutelistNull(int strategy_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("scene", strategy_id);
        OmegaSDKAdapter.trackEvent("gulf_d_x_routelist_null", map);

    }

    /**
     * 池子单子曝光埋点
     */
    public static void trackCardListen(BroadOrder broadOrder, int orderType) {
        // broadOrder must be non-null because its fields are read directly. Income tracking
        // entries go in first, so any entry sharing a key with the five fixed fields below is
        // overwritten by the broadcast order's own value. A missing order detail, missing income
        // info or empty track map simply leaves those entries out.
        Map<String, Object> map = new HashMap<>();
        BroadOrderV2OrderDetail orderDetail = broadOrder.order_detail;
        if (orderDetail != null) {
            BroadOrderV2IncomeInfo incomeInfo = orderDetail.getIncomeInfo();
            if (incomeInfo != null) {
                Map<String, Object> tracks = incomeInfo.getDriverIncomeTrack();
                if (tracks != null && !tracks.isEmpty()) {
                    map.putAll(tracks);
                }
            }
        }
        map.put("driver_model", broadOrder.mIsZhipaiOrder);
        map.put("order_id", broadOrder.mOid);
        map.put("order_type", orderType);
        map.put("is_speedorder", broadOrder.mSkipFlag);
        map.put("car_level", broadOrder.mReceiveLevel);
        OmegaSDKAdapter.trackEvent("dirver_card_listen_sw", map);
    }

    /**
     * All values are caller-supplied strings, and the kind of click goes under ctype.
     */
    public static void trackCardListenClick(String car_level, String order_id, String order_type, String driver_model, String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("car_level", car_level);
        map.put("order_id", order_id);
        map.put("order_type", order_type);
        map.put("driver_model", driver_model);
        map.put("ctype", eventName);
        OmegaSDKAdapter.trackEvent("dirver_card_listen_ck", map);
    }

    /**
     * Sends the same four fields as the click event, without ctype, under the success event name.
     */
    public static void trackCardListenSuccess(String car_level, String order_id, String order_type, String driver_model) {
        Map<String, Object> map = new HashMap<>();
        map.put("car_level", car_level);
        map.put("order_id", order_id);
        map.put("order_type", order_type);
        map.put("driver_model", driver_model);
        OmegaSDKAdapter.trackEvent("dirver_card_listen_suc_ck", map);
    }

    /**
     * Uses the same key layout as trackFarAwayPopup, but with the caller's event name and scene, a
     * fixed content label and no time entry.
     */
    public static void trackServiceControlPopup(String eventname, String scene) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", SessionInfo.getInstance().getCarNumber());
        map.put("content", "service control");
        map.put("scene", scene);
        map.put("driver_id", SessionInfo.getInstance().getDeviceId());
        map.put("phone", SessionInfo.getInstance().getUserId());
        map.put("ticket", SessionInfo.getInstance().getAccessToken());
        map.put("k", "show");
        map.put("v", "popup");
        map.put("type", LocationProvider.getInstance().getLongitude());
        map.put("style", LocationProvider.getInstance().getLatitude());
        map.put("tab", "far_away_popup");
        map.put("pretab", "pick");
        OmegaSDKAdapter.trackEvent(eventname, map);
    }

    public static void trackGetOrderDetailFail(String orderId, int errno) {
        // When no order is currently being served, serving_order_id is sent as an empty string
        // rather than null.
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();
        String servingOrderId = orderInfo == null ? "" : orderInfo.mOrderId;
        Map<String, Object> map = new HashMap<>();
        map.put("serving_order_id", servingOrderId);
        map.put("order_id", orderId);
        map.put("errno", errno);
        OmegaSDKAdapter.trackEvent("ev_get_order_detail_falied", map);
    }

    /**
     * The same map is sent under two event names in a row, so both receive identical parameters.
     */
    public static void trackStriveOrderFail(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        OmegaSDKAdapter.trackEvent("global_dri_striveOrder_fail ", map);
        OmegaSDKAdapter.trackEvent("tech_global_dri_striveOrder_fail", map);
    }

    /**
     * 点击【开始约下个订单】埋点
     */
    public static void trackStartTrip(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("user_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("Drv_99GO_starttrip_ck", map);
    }

    /**
     * 点击【结束约车】埋点
     */
    public static void trackTripTerminate(String orderId,int bySystem) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("user_id", SessionInfo.getInstance().getLoginTime());
        map.put("by_user",bySystem);
        OmegaSDKAdapter.trackEvent("Drv_99GO_tripterminate_ck", map);
    }


    /**
     * 进入【当前没有更多约车】页面埋点
     */
    public static void trackUnbroadcastPage(String pagenme) {
        Map<String, Object> map = new HashMap<>();
        map.put("pagename", pagenme);
        OmegaSDKAdapter.trackEvent("gd_unbroadcastpage_enter", map);
    }

    /**
     * 点击【开始接受指派】，【关闭】埋点
     */
    public static void trackBroadcastButton(String orderId,int enter,long lockTime,int total_time,long time) {
        // Null session or device values are replaced by an empty string, or by 0 for product_id,
        // so every key is present. timestamp is the wall-clock milliseconds at the moment of
        // logging and is separate from the caller's time argument.
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        map.put("timestamp", System.currentTimeMillis());
        map.put("city_id", SessionInfo.getInstance().getRefreshToken()==null?"":SessionInfo.getInstance().getRefreshToken());
        map.put("product_id", SessionInfo.getInstance().getForegroundWatcher() == null ? 0 : SessionInfo.getInstance().getForegroundWatcher().productId);
        map.put("countrycode", DeviceInfo2.getInstance().getDeviceModel()==null?"":DeviceInfo2.getInstance().getDeviceModel());
        map.put("drier_locktime", lockTime);
        map.put("decide", enter);
        map.put("total_time",total_time);
        map.put("time", time);

        // Both AnalysisReporter2 lookups are keyed by the order id, so they are skipped for a null
        // or empty id, and those two keys are then absent.
        if(!TextUtils.isEmpty(orderId)) {
            map.put("pub_serial_order", AnalysisReporter2.getInstance().getPubSerialOrder(orderId));
            map.put("pub_require_level", AnalysisReporter2.getInstance().getPubRequireLevel(orderId));
        }

        OmegaSDKAdapter.trackEvent("gd_broadcast_btn_ck", map);
    }

    /**
     * 接驾提示码埋点-曝光
     */
    public static void trackReceiveCodeView(String order_id){
        // Each receive-code event below sends only the order id under order_id and differs only in
        // its event name.
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        OmegaSDKAdapter.trackEvent("ibt_gd_receivecode_view_sw",map);
    }

    /**
     * 接驾提示码埋点-收起弹出层
     */
    public static void trackReceiveCodeClose(String order_id){
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        OmegaSDKAdapter.trackEvent("ibt_gd_receivecode_close_ck",map);
    }

    /**
     * 接驾提示码埋点-查看详情
     */
    public static void trackReceiveCodeDetails(String order_id){
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        OmegaSDKAdapter.trackEvent("ibt_gd_receivecode_details_ck",map);
    }

    /**
     * 接驾提示码埋点-报错
     */
    public static void trackReceiveCodeError(String order_id){
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        OmegaSDKAdapter.trackEvent("ibt_gd_receivecode_error_sw",map);
    }

    /**
     * 接驾提示码埋点-查看广场接驾码
     */
    public static void trackReceiveCodeCheck(String order_id){
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        OmegaSDKAdapter.trackEvent("ibt_gd_receivecode_check_ck",map);
    }

    /**
     * 接驾提示码埋点-返回查看接驾码
     */
    public static void trackReceiveCodeDetailsBack(String order_id) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", order_id);
        OmegaSDKAdapter.trackEvent("ibt_gd_receivecode_details_back_ck",map);
    }

    public static void trackRecycleScene(String order_id, String push_token, String from) {
        // Device and OS fields come from android.os.Build, and the version name is read through
        // the application held by DriverApplication at call time. trackInterruptScene sends the
        // same device fields.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        map.put("order_id", order_id);
        map.put("push_token", push_token);
        map.put("device", Build.DEVICE);
        map.put("model", Build.MODEL);
        map.put("phone_product", Build.PRODUCT);
        map.put("app_version", AppInfoUtil.getVersionName(DriverApplication.getInstance().getApplication()));
        map.put("os_version", Build.VERSION.RELEASE);
        OmegaSDKAdapter.trackEvent("tech_gd_broad_order_scene_recycle", map);
    }

    /**
     * 治理banner曝光
     */
    public static void trackGovernanceBanner(int driver_status, String id) {
        // Experiment parameters are copied in first, so the four fixed keys below replace any
        // experiment entry with the same name. When getParams returns null, only the fixed keys
        // are sent.
        Map<String, Object> map = new HashMap<>();
        if (ExperimentConfigWrapper.getInstance().getParams() != null)
            map.putAll(ExperimentConfigWrapper.getInstance().getParams());
        map.put("pos", "home");
        map.put("driver_status", driver_status);
        map.put("governance_id", id);
        map.put("driver_uid", SessionInfo.getInstance().getDeviceId());
        OmegaSDKAdapter.trackEvent("ibt_drv_governance_banner_sw", map);
    }

    /**
     * 治理banner点击
     */
    public static void trackGovernanceBannerClick(int driver_status, String id) {
        // Builds the same map as the banner exposure event and sends it under the click event
        // name.
        Map<String, Object> map = new HashMap<>();
        if (ExperimentConfigWrapper.getInstance().getParams() != null)
            map.putAll(ExperimentConfigWrapper.getInstance().getParams());
        map.put("pos", "home");
        map.put("driver_status", driver_status);
        map.put("governance_id", id);
        map.put("driver_uid", SessionInfo.getInstance().getDeviceId());
        OmegaSDKAdapter.trackEvent("ibt_drv_governance_banner_ck", map);
    }

    public static void trackInterruptScene(Bundle bundle, String order_id, String push_token, int reason) {
        // bundle must be non-null. Its from_notification flag defaults to false when absent and is
        // turned into 1 or 0, so the event carries a number rather than a boolean.
        int from_notification = bundle.getBoolean("from_notification", false) ? 1 : 0;
        Map<String, Object> map = new HashMap<>();
        map.put("from_notification", from_notification);
        map.put("order_id", order_id);
        map.put("push_token", push_token);
        map.put("reason", reason);
        map.put("device", Build.DEVICE);
        map.put("model", Build.MODEL);
        map.put("phone_product", Build.PRODUCT);
        map.put("app_version", AppInfoUtil.getVersionName(DriverApplication.getInstance().getApplication()));
        map.put("os_version", Build.VERSION.RELEASE);
        OmegaSDKAdapter.trackEvent("tech_gd_broad_order_scene_interrupt", map);
    }

    /**
     * Maps the input status to the reported status: 0 gives 3, 1 gives 0, 2 gives 4. Any other
     * value, such as -1 or 5, falls back to 0, the same result as 1.
     */
    public static int toOmegaStatus(int status) {
        switch (status) {
            case 0:
                return 3;
            case 1:
                return 0;
            case 2:
                return 4;
            default:
                return 0;
        }
    }
}
