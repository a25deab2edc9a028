/*
 * Gathers static one-shot helpers that each build a fresh key-value map for one analytics event
 * and pass it to a tracking backend. Values come from the arguments or are read at call time from
 * android.os.Build, the session and preference singletons, the clock or the app's foreground
 * state, so calls are independent and can happen in any order. Most helpers send through
 * OmegaSDKAdapter.trackEvent. Most of those in the exception-monitoring section send through
 * AnalysisReporter3 with an order id as an extra argument, and reportHummerNativeDataEx goes
 * through BroadCardStatistic. Apart from the SdkBridge field loaded at class initialization, the
 * class holds no state.
 */
package com.didiglobal.driver.core.support.util;

import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didiglobal.driver.analysis.AnalysisReporter3;
import com.didiglobal.driver.analysis.b.a.a.BroadCardStatistic;
import com.didiglobal.driver.core.support.config.DriverInfoPreferences;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.SdkBridge;

import java.util.HashMap;
import java.util.Map;

public class OmegaEventReporter {

    /**
     * This is a static initializer, so the lookup runs once when the class first initializes; if
     * it throws, the first use of any helper here fails with ExceptionInInitializerError.
     */
    private static final SdkBridge service = ServiceFactory.load(SdkBridge.class).get();

    public static void trackEventName(String name) {
        // Sends only the event name with no attributes, for events that need no parameters.
        OmegaSDKAdapter.trackEvent(name);
    }

    public static void reportBroadOrderTimeout(String orderId, String pushToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // Besides the order id and push token, it attaches device, model, product and OS release
        // from android.os.Build, all read at the moment of the call.
        params.put("push_token", pushToken);
        params.put("device", android.os.Build.DEVICE);
        params.put("model", android.os.Build.MODEL);
        params.put("phone_product", android.os.Build.PRODUCT);
        // app_version comes from AppInfoUtil.getVersionName on the application object, so it
        // reflects the installed build at call time.
        params.put("app_version", AppInfoUtil.getVersionName(DriverApplication.getInstance().getApplication()));
        params.put("os_version", android.os.Build.VERSION.RELEASE);
        OmegaSDKAdapter.trackEvent("tech_gd_broad_order_time_out", params);
    }

    //old_driver_id_num
    public static void reportOldDriverId() {
        OmegaSDKAdapter.trackEvent("old_driver_id_num");
    }


    /** A sign-in that came back with no usable uid (null, empty or 0). */
    public static void reportInvalidUid(String uid) {
        HashMap map = new HashMap();
        // HashMap accepts null values, so a null uid is still put under the uid key rather than
        // left out of the map.
        map.put("uid", uid);
        OmegaSDKAdapter.trackEvent("tech_gd_login_invalid_uid", map);
    }

    public static void reportLoginChannel() {
        HashMap map = new HashMap();
        // The channel value is whatever SessionInfo's getNickname returns when the method runs.
        map.put("channel", SessionInfo.getInstance().getNickname());
        OmegaSDKAdapter.trackEvent("ddcz_kc_pm_login_ck", map);
    }

    public static void reportOriginParams(String orderId) {
        HashMap map = new HashMap();
        // phone is filled from SessionInfo's user id, and id from the caller's order id.
        map.put("phone", SessionInfo.getInstance().getUserId());
        map.put("id", orderId);
        OmegaSDKAdapter.trackEvent("gulf_d_x_im_origin_params_event", map);
    }

    public static void reportDeeplinkSchemeCall(String callUrl){
        Map<String, Object> params = new HashMap<>();
        params.put("call_url", callUrl);
        // Sends the called url alone; reportDeeplinkCall below adds the outcome fields.
        OmegaSDKAdapter.trackEvent("ibt_gd_deeplink_scheme_call_sw", params);
    }

    public static void reportDeeplinkCall(String deeplinkUrl, String callUrl, String status, String reason, long redirectSpan){
        Map<String, Object> params = new HashMap<>();
        params.put("deeplink_url", deeplinkUrl);
        params.put("call_url", callUrl);
        params.put("status", status);
        params.put("reason", reason);
        // All five arguments go in unchanged; redirectSpan is boxed to a Long under redirect_span.
        params.put("redirect_span", redirectSpan);
        OmegaSDKAdapter.trackEvent("ibt_gd_deeplink_call_sw", params);
    }

    public static int getDriverBusinessId() {
        // Tracks nothing: it reads driver_business_id from DriverInfoPreferences and returns 0
        // when that key was never stored.
        return DriverInfoPreferences.getInstance().getInt("driver_business_id", 0);
    }

    public static void reportHomeLocationDialogRequest() {
        OmegaSDKAdapter.trackEvent("gd_home_locdlg_req");
    }

    public static void reportRefuseButtonClick() {
        OmegaSDKAdapter.trackEvent("gd_Request_refusebtn_ck");
    }


    public static void reportInAppNaviVoiceSetting(boolean isOpen) {
        HashMap map = new HashMap();
        // Both keys get the same flag, 1 for true and 0 for false, so turning voice on sends 1
        // under each.
        map.put("isOpenInAppNaviVioce", isOpen ? 1 : 0);
        map.put("is_open", isOpen ? 1 : 0);
        OmegaSDKAdapter.trackEvent("gd_setnavigation_InAppNaviVioce_ck", map);
    }

    /**
     * 推送消息点击
     */
    public static void reportOutPushClick(String messageId) {
        Map<String, Object> params = new HashMap<>();
        params.put("message_id", messageId);
        // The driver id is read from ImConfigPreferences when the method runs, not passed in by
        // the caller.
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        OmegaSDKAdapter.trackEvent("out_push_ck", params);
    }

    /**
     * 新版本强制升级弹框展示
     */
    public static void reportHomeForceUpdateShow() {
        // Show and click of the force-update dialog are separate events with no attributes, so
        // counting both gives a click-through rate; for example, 40 clicks over 200 shows is 20
        // percent.
        OmegaSDKAdapter.trackEvent("gd_homeforceupdate_view_sw");
    }

    public static void reportHomeForceUpdateClick() {
        OmegaSDKAdapter.trackEvent("gd_homeforceupdate_view_ck");
    }

    /**
     * 首页渠道包升级提示dialog
     */
    public static void reportHomeUpdateGuideShow() {
        // The update-guide dialog reports show, update and cancel as three separate events.
        OmegaSDKAdapter.trackEvent("gd_homeupdateguide_view_sw");
    }

    public static void reportHomeUpdateGuideUpdateClick() {
        OmegaSDKAdapter.trackEvent("gd_homeupdateguide_view_ck_update");
    }

    public static void reportHomeUpdateGuideCancelClick() {
        OmegaSDKAdapter.trackEvent("gd_homeupdateguide_view_ck_cancel");
    }

    public static void reportActivityResumeCrash() {
        OmegaSDKAdapter.trackEvent("activity_onresume_crash");
    }

    //语音播报卡片展示
    public static void reportVoiceOrderCardShow(String orderId, int funCon) {
        Map<String, Object> params = new HashMap<>();
        // driver_id comes from ImConfigPreferences at call time, and fun_con is the caller's int,
        // unchanged.
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("order_id", orderId);
        params.put("fun_con", funCon);
        OmegaSDKAdapter.trackEvent("gd_voiceOrderCard_btn_sw", params);
    }

    //语音播报卡片点击
    public static void reportVoiceOrderCardClick(String orderId, long timeStay) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("order_id", orderId);
        // time_stay is the caller's long, sent without unit conversion.
        params.put("time_stay", timeStay);
        OmegaSDKAdapter.trackEvent("gd_voiceOrderCard_btn_ck", params);
    }

    //手机时间和服务器时间差异上报
    public static void reportPhoneTimeError() {
        Map<String, Object> params = new HashMap<>();
        // The two clocks are read back to back, so their difference approximates the device's
        // clock offset; a phone value of 1000 and a server value of 1500 would show the phone 500
        // behind.
        params.put("phone_time", System.currentTimeMillis());
        params.put("server_time", TimeUtils.getNtpTimeMillis());
        OmegaSDKAdapter.trackEvent("global_driver_phone_time_error", params);
    }

    /**
     * 一次成功的code launch成功
     */
    public static void reportCodeLaunch() {
        OmegaSDKAdapter.trackEvent("gd_code_launch");
    }

    /**
     * 点击调度页返回部分上报
     */
    public static void reportBroadcastPageBackClick(String orderId) {
        boolean isForeground = AppInfoUtil.isAppForeground(DriverApplication.getInstance());
        Map<String, Object> params = new HashMap<>();
        params.put("location_country", DeviceInfo2.getInstance().getDeviceModel());
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("order_id", orderId);
        // is_back inverts the foreground check: it is 1 when the app was not in the foreground at
        // click time and 0 when it was.
        params.put("is_back", isForeground ? 0 : 1);
        OmegaSDKAdapter.trackEvent("broadcast_page_aurj_ck", params);
    }

    //order_end_Activity 上报
    public static void reportOrderEndActivity(String oid, String serialOid) {
        Map<String, Object> params = new HashMap<>();
        // Both ids are passed as given; either may be null, which HashMap stores as a null value.
        params.put("oid", oid);
        params.put("serial_oid", serialOid);
        OmegaSDKAdapter.trackEvent("gd_order_order_end_activity", params);
    }

    public static void reportSerialOrderRunningEmpty(String oid) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        OmegaSDKAdapter.trackEvent("gd_order_serial_order_running_empty", params);
    }

    //broadorderModel为空报个点
    public static void reportBroadOrderModelNull(String oid) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        OmegaSDKAdapter.trackEvent("broadorder_model_null", params);
    }

    //gd_normal_order_but_current_order_isnot_null_new
    public static void reportNormalOrderCurrentOrderNotNull(String oid, String currentOrderId, int currentOrderStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        // Both the incoming order id and the one already current are sent, with the current
        // order's status as an int.
        params.put("current_order_id", currentOrderId);
        params.put("current_order_status", currentOrderStatus);
        OmegaSDKAdapter.trackEvent("gd_normal_order_but_current_order_isnot_null_new", params);
    }

    //关闭罗盘/打开罗盘
    public static void reportCompBlackClick(String orderId, int isBlack) {
        HashMap map = new HashMap();
        map.put("order_id", orderId);
        // isBlack is sent as the caller's int, not converted from a boolean like the grant and
        // result flags elsewhere.
        map.put("is_black", isBlack);
        OmegaSDKAdapter.trackEvent("gulf_d_f_compblack_ck", map);
    }

    //罗盘上报
    public static void reportCompBlackPageView(String orderId) {
        HashMap map = new HashMap();
        map.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("gulf_d_f_compblack_pv_ck", map);
    }

    public static void reportAppsFlyerTrackStart(String oid) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        OmegaSDKAdapter.trackEvent("gd_appsflyer_track_start", params);
    }

    //后台定位引导弹框展示
    public static void reportBackLocationGuideShow() {
        OmegaSDKAdapter.trackEvent("gd_back_location_guide_sw");
    }

    //后台定位权限设置页入口展示
    public static void reportBackLocationSettingShow(String from) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        OmegaSDKAdapter.trackEvent("gd_back_location_setting_sw", params);
    }

    //后台定位权限设置页入口点击
    public static void reportBackLocationSettingClick(String form, String option) {
        Map<String, Object> params = new HashMap<>();
        // The caller's source string goes under the key form, and option records the choice made.
        params.put("form", form);
        params.put("option", option);
        OmegaSDKAdapter.trackEvent("gd_back_location_setting_ck", params);
    }


    /**
     * 后台定位权限开启上报
     */
    public static void reportBackLocationGrant(boolean isGrant) {
        Map<String, Object> params = new HashMap<>();
        // grant is 1 when permission was granted and 0 otherwise.
        params.put("grant", isGrant ? 1 : 0);
        OmegaSDKAdapter.trackEvent("gb_back_location_grant", params);
    }

    public static void reportEndServiceEvaluateClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_endservice_evaluate_btn_ck");
    }

    public static void reportEvaluateSubmitClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_evaluate_submit_btn_ck");
    }

    /**
     * 司机调度页启动失败上报
     */
    public static void reportDriverStartBroadcastFailed(String oid, String pushToken, int isRefreshResult, String msg) {
        // app_state starts as front and becomes back only when isAppForeground reports false for
        // the application context.
        String appState = "front";
        if (!AppInfoUtil.isAppForeground(DriverApplication.getInstance().getApplicationContext())) {
            appState = "back";
        }

        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("msg", msg);
        params.put("push_token", pushToken);
        params.put("is_refresh_result", isRefreshResult);
        // String.valueOf turns the screen check into the text true or false, so screen_on is a
        // string while is_refresh_result stays an int.
        params.put("screen_on", String.valueOf(WakeLockManager.getInstance().isScreenOn2()));
        params.put("app_state", appState);
        params.put("device", android.os.Build.DEVICE);
        params.put("model", android.os.Build.MODEL);
        params.put("product", android.os.Build.PRODUCT);
        OmegaSDKAdapter.trackEvent("tech_driver_start_broad_activity_failed", params);
    }


    public static void reportFcmBackgroundActivateOrder(String msgId, String oid) {
        Map<String, Object> params = new HashMap<>();
        // msg_id and oid come from the caller, and driver_id is read from ImConfigPreferences.
        params.put("msg_id", msgId);
        params.put("oid", oid);
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        OmegaSDKAdapter.trackEvent("tech_driver_fcm_background_activate_app_order", params);
    }

    /*
    * 全部activity destroy
    * */
    public static void reportAllActivityDestroyed() {
        OmegaSDKAdapter.trackEvent("tech_gd_all_activity_destroyed_sw");
    }

    public static void reportNotificationOrderReceiveResult(String orderId, String pushToken, int result) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("push_token", pushToken);
        params.put("result", result);
        params.put("device", android.os.Build.DEVICE);
        params.put("model", android.os.Build.MODEL);
        params.put("phone_product", android.os.Build.PRODUCT);
        params.put("app_version", AppInfoUtil.getVersionName(DriverApplication.getInstance().getApplication()));
        params.put("os_version", android.os.Build.VERSION.RELEASE);
        // Carries the same device and version fields as reportBroadOrderTimeout, plus the caller's
        // integer result.
        OmegaSDKAdapter.trackEvent("tech_gd_on_notification_broad_order_receive_result", params);
    }

    /*
    * ordersetting_result_sw
    * */
    public static void reportOrderSettingResult(String id, boolean result) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // As in reportGoHomeDestinationResult below, the boolean result is sent as 1 or 0.
        params.put("result", result ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_gd_ordersetting_result_sw", params);
    }

    public static void reportGoHomeDestinationResult(int type, boolean result) {
        Map<String, Object> params = new HashMap<>();
        // type is the caller's int, and result is the 1 or 0 form of the boolean.
        params.put("type", type);
        params.put("result", result ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_gd_gohome_destination_result_sw", params);
    }

    public static void reportUnbroadcastPageEnter(String pagename) {
        Map<String, Object> params = new HashMap<>();
        params.put("pagename", pagename);
        OmegaSDKAdapter.trackEvent("gd_unbroadcastpage_enter", params);
    }

    public static void reportInvalidTicket(int scene, Map<String, Object> params){
        // Builds the base keys first: scene, the local time formatted down to milliseconds, and
        // the session user id under phone.
        Map<String, Object> baseParams = new HashMap();
        baseParams.put("scene", scene);
        baseParams.put("time", TimeUtils.formatNow("yyyy-MM-dd HH:mm:ss.SSS"));
        baseParams.put("phone", SessionInfo.getInstance().getUserId());
        if (params != null){
            // putAll runs after the base keys, so a caller key named scene, time or phone replaces
            // the base value; with null params only the three base keys are sent.
            baseParams.putAll(params);
        }
        OmegaSDKAdapter.trackEvent("driver_sdk_invalid_ticket", baseParams);
    }

    /**
     * Uses the trackEvent overload that takes one value instead of a map.
     */
    public static void reportRewardH5PageView() {
        // 运营活动h5页面pv上报得一个非null value
        OmegaSDKAdapter.trackEvent("driver_reward_h5_page_pv", "1");
    }

    public static void reportHybridJsBridge(String method, String arguments) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("arguments", arguments);
        OmegaSDKAdapter.trackEvent("tech_gd_hybrid_jsbridge", params);
    }

    public static void reportHybridUrlParseException(String url, String exception) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        // The exception arrives already converted to a string, so the caller decides how much of
        // it is kept.
        params.put("exception", exception);
        OmegaSDKAdapter.trackEvent("tech_gd_hybrid_url_parse_exception", params);
    }

    public static void reportPickImageCallback(int code, String result) {
        Map<String, Object> params = new HashMap<>();
        // error_code holds the int code and callback_args the result string, both unchanged.
        params.put("error_code", code);
        params.put("callback_args", result);
        OmegaSDKAdapter.trackEvent("tech_pick_image_call_back", params);
    }

    public static void reportImageBridgeResult(int type, long srcloopthrough, long dstloopthrough) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene_type", type);
        // Both sizes are passed through as longs, so a reader can derive the ratio; for example,
        // origin 2000000 and output 500000 means the output is a quarter of the input.
        params.put("origin_size", srcloopthrough);
        params.put("output_size", dstloopthrough);
        OmegaSDKAdapter.trackEvent("gd_image_bridge_result", params);
    }

    //移除全局 tab 参数
    public static void clearTabKv() {
        // Tracks no event; it removes the tab entry from OmegaSDK's global key-values.
        OmegaSDK.removeGlobalKV("tab");
    }

    /**
     * The four TermChange helpers send the same single key and differ only in event name: shown,
     * closed, confirmed and term clicked.
     */
    public static void reportTermChangeDialogShow() {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("gd_TermChange_dlg_sw", params);
    }

    public static void reportTermChangeDialogClose() {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("gd_TermChange_dlg_ck_close", params);
    }

    public static void reportTermChangeDialogConfirm() {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("gd_TermChange_dlg_ck_confirm", params);
    }

    public static void reportTermChangeDialogTermClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("gd_TermChange_dlg_ck_term", params);
    }

    public static void reportProcessMessageCount(String message) {
        Map<String, Object> params = new HashMap<>();
        // did is the session's device id, read at call time next to the caller's message text.
        params.put("did", SessionInfo.getInstance().getDeviceId());
        params.put("message", message);
        OmegaSDKAdapter.trackEvent("tech_driver_process_msg_count", params);
    }

    public static void reportFcmReceiverCount(String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", SessionInfo.getInstance().getDeviceId());
        params.put("message", message);
        OmegaSDKAdapter.trackEvent("tech_gd_fcm_receiver_count", params);
    }

    // ======================================================
    // ====================== 异常监控 =======================
    // ======================================================


    public static void reportTopActivityStatus(String oid, String checkPoint) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("check_point", checkPoint);
        // AnalysisReporter3.trackEvent takes the order id as its own argument in addition to the
        // map, which also holds it under oid.
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_top_activity_status_sw", oid, params);
    }

    public static void reportSerialOrderStyleShow(String oid, boolean hasCanMakeFloatView, String checkPoint) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        // In this section several flags, such as has_float_view_permission, go in as Boolean
        // objects instead of the 1 or 0 used by earlier helpers.
        params.put("has_float_view_permission", hasCanMakeFloatView);
        params.put("check_point", checkPoint);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_order_style_show_sw", oid, params);

    }

    public static void reportSerialExFilter(String oid) {
        // Only oid is sent, both in the map and as the separate id argument.
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_ex_filter_sw", oid, params);
    }

    public static void reportActivityLifeRegister(String oid, String clsName) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("activity_name", clsName);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_activity_ex_life_regisiter_sw", oid, params);
    }

    public static void reportOrderWindowShowError(String oid, String windowType, String ex) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("window_type", windowType);
        // window_type and ex are strings from the caller, so the exception is already in text
        // form.
        params.put("ex", ex);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_order_window_show_error_sw", oid, params);
    }

    public static void reportNewModeOrderEndActivity(String oid, String serialOrderId, String pushToke) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("serial_oid", serialOrderId);
        params.put("push_token", pushToke);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_mode_order_end_activity_sw", serialOrderId, params);
    }

    public static void reportSerialBroadOrderModelNullFilter(String oid, int renderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("render_type", renderType);
        // render_type is the caller's int; this and the passenger-cancel helper share the same map
        // shape and differ only in event name.
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_broadorder_model_null_filter_sw", oid, params);
    }

    public static void reportSerialPassengerCancelFilter(String oid, int renderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("render_type", renderType);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_passenger_cancel_filter_sw", oid, params);
    }

    /** A new order was not shown because a grab of the shown one was in flight. */
    public static void trackOrderDiscard(String oid, String msg, int renderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("msg", msg);
        params.put("render_type", renderType);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_order_discard_sw", oid, params);
    }

    public static void reportSerialExCloseClick(String oid, String msg, int renderType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("msg", msg);
        // Uses the same three keys as trackOrderDiscard, sent under the close-click event.
        params.put("render_type", renderType);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_ex_close_ck", oid, params);
    }

    public static void reportHummerNativeDataEx(String oid, int exType, String msg) {
        Map map = new HashMap();
        map.put("oid", oid);
        map.put("type", exType);
        map.put("msg", msg);
        // Builds a BroadCardStatistic from the event name and order id and reports the raw map
        // through it, instead of through AnalysisReporter3.
        new BroadCardStatistic("ibt_gd_hummer_server_native_data_ex_sw", oid).reportBroadCard(map);
    }


    public static void reportHummerBoDismiss(String oid, int pageType, int orderStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("order_types", pageType);
        params.put("page_type", orderStatus);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_hummer_bo_dismiss_sw", oid, params);
    }


    public static void reportHummerRenderLoadEx(String oid, int exType, String exMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("ex_type", exType);
        params.put("ex_msg", exMsg);
        // ex_type and ex_msg carry the caller's int code and message unchanged.
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_hummer_render_load_ex_sw", oid, params);
    }

    public static void reportHummerExHcJc(String oid, int pageType, int exType, String methodName, boolean isBackGround, int linkType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("page_type", pageType);
        params.put("ex_type", exType);
        params.put("method_name", methodName);
        // isBackGround stays a Boolean in the map, while the int arguments are sent unchanged.
        params.put("is_background", isBackGround);
        params.put("is_render_status", linkType);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_hummer_ex_hc_jc_sw", oid, params);
    }

    public static void reportHummerCallMethodEx(String oid, int calltype, int exType, String methodName) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("page_type", calltype);
        params.put("ex_type", exType);
        params.put("method_name", methodName);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_hummer_call_method_ex_sw", oid, params);
    }

    public static void reportHummerBoHmVersionEx(String oid, int hmType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("ex_type", hmType);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_hummer_bo_ex_hmversion_sw", oid, params);
    }

    public static void reportHummerExRender(String oid, String pushToken, int pageType, int orderStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("push_token", pushToken);
        params.put("order_types", pageType);
        params.put("page_type", orderStatus);
        // is_foreground is sampled as 1 or 0 when this method runs, so a delayed call reflects the
        // later app state.
        params.put("is_foreground", AppInfoUtil.isAppForeground(DriverApplication.getInstance().getApplication()) ? 1 : 0);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_hummer_ex_render_sw", oid, params);
    }


    public static void reportHummerOrderExNull(String oid, boolean hasFloatViewPermission, String exMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("has_float_view_permission", hasFloatViewPermission);
        params.put("ex_message", exMsg);
        // ex_message holds the caller's text, and has_float_view_permission holds its Boolean.
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_hummer_order_ex_null_sw", oid, params);
    }

    public static void reportSerialOrderExNull(String oid, boolean hasFloatViewPermission, String checkPoint) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("has_float_view_permission", hasFloatViewPermission);
        params.put("check_point", checkPoint);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_order_ex_null_sw", oid, params);
    }

    public static void reportSerialOrderExRender(String oid, String pushToken, String pushType, boolean hasFloatViewPermission, int exTime, long exTimeFromFcm) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        // from carries pushType and delta_time carries exTimeFromFcm, a long, both as given.
        params.put("from", pushType);
        params.put("push_token", pushToken);
        params.put("page_type", exTime);
        params.put("has_float_view_permission", hasFloatViewPermission);
        params.put("delta_time", exTimeFromFcm);
        // Sampled at call time as in reportHummerExRender, is_foreground is 1 only when
        // isAppForeground returns true.
        params.put("is_foreground", AppInfoUtil.isAppForeground(DriverApplication.getInstance().getApplication()) ? 1 : 0);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_order_ex_render_sw", oid, params);
    }

    public static void reportSerialOrderNativeRender(String oid, boolean hasFloatViewPermission) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("has_float_view_permission", hasFloatViewPermission);
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_serial_order_native_render_sw", oid, params);

    }

    public static void reportNewOrderRenderEx(String oid, String exType) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        params.put("from", exType);
        // exType is a string here and goes under from.
        AnalysisReporter3.getInstance().trackEvent("ibt_gd_new_order_render_ex_sw", oid, params);
    }

    public static void reportWithinMessageArrive(String pushId, String pushText, String pushType) {
        Map<String, Object> params = new HashMap<>();
        params.put("push_id", pushId);
        params.put("push_text", pushText);
        params.put("type", pushType);
        // The message-arrival helpers send through OmegaSDKAdapter like the first section, so no
        // separate order id is passed.
        OmegaSDKAdapter.trackEvent("ibt_within_message_non_imc_arrive_st", params);
    }


    public static void reportWithinSpecialMessageArrive(String pushId, String pushText, String pushType) {
        Map<String, Object> params = new HashMap<>();
        params.put("push_id", pushId);
        params.put("push_text", pushText);
        // This variant records pushType under caller, where reportWithinMessageArrive uses type.
        params.put("caller", pushType);
        OmegaSDKAdapter.trackEvent("ibt_within_special_message_non_imc_arrive_st", params);
    }
}
