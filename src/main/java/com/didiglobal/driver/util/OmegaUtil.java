/*
 * Builds parameter maps for the driver app's analytics events and hands each one to
 * OmegaSDKAdapter.trackEvent under a fixed event id. Nearly every method is a one-shot: it fills a
 * map with fixed keys, caller values and values read at call time from singletons such as
 * SessionInfo, DriverPreferences, ImConfigPreferences, OrderManager, CarStatusManager2,
 * SwitchController and ExperimentConfigWrapper, then sends it. The generic trackShow and
 * trackClick overloads add "k" and "v" entries and merge caller params last. Many later methods
 * route through them. Whether put or putAll runs first decides which value wins on a duplicate
 * key. JSON extras are parsed into ParamsDTO with Gson; a parse failure is swallowed and the event
 * is still sent.
 */
package com.didiglobal.driver.util;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.didichuxing.diface.DiFaceResult;
import com.didichuxing.driver.model.GsonHolder;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.driver.analysis.OnlineToken;
import com.didiglobal.driver.analysis.storage.AnalysisStorage;
import com.didiglobal.driver.biz.car.CarStatusManager2;
import com.didiglobal.driver.component.bottomsheet.entity.CardEntity;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.OmegaExposureTracker;
import com.didiglobal.driver.core.support.config.ImConfigPreferences;
import com.didiglobal.driver.core.support.locale.CountryLocaleManager;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.preference.DriverPreferences;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.service_api.bridge.ExperimentConfigWrapper;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static-only reporter. Most methods build a new map per call, so they share no map between calls.
 * Exceptions are trackZbarSoLoadError, which forwards the caller's map, and the methods that write
 * into the map returned by HomeOmegaUtil.getBaseParams.
 */
public class OmegaUtil extends OmegaEventReporter {
    public static String modeOne = "1";
    public static String modeTwo = "2";
    public static String modeThree = "3";
    public static long timestamp = 0L;
    private final static Map<String, String> failEventNames = Collections.unmodifiableMap(new ConcurrentHashMap() {
        {
            put("dArrived", "gopick_dArrived_fail");
            put("dArrivalCarpool", "gopick_dArrivalCarpool_fail");
            put("dBeginCharge", "gopick_dBeginCharge_fail");
            put("dBeginChargeCarpool", "gopick_dBeginChargeCarpool_fail");
            put("dEndCharge", "gopick_dEndCharge_fail");
            put("dFinishOrder", "gopick_dFinishOrder_fail");
        }
    });

    /**
     * Shortest form: the event carries only k=show and v=key, with no type entry and no extra
     * params.
     */
    public static void trackShow(String eventId, String key) {
        trackShow(eventId, key, null, null);
    }

    /**
     * Adds value under "type" only when non-null. For example, trackShow("e", "card", 2) sends {k:
     * show, v: card, type: 2}.
     */
    public static void trackShow(String eventId, String key, Object value) {
        trackShow(eventId, key, value, null);
    }

    /**
     * Entries are written in a fixed order: k, v, optional type, then params. Because putAll runs
     * last, a params entry with the same key replaces the earlier one. For example, value 5 with
     * params {type: a} sends type a. A null key gives v null, which HashMap accepts.
     */
    public static void trackShow(String eventId, String key, Object value, Map<String, Object> params) {
        // The merge target is a new map, so the caller's params map is read but never modified.
        Map<String, Object> map = new HashMap<>();
        map.put("k", "show");
        map.put("v", key);
        if (value != null) {
            map.put("type", value);
        }
        // The null guard avoids the NullPointerException that HashMap.putAll throws on null. The
        // empty check only skips a no-op merge.
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }
        OmegaSDKAdapter.trackEvent(eventId, map);
    }

    /**
     * Shortest click form: only k=click and v=key are sent.
     */
    public static void trackClick(String eventId, String key) {
        trackClick(eventId, key, null, null);
    }

    /**
     * Same as the three-argument trackShow, but k is "click". A null value leaves out the type
     * entry.
     */
    public static void trackClick(String eventId, String key, Object value) {
        trackClick(eventId, key, value, null);
    }

    /**
     * Same build-and-merge order as the four-argument trackShow, so params entries override k, v
     * and type on a key clash.
     */
    public static void trackClick(String eventId, String key, Object value, Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "click");
        map.put("v", key);
        if (value != null) {
            map.put("type", value);
        }
        if (params != null && !params.isEmpty()) {
            map.putAll(params);
        }
        OmegaSDKAdapter.trackEvent(eventId, map);
    }

    /**
     * res must be non-null because its code is read unconditionally. A blank message or session id
     * is left out rather than sent empty.
     */
    public static void trackFaceVerifyResult(int action, DiFaceResult res) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("code", res.getCode());
        if (!TextUtil.isBlank(res.getMessage())) {
            map.put("msg", res.getMessage());
        }
        if (!TextUtil.isBlank(res.getSessionId())) {
            map.put("session_id", res.getSessionId());
        }

        // The online token is reloaded from storage on every call. It is added only when an object
        // exists and its token text is non-blank.
        OnlineToken onlineToken = AnalysisStorage.loadOnlineToken();
        if (onlineToken != null && !TextUtil.isBlank(onlineToken.getOnlineToken())) {
            map.put("online_token", onlineToken.getOnlineToken());
        }
        OmegaSDKAdapter.trackEvent("ibt_face_verify_result_bt", map);
    }

    public static void trackTopReturnExit() {
        OmegaSDKAdapter.trackEvent("ibt_gd_top_returnbtn_exit_ck");
    }

    /**
     * The map from getBaseParams is written into directly. whichtab is the stored tab index plus
     * one, so index 0 is reported as 1.
     */
    public static void trackStartCarClick() {
        HashMap<String, Object> map = HomeOmegaUtil.getBaseParams();
        map.put("phone", SessionInfo.getInstance().getUserId());
        map.put("whichtab", DriverPreferences.getEditor().getMainTabCurrentIndex() + 1);

        OmegaSDKAdapter.trackEvent("com_home_startCar_ck", map);
    }

    /**
     * Sends the same keys as trackStartCarClick, differing only in event id, so keep the two in
     * step when adding a key.
     */
    public static void trackEndCarClick() {
        HashMap<String, Object> map = HomeOmegaUtil.getBaseParams();
        map.put("phone", SessionInfo.getInstance().getUserId());
        map.put("whichtab", DriverPreferences.getEditor().getMainTabCurrentIndex() + 1);

        OmegaSDKAdapter.trackEvent("com_home_endCar_ck", map);
    }

    /**
     * The broadcast show and click events carry the id plus the session user id under "phone". The
     * play event below carries only the id.
     */
    public static void trackBroadcastShow(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Broadcast_id", id);
        map.put("phone", SessionInfo.getInstance().getUserId());
        OmegaSDKAdapter.trackEvent("com_home_bro_sw", map);
    }

    public static void trackBroadcastClick(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Broadcast_id", id);
        map.put("phone", SessionInfo.getInstance().getUserId());
        OmegaSDKAdapter.trackEvent("com_home_bro_ck", map);
    }

    /**
     * Only Broadcast_id is sent here; no user id is attached, unlike the show and click variants.
     */
    public static void trackBroadcastPlay(String id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Broadcast_id", id);
        OmegaSDKAdapter.trackEvent("com_home_bro_play", map);
    }

    /**
     * Builds the same seven-key map as trackModeSetSave; only the event id differs. Note the key
     * mapping: range goes under "price", range_tip under "range", preferoption under "autoOrd".
     */
    public static void trackModeSetClose(int tripType, int vn, long price_time1, long price_time2, String range, String range_tip, int preferoption) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mode", tripType);
        map.put("type", vn);
        map.put("time_sta", price_time1);
        map.put("time_end", price_time2);
        map.put("price", range);
        map.put("range", range_tip);
        map.put("autoOrd", preferoption);
        OmegaSDKAdapter.trackEvent("com_modeSet_close_ck", map);
    }

    /**
     * Must stay in step with trackModeSetClose. tripType is sent as "mode" and vn as "type".
     */
    public static void trackModeSetSave(int tripType, int vn, long price_time1, long price_time2, String range, String range_tip, int preferoption) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mode", tripType);
        map.put("type", vn);
        map.put("time_sta", price_time1);
        map.put("time_end", price_time2);
        map.put("price", range);
        map.put("range", range_tip);
        map.put("autoOrd", preferoption);
        OmegaSDKAdapter.trackEvent("com_modeSet_save_ck", map);
    }

    /**
     * Parameterless event: the single-argument trackEvent overload is used, so no map is passed at
     * all.
     */
    public static void trackAssistModeClick() {
        OmegaSDKAdapter.trackEvent("com_modeSet_assMod_ck");
    }

    /**
     * The status string is passed through unchanged under level_mode_switch.
     */
    public static void trackLevelModeSwitchClick(String status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("level_mode_switch", status);
        OmegaSDKAdapter.trackEvent("ibt_gd_modeset_level_mode_ck", map);
    }

    public static void trackGrabModeClick() {
        OmegaSDKAdapter.trackEvent("com_modeSet_grabMod_ck");
    }


    public static void trackLocationClick() {
        OmegaSDKAdapter.trackEvent("com_modeSet_isLoc_ck");
    }

    public static void trackAutoOpenClick() {
        OmegaSDKAdapter.trackEvent("com_modeSet_opAuto_ck");
    }

    /**
     * Unlike trackAutoOpenClick, this sends an explicit empty map instead of using the no-map
     * overload.
     */
    public static void trackAutoCloseClick() {
        Map<String, Object> map = new HashMap<>();
        OmegaSDKAdapter.trackEvent("com_modeSet_cloAuto_ck", map);
    }

    /**
     * The red dot flag is reported as the integer 1 or 0, not as a Boolean.
     */
    public static void trackSettingClick(boolean redDotShown) {
        Map<String, Object> map = new HashMap<>();
        map.put("red_dot", redDotShown ? 1 : 0);
        OmegaSDKAdapter.trackEvent("com_home_setting_ck", map);
    }

    public static void trackPersonCenterSetClick() {
        OmegaSDKAdapter.trackEvent("com_peCen_set_ck");
    }

    /**
     * Null params are tolerated. Entries are copied into a new map, so the caller's map is
     * untouched. Show, click and close differ only in event id.
     */
    public static void trackResourceShow(Map<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        OmegaSDKAdapter.trackEvent("fs_resource_sw", map);
    }

    public static void trackResourceClick(Map<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        OmegaSDKAdapter.trackEvent("fs_resource_ck", map);
    }

    public static void trackResourceClose(Map<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        OmegaSDKAdapter.trackEvent("fs_resource_close", map);
    }

    public static void trackBroadcastHomeClick(String messageId, String action) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("message_id", messageId);
        map.put("action", action);

        OmegaSDKAdapter.trackEvent("gulf_d_x_home_broadcast_ck", map);
    }

    /**
     * Uses the three-argument trackEvent with an empty string in the middle. mode is sent as
     * order_mod, pos as btw_dest, and switchOrServer as merge_order.
     */
    public static void trackOrderModeSubmit(int mode, int prefer, String pos, long depTime, long arriveTime, int switchOrServer) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_mod", mode);
        map.put("prefer", prefer);
        map.put("btw_dest", pos);
        map.put("preorder_st", depTime);
        map.put("preorder_et", arriveTime);
        map.put("merge_order", switchOrServer);

        OmegaSDKAdapter.trackEvent("gulf_d_x_modep_sbm_ck","",map);
    }

    /**
     * stat is coded 1 when listening and 2 otherwise, not the 1/0 used elsewhere. message may be
     * null and is put as is.
     */
    public static void trackListenStatShow(boolean isListen, String message) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("stat", isListen ? 1 : 2);
        map.put("message", message);

        OmegaSDKAdapter.trackEvent("gulf_d_x_discp_mylistenstatrs_sw","", map);
    }

    /**
     * businessId is reported under interveneName. The click variant adds the caller's type under
     * cTarget.
     */
    public static void trackInterveneShow(String businessId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("interveneName", businessId);
        OmegaSDKAdapter.trackEvent("driver_influback_sw", map);
    }

    public static void trackInterveneClick(String type, String businessId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("cTarget", type);
        map.put("interveneName", businessId);
        OmegaSDKAdapter.trackEvent("driver_influback_ck", map);
    }

    public static void trackFutureOpportunityShow(int source) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_sw", map);
    }

    public static void trackFutureDateClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_date_ck");
    }

    public static void trackDemandCurveShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_demandcurve_sw");
    }

    public static void trackRewardShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_reward_sw");
    }

    /**
     * Passes the getBaseParams map straight to the adapter without copying it into a new map.
     */
    public static void trackHomeRewardMoreClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_homepagereward_more_ck", HomeOmegaUtil.getBaseParams());
    }

    public static void trackPeakPopupOkClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_peak_popup_ok_ck");
    }

    public static void trackPeakPopupCancelClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_peak_popup_cancel_ck");
    }

    public static void trackPeakResult(boolean result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("result", result ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_peak_result_bt", map);
    }

    /**
     * type is always 0 for this event.
     */
    public static void trackDetailModuleClick() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 0);
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_detailmoudle_ck", map);
    }

    public static void trackDetailModuleShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_detailmoudle_sw");
    }

    public static void trackRewardMoreClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_reward_more_ck");
    }

    public static void trackRewardClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_future_opportunity_reward_ck");
    }

    //填写顺路订单----玩法说明点击
    public static void trackSetDestinationRulesClick() {
        OmegaSDKAdapter.trackEvent("gd_setdestination_rules_ck");
    }

    /**
     * 填写顺路订单----拼车开关点击
     */
    public static void trackCarpoolSwitchClick(String k) {
        // The parameter k ends up under "switch", not under the "k" key that trackShow and
        // trackClick use.
        Map<String, Object> map = new HashMap<>();
        map.put("switch", k);
        OmegaSDKAdapter.trackEvent("gd_carpool_switch_ck", map);
    }

    public static void trackGuideShow() {
        Map<String, Object> map = new HashMap<>();
        // These guide, code and exit-modal events tag the DriverPreferences driver id under
        // user_id, whereas most other events in this class use driver_id.
        map.put("user_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("Drv_99GO_guide_sw", map);
    }

    public static void trackCodeShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("Drv_99GO_code_sw", map);
    }

    public static void trackCodeMatch(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", DriverPreferences.getEditor().getDriverId());
        // The code string is sent under pid.
        map.put("pid", code);
        OmegaSDKAdapter.trackEvent("Drv_99GO_code_match", map);
    }

    public static void trackExitModalShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("Drv_99GO_exitmodal_sw", map);
    }

    public static void trackExitModalClick(int act) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", DriverPreferences.getEditor().getDriverId());
        map.put("aciton", act);
        OmegaSDKAdapter.trackEvent("Drv_99GO_exitmodal_ck", map);
    }

    public static void trackCodeInterrupt(String code, int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", DriverPreferences.getEditor().getDriverId());
        map.put("pid", code);

        // type is sent as an int under interrupt_type, alongside pid and user_id.
        map.put("interrupt_type", type);
        OmegaSDKAdapter.trackEvent("Drv_99GO_code_interrupt", map);
    }

    public static void trackGuideIconClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("Drv_99GO_guideicon_ck", map);
    }

    /**
     * @param isAfterClick     true-点击完弹窗 false-未点击弹窗
     * @param currentPageEvent 当前页面
     */
    public static void trackAuthSuccessClick(boolean isAfterClick, String currentPageEvent) {

        // isAfterClick becomes 1 or 0. driver_phone holds the SessionInfo user id, the same value
        // used under "phone" in the home events.
        Map<String, Object> map = new HashMap<>();
        map.put("auth_win_after", isAfterClick ? 1 : 0);
        map.put("page", currentPageEvent);
        map.put("driver_phone", SessionInfo.getInstance().getUserId());
        OmegaSDKAdapter.trackEvent("com_map_autho_sus_win_ck_global", map);
    }

    public static void trackSettingSuccessClick(boolean isAfterClick) {

        Map<String, Object> map = new HashMap<>();
        // Same shape as trackAuthSuccessClick but without a page entry.
        map.put("set_win_after", isAfterClick ? 1 : 0);
        map.put("driver_phone", SessionInfo.getInstance().getUserId());
        OmegaSDKAdapter.trackEvent("com_map_setting_sus_win_ck_global", map);
    }

    public static void trackGuidePageClick(boolean result) {
        Map<String, Object> map = new HashMap<>();
        // result is reported as 1 or 0 together with the session user id.
        map.put("result", result ? 1 : 0);
        map.put("driver_phone", SessionInfo.getInstance().getUserId());
        OmegaSDKAdapter.trackEvent("com_map_guidepage_sus_win_ck_global", map);
    }

    public static void trackGuidePageView() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_phone", SessionInfo.getInstance().getUserId());
        OmegaSDKAdapter.trackEvent("com_guidepage_sus_win_view_global", map);
    }

    public static void trackFloatPopShow() {
        // Collections.emptyMap() is an immutable shared instance, unlike the new HashMap most
        // parameterless-with-map events pass.
        OmegaSDKAdapter.trackEvent("tech_global_start_off_float_pop_dialog_sw", Collections.emptyMap());
    }

    public static void trackFloatPopClick(int action) {
        Map<String, Object> map = new HashMap<>();
        // action is passed through as an int with no range check.
        map.put("action", action);
        OmegaSDKAdapter.trackEvent("tech_global_start_off_float_pop_dialog_ck", map);
    }

    public static void trackWalletTabClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("tab", "homepage");
        // home_version is read from HomeRevisionHelper at call time. The show variant below sends
        // the same two keys under a different event id.
        map.put("home_version", HomeRevisionHelper.getHomeVisitState());
        OmegaSDKAdapter.trackEvent("gd_home_tab_ck_wallet", map);
    }

    public static void trackWalletTabShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("tab", "homepage");
        map.put("home_version", HomeRevisionHelper.getHomeVisitState());
        OmegaSDKAdapter.trackEvent("ibt_gd_home_tab_wallet_sw", map);
    }

    public static void trackCurrentPositionClick() {
        // Passes the getBaseParams map directly, with no extra keys.
        OmegaSDKAdapter.trackEvent("gd_home_btn_ck_currentposition", HomeOmegaUtil.getBaseParams());
    }

    /**
     * 司机端-司机端内消息到达
     */
    public static void trackWithinMessageArrive(String messageId, String platformId) {
        Map<String, Object> params = new HashMap<>();
        // messageId goes under "ID" and platformId under "Type", both capitalised, unlike msg_id
        // and type in the push events.
        params.put("ID", messageId);
        params.put("Type", platformId);
        OmegaSDKAdapter.trackEvent("gd_WithinMessage_Arrive", params);
    }

    /**
     * 司机端-司机端内消息首页展现
     */
    public static void trackWithinMessageShowHome(String messageId, String platformId) {
        // Writes pos=home and the message ids into the map returned by getBaseParams, so any
        // same-named base entry is overwritten.
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", "home");
        params.put("ID", messageId);
        params.put("Type", platformId);
        OmegaSDKAdapter.trackEvent("gd_WithinMessage_Show_Home", params);
    }

    /**
     * 消息卡片展示（基本展示，只要显示了消息就要输出）
     */
    public static void trackMessagePushNormalShow(int messageId, String type, String pos) {
        // Here pos comes from the caller and messageId is an int, whereas
        // trackWithinMessageShowHome fixes pos to home.
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("msg_id", messageId);
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_message_push_normal_sw", params);
    }

    /**
     * 消息卡片展示（有效展示）
     */
    public static void trackMessagePushEffectiveShow(View view, String messageId, int platformId) {
        // The event is not sent here. The view, event id and params are handed to
        // OmegaExposureTracker.trackExposureDefault, which decides when and whether to report.
        // platformId is an int under type.
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", "home");
        params.put("msg_id", messageId);
        params.put("type", platformId);
        OmegaExposureTracker.trackExposureDefault(view, "ibt_gd_message_push_effective_sw", params);
    }

    /**
     * 行程智能提示的卡片展现
     */
    public static void trackTripPickerPushShow() {
        // A raw new HashMap is passed only to satisfy the map overload; the event has no
        // parameters.
        OmegaSDKAdapter.trackEvent("ibt_gd_trippicker_main_push_sw", new HashMap());
    }

    /**
     * 行程智能提示的卡片点击
     */
    public static void trackTripPickerPushClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_trippicker_main_push_ck", new HashMap());
    }

    /**
     * 司机端通知消息的点击
     */
    public static void trackNotificationClick(int platformId, String messageId, String pos, Object reportTime, String paramsJson) {
        // Base params are extended with pos, type, msg_id and report_time. reportTime is an Object
        // forwarded as is, so its type reaches the adapter unchanged.
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("type", platformId);
        params.put("msg_id", messageId);
        params.put("report_time", reportTime);
        // TextUtils.isEmpty is true for both null and "", so neither is parsed and the two extra
        // keys are left out.
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                // Gson fills ParamsDTO from the JSON keys platformId and educationId. Absent keys
                // stay null and are put as null values; for example, {"platformId":"3"} gives
                // platformid "3" and educationid null. Malformed JSON throws from fromJson, and a
                // JSON null gives a null DTO whose field read throws. Both cases are swallowed by
                // the empty catch.
                ParamsDTO paramsDTO = GsonHolder.getGson().fromJson(paramsJson,
                    ParamsDTO.class);
                params.put("platformid", paramsDTO.platformId);
                params.put("educationid", paramsDTO.educationId);
            } catch (Exception e) {
            }
        }
        // Reached whether or not parsing succeeded, so the event always goes out with at least the
        // base fields.
        OmegaSDKAdapter.trackEvent("ibt_com_home_notification_ck", params);
    }

    /** An announce of the message list opened: its broadcast type, message id and extra data. */
    public static void trackAnnounceClick(int category, String msgId, String extra) {
        // extra is forwarded as given, and null is accepted.
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("msg_id", msgId);
        params.put("extra", extra);
        OmegaSDKAdapter.trackEvent("gd_MSGCenter_announce_ck", params);
    }

    /** An announce of the message list marked read. */
    public static void trackAnnounceRead(int category, String msgId) {
        Map<String, Object> params = new HashMap<>();
        params.put("category", category);
        params.put("msg_id", msgId);
        OmegaSDKAdapter.trackEvent("gd_MSGCenter_announce_read", params);
    }

    /** The settings page shown (created). */
    public static void trackSettingsShow() {
        OmegaSDKAdapter.trackEvent("gd_settings_sw", new HashMap<String, Object>());
    }

    /** The settings page brought to the front. */
    public static void trackSettingsStart() {
        OmegaSDKAdapter.trackEvent("gd_settings_start", new HashMap<String, Object>());
    }

    /** The floating button switch of the settings page turned on or off. */
    public static void trackFloatingSwitch(boolean on) {
        Map<String, Object> params = new HashMap<>();
        // The switch state is reported as 1 or 0.
        params.put("status", on ? 1 : 0);
        OmegaSDKAdapter.trackEvent("gd_settings_floating_ck", params);
    }

    /** The overlay permission's answer, after the page that asked for it. */
    public static void trackOverlayPermissionResult(boolean granted, String page) {
        Map<String, Object> params = new HashMap<>();
        // granted becomes 1 or 0. page is the caller's string, passed through unchanged.
        params.put("result", granted ? 1 : 0);
        params.put("page", page);
        OmegaSDKAdapter.trackEvent("gd_overlay_permission_result", params);
    }

    /** The settings page's payment methods row tapped. */
    public static void trackPaymentMethodsClick() {
        OmegaSDKAdapter.trackEvent("gd_settings_payment_methods_ck", new HashMap<String, Object>());
    }

    /** The settings page's navigation row tapped. */
    public static void trackNavigationClick() {
        OmegaSDKAdapter.trackEvent("gd_settings_navigation_ck", new HashMap<String, Object>());
    }

    /** The settings page's voice row tapped. */
    public static void trackVoiceClick() {
        OmegaSDKAdapter.trackEvent("gd_settings_voice_ck", new HashMap<String, Object>());
    }

    /** The settings page's log out button tapped. */
    public static void trackLogoutClick() {
        OmegaSDKAdapter.trackEvent("gd_settings_logout_ck", new HashMap<String, Object>());
    }

    /** The voice settings' shake switch: 1 on, 0 off. */
    public static void trackShakeSwitch(int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        OmegaSDKAdapter.trackEvent("gd_sounds_voice_shake_ck", params);
    }

    /** The voice settings' spoken trip messages switch: 1 on, 0 off. */
    public static void trackTtsSwitch(int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        OmegaSDKAdapter.trackEvent("gd_sounds_voice_tts_ck", params);
    }

    /**
     * 司机端-消息中心进入
     */
    public static void trackMsgCenterEnter(String entrance) {
        Map<String, Object> params = new HashMap<>();
        // The key is spelled with a capital E.
        params.put("Entrance", entrance);
        OmegaSDKAdapter.trackEvent("gd_MSGCenter_Enter", params);
    }

    /**
     * 司机端-消息中心进入
     */
    public static void trackMsgCenterEnterWithIds(String entrance, HashMap msgCounts) {
        // msgCounts must be non-null because get is called on it. Only platformId and educationId
        // are copied, and each only when its value is non-null, so absent ids do not appear. Uses
        // the same event id as trackMsgCenterEnter.
        Map<String, Object> params = new HashMap<>();
        params.put("Entrance", entrance);
        if (msgCounts.get("platformId") != null) {
            params.put("platformId", msgCounts.get("platformId"));
        }
        if (msgCounts.get("educationId") != null) {
            params.put("educationId", msgCounts.get("educationId"));
        }
        OmegaSDKAdapter.trackEvent("gd_MSGCenter_Enter", params);
    }

    /**
     * 司机端-司机端内消息消息中心展现
     */
    public static void trackWithinMessageShowMsgCenter(String messageId, String type) {
        // Sends no JSON extras; trackWithinMessageShowMsgCenterWithParams reports the same event
        // with them.
        Map<String, Object> params = new HashMap<>();
        params.put("ID", messageId);
        params.put("Type", type);
        OmegaSDKAdapter.trackEvent("gd_WithinMessage_Show_MSGCenter", params);
    }

    /**
     * Uses the same event id as trackWithinMessageShowMsgCenter, plus the optional ParamsDTO
     * parse. A parse failure is swallowed, so the event still carries ID and Type.
     */
    public static void trackWithinMessageShowMsgCenterWithParams(String messageId, String type, String paramsJson) {
        Map<String, Object> params = new HashMap<>();
        params.put("ID", messageId);
        params.put("Type", type);
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                ParamsDTO paramsDTO = GsonHolder.getGson().fromJson(paramsJson,
                    ParamsDTO.class);
                params.put("platformid", paramsDTO.platformId);
                params.put("educationid", paramsDTO.educationId);
            } catch (Exception e) {
            }
        }
        OmegaSDKAdapter.trackEvent("gd_WithinMessage_Show_MSGCenter", params);
    }

    /**
     * 司机端-司机端内消息更多详情点击
     */
    public static void trackWithinMessageClickMore(String messageId, String type, String paramsJson) {
        // Parses JSON the same way as trackNotificationClick: empty or unparsable paramsJson
        // leaves out platformid and educationid but still sends the event.
        Map<String, Object> params = new HashMap<>();
        params.put("ID", messageId);
        params.put("Type", type);
        if (!TextUtils.isEmpty(paramsJson)) {
            try {
                ParamsDTO paramsDTO = GsonHolder.getGson().fromJson(paramsJson,
                    ParamsDTO.class);
                params.put("platformid", paramsDTO.platformId);
                params.put("educationid", paramsDTO.educationId);
            } catch (Exception e) {
            }
        }
        OmegaSDKAdapter.trackEvent("gd_WithinMessage_Click_More", params);
    }

    /**
     * 司机端-首页-司机信息
     */
    public static void trackProfileClick() {
        // driver_id and tab are put first and base params merged after, so a base entry with
        // either key replaces them. This is the reverse of the methods that write into the base
        // map.
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", DriverPreferences.getEditor().getDriverId());
        params.put("tab", "homepage");
        params.putAll(HomeOmegaUtil.getBaseParams());
        OmegaSDKAdapter.trackEvent("gd_home_ck_profile", params);
    }

    /**
     * 填写行程界面展示
     */
    public static void trackModeSetShow() {
        OmegaSDKAdapter.trackEvent("gd_modeset_sw");
    }

    /**
     * 填写行程界面----填写目的地
     */
    public static void trackModeSetDestinationClick() {
        OmegaSDKAdapter.trackEvent("gd_modeset_destnation_ck");
    }

    /**
     * 填写行程界面----目的地搜索建议点击
     *
     * @param startTime 起始时间
     */
    public static void trackDestinationSugClick(long startTime) {
        // Elapsed seconds since startTime, which must come from TimeUtils.getCurrentTimeSeconds.
        // For example, start 100 and now 112 gives 12; a millisecond start would give a large
        // negative value.
        long time = TimeUtils.getCurrentTimeSeconds() - startTime;
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        OmegaSDKAdapter.trackEvent("gd_modeset_destnation_sug_ck", map);
    }

    /**
     * 司机端-首页-首页展现
     *
     * @param driverId 司机id
     */
    public static void trackHomeViewShow(long driverId) {
        Map<String, Object> map = new HashMap<>();
        // Experiment params are copied first, so driver_id and status, put afterwards, win on a
        // key clash. A null result from getParams is skipped.
        Map<String, Object> params = ExperimentConfigWrapper.getInstance().getParams();
        if (params != null) {
            map.putAll(params);
        }

        map.put("driver_id", driverId);
        // The online state is taken from SwitchController here, while the bottom sheet and reward
        // events use CarStatusManager2.
        map.put("status", SwitchController.getInstance().isEnabled() ? "online" : "offline");
        OmegaSDKAdapter.trackEvent("gd_home_view_sw", map);
    }

    /**
     * 热力展示时，上报
     */
    public static void trackHotZoneShow() {
        Map<String, Object> map = new HashMap<>();
        // The driver id is read from DriverPreferences at the moment the event fires.
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_homedispatch_view_sw_hotzone", map);
    }

    public static void trackSusWinCardClick(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_phone", SessionInfo.getInstance().getUserId());
        // orderId is sent under the lowercase key orderid.
        map.put("orderid", orderId);
        OmegaSDKAdapter.trackEvent("sus_win_noti_card_but_ck", map);
    }

    public static void trackStateDetectionShow() {
        OmegaSDKAdapter.trackEvent("gd_stateDetection_view_sw");
    }

    /** The state check's result as it is shown: whether all passed, and its summary. */
    public static void trackShow(boolean success, String summary) {
        // This overload does not go through the generic trackShow, so no k or v keys are added. A
        // call such as trackShow(true, "x") resolves here by the boolean first argument.
        Map<String, Object> map = new HashMap<>();
        map.put("is_success", success ? 1 : 0);
        map.put("summary", summary);
        OmegaSDKAdapter.trackEvent("gd_stateDetection_result_sw", map);
    }

    public static void trackStateDetectionResultShow() {
        OmegaSDKAdapter.trackEvent("gd_stateDetectionResult_view_sw");
    }

    public static void trackVoiceSwitchClick(int voiceStatus) {

        Map<String, Object> map = new HashMap<>();
        // voiceStatus is an int passed through with no mapping.
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        map.put("voice_status", voiceStatus);
        OmegaSDKAdapter.trackEvent("gd_settingPage_voiceswi_ck", map);
    }

    public static void trackVoiceSettingClick() {

        Map<String, Object> map = new HashMap<>();
        // The mic and voice setting events below carry only the driver id.
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_VoiceSettingButton_ck", map);
    }

    public static void trackMicAccessNoteShow() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_MicAccessNote_sw", map);
    }

    public static void trackMicAccessNoteClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_MicAccessNote_ck", map);
    }

    public static void trackMicWindowSetClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_MicWindowSet_ck", map);
    }

    public static void trackMicWindowNotSetClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("gd_MicWindowNotSet_ck", map);
    }

    /**
     * 司机端-播报设置中震动的点击
     *
     * @param isOn 开关状态
     */
    public static void trackVibrationClick(int isOn) {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        // The int isOn is sent as given under vibration_status.
        map.put("vibration_status", isOn);
        OmegaSDKAdapter.trackEvent("gd_voice_vibration_ck", map);
    }

    /**
     * 司机端-播报设置中TTS的点击
     *
     * @param isOn 开关状态
     */
    public static void trackTtsClick(int isOn) {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        map.put("TTS_sataus", isOn);
        OmegaSDKAdapter.trackEvent("gd_voice_TTS_ck", map);
    }

    public static void trackAppPushShow(String eventId, NOrderInfo orderInfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", eventId);
        // orderInfo must be non-null; its order and travel ids are read directly.
        // trackAppPushShowWithOrder sends the same event id.
        map.put("order_id", orderInfo.mOrderId);
        map.put("trip_id", orderInfo.mTravelId);
        OmegaSDKAdapter.trackEvent("gd_apppush_message_sw", map);
    }

    public static void trackAppPushShowWithOrder(String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", eventId);
        // The current order is looked up at call time. When there is none, the event is sent with
        // only type.
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();
        if (orderInfo != null) {
            map.put("order_id", orderInfo.mOrderId);
            map.put("trip_id", orderInfo.mTravelId);
        }

        OmegaSDKAdapter.trackEvent("gd_apppush_message_sw", map);
    }

    public static void trackRestrictionSwitchClick(int isOn) {
        HashMap<String, Object> map = new HashMap<>();
        // isOn is an int, passed through under switch_state.
        map.put("switch_state", isOn);
        OmegaSDKAdapter.trackEvent("gd_modeset_restriction_switch", map);
    }

    public static void trackRestrictionInfoShow() {
        OmegaSDKAdapter.trackEvent("gd_modeset_restriction_info", new HashMap());
    }

    /**
     * home页车辆信息采集弹窗展示
     */
    public static void trackSeatCollectShow() {
        OmegaSDKAdapter.trackEvent("gd_homeSeatCollect_sw", new HashMap());
    }

    /**
     * home页 车辆信息采集弹窗提交按钮
     */
    public static void trackSeatCollectSubmitClick() {
        OmegaSDKAdapter.trackEvent("gd_homeSeatCollect_submit_ck", new HashMap());
    }

    /**
     * home页 车辆信息采集弹窗跳过
     */
    public static void trackSeatCollectSkipClick() {
        OmegaSDKAdapter.trackEvent("gd_homeSeatCollect_skip_ck", new HashMap());
    }

    public static void trackMuhlerOff() {
        OmegaSDKAdapter.trackEvent("99_muhler_turned_off");
    }

    /** The home page comes to the front, with the time the driver last went online (0: never). */
    public static void trackLastOnlineTime(long lastOnlineTime) {
        Map<String, Object> map = new HashMap<>();
        map.put("last_online_time", lastOnlineTime);
        OmegaSDKAdapter.trackEvent("gd_home_resume_sw", map);
    }

    public static void trackMuhlerOn() {
        OmegaSDKAdapter.trackEvent("99_muhler_turned_on");
    }

    public static void trackFloatWindowAllow(boolean phoneIsSupport,
                                             boolean phoneAllow,
                                             boolean appOpenFloatStatus) {
        Map<String, Object> map = new HashMap<>();
        // Each flag becomes 1 or 0. Note the mapping: phoneIsSupport to system_allow, phoneAllow
        // to has_permission, appOpenFloatStatus to user_allow.
        map.put("system_allow", phoneIsSupport ? 1 : 0);
        map.put("has_permission", phoneAllow ? 1 : 0);
        map.put("user_allow", appOpenFloatStatus ? 1 : 0);
        OmegaSDKAdapter.trackEvent("tech_driver_allow_float_window", map);
    }

    public static void trackCard99Click(String ewallet_version, String ewallet_entrace, int status,
                                        String page) {
        HashMap<String, Object> map = new HashMap<>();
        // pub_biz is fixed to fintech. status goes under match_router_number and page under
        // router_uri.
        map.put("pub_biz", "fintech");
        map.put("ewallet_version", ewallet_version);
        map.put("ewallet_entrace", ewallet_entrace);
        map.put("match_router_number", status);
        map.put("router_uri", page);
        OmegaSDKAdapter.trackEvent("ibt_drv_firstpage_opzone_99card_ck", map);
    }

    public static void trackProfileViewShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_profile_view_sw");
    }

    public static void trackSettingViewShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_setting_view_sw");
    }

    public static void trackSettingExitClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_setting_exit_btn_ck");
    }

    public static void trackSettingPaymentClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_setting_payment_btn_ck");
    }

    public static void trackSettingNavigationClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_setting_navigation_btn_ck");
    }

    public static void trackBirthdayPopupShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_birthdaypopup_sw");
    }

    public static void trackBirthdayAcceptClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_birthdaypopup_accept_ck");
    }

    public static void trackBirthdayRefuseClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_birthdaypopup_refuse_ck");
    }

    public static void trackStateTestClick() {
        Map<String, Object> map = new HashMap<>();
        // The test and back clicks carry only the DriverPreferences driver id.
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("ibt_gd_stateDetectionResult_test_ck", map);
    }

    public static void trackStateBackClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("ibt_gd_stateDetectionResult_back_ck", map);
    }

    public static void trackTripPickerClick() {
        // Writes tab and entry into the getBaseParams map, overwriting any same-named base
        // entries.
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("tab", "homepage");
        params.put("entry", "quick_entry");
        OmegaSDKAdapter.trackEvent("ibt_gd_trippicker_ck", params);
    }

    public static void trackBoletoBackScanShow(long arriveStartTime) {
        // The interval is in microseconds, so arriveStartTime must come from
        // TimeUtils.getCurrentTimeMicros. A start 2,000,000 µs earlier reports 2000000. The four
        // scan-page methods compute it identically.
        long interval = TimeUtils.getCurrentTimeMicros() - arriveStartTime;
        Map<String, Object> params = new HashMap<>();
        params.put("interval", interval);
        OmegaSDKAdapter.trackEvent("ibt_boleto_back_after_scan_page_sw", params);
    }

    public static void trackBoletoManualModeShow(long arriveStartTime) {
        long interval = TimeUtils.getCurrentTimeMicros() - arriveStartTime;
        Map<String, Object> params = new HashMap<>();
        params.put("interval", interval);
        OmegaSDKAdapter.trackEvent("ibt_boleto_manual_mode_after_scan_page_sw", params);
    }

    public static void trackBoletoScanNotValidShow(long arriveStartTime, String barcode) {
        long interval = TimeUtils.getCurrentTimeMicros() - arriveStartTime;
        Map<String, Object> params = new HashMap<>();
        params.put("interval", interval);
        // A null or empty barcode is sent as "", so the content key is always present with a
        // string.
        params.put("content", TextUtils.isEmpty(barcode) ? "" : barcode);
        OmegaSDKAdapter.trackEvent("ibt_boleto_scan_result_not_valid_sw", params);
    }

    public static void trackBoletoScanValidShow(long arriveStartTime) {
        long interval = TimeUtils.getCurrentTimeMicros() - arriveStartTime;
        Map<String, Object> params = new HashMap<>();
        params.put("interval", interval);
        OmegaSDKAdapter.trackEvent("ibt_boleto_scan_result_valid_sw", params);
    }

    public static void trackRecreateHomepage(String oid, String msgkey) {
        Map<String, Object> params = new HashMap<>();
        params.put("oid", oid);
        // msgkey is reported under the key msg.
        params.put("msg", msgkey);
        OmegaSDKAdapter.trackEvent("tech_driver_recreate_homepage_activity", params);
    }

    public static void trackScanPermissionNoShow() {
        OmegaSDKAdapter.trackEvent("ibt_boleto_scan_permission_no_sw");
    }

    public static void trackScanPermissionYesShow() {
        OmegaSDKAdapter.trackEvent("ibt_boleto_scan_permission_yes_sw");
    }

    public static void trackScanActionClick() {
        OmegaSDKAdapter.trackEvent("ibt_boleto_scan_scanning_action_bt");
    }

    public static void trackScanRealClick() {
        OmegaSDKAdapter.trackEvent("ibt_boleto_scan_scanning_real_bt");
    }

    public static void trackZbarSoLoadError(HashMap<String, Object> param) {
        // The caller's map is passed straight through, with no copy and no null guard, so the
        // adapter receives that same instance.
        OmegaSDKAdapter.trackEvent("ibt_gp_scan_zbar_so_load_error_bt", param);
    }

    public static void trackXiaomiBgStartShow(boolean manualValue) {
        Map<String, Object> params = new HashMap<>();
        // manualValue is sent as a Boolean, not 1/0.
        params.put("permission", manualValue);
        OmegaSDKAdapter.trackEvent("ibt_gd_xiaomi_bgstart_sw", params);
    }

    public static void trackXiaomiFloatingShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_xiaomi_bgstart_floating_sw");
    }

    public static void trackXiaomiFloatingConfirmClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_xiaomi_bgstart_floating_confirm_ck");
    }

    public static void trackXiaomiFloatingCancelClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_xiaomi_bgstart_floating_cancel_ck");
    }

    public static void trackXiaomiBrandShow(String model, String versionName) {
        Map<String, Object> params = new HashMap<>();
        // model and version come from the caller here, not from android.os.Build as in
        // trackBadCaseReport.
        params.put("model", model);
        params.put("version", versionName);
        OmegaSDKAdapter.trackEvent("ibt_gd_xiaomi_bgstart_brand_sw", params);
    }

    public static void trackXiaomiCheckOpFail(String throwable) {
        Map<String, Object> params = new HashMap<>();
        // The failure text arrives as a string and is sent unchanged under throwable.
        params.put("throwable", throwable);
        OmegaSDKAdapter.trackEvent("ibt_gd_xiaomi_check_op_fail_sw", params);
    }

    public static void trackXiaomiStartSettingFail(String throwable) {
        Map<String, Object> params = new HashMap<>();
        params.put("throwable", throwable);
        OmegaSDKAdapter.trackEvent("ibt_gd_xiaomi_start_setting_fail_sw", params);
    }

    public static void trackSidebarUnfoldClick(boolean if_with_reddots) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        // The red dot flag becomes 1 or 0 on the base params map.
        params.put("if_with_reddots", if_with_reddots ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_gd_sidebar_unfold_ck", params);
    }

    public static void trackSidebarPutawayClick() {
        OmegaSDKAdapter.trackEvent("gd_sidebar_putaway_ck");
    }

    public static void trackIncomeAideMoreClick(int type) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        // type is written into the base params map under "type".
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_incomeaide_more_ck", params);
    }

    public static void trackIncomeAideShow(int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_incomeaide_sw", params);
    }

    public static void trackHomeBottomSheetShow(String last_status, String show_status) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "home_page");
        // style is outdoor when CarStatusManager2 reports online, otherwise indoor. tab is
        // home_page with an underscore, unlike the homepage used by the pay-by-hour methods.
        params.put("style", CarStatusManager2.getInstance().isOnline() ? "outdoor" : "indoor");
        params.put("last_status", last_status);
        params.put("show_status", show_status);
        params.put("pub_page", "home");
        params.put("home_version", HomeRevisionHelper.getHomeVisitState());
        OmegaSDKAdapter.trackEvent("ibt_gd_home_bottomsheet_sw", params);
    }

    public static void trackIncomeAidePullUpShow(int state) {
        Map<String, Object> params = new HashMap<>();
        // The caller's state is reported under status; the pull-down variant does the same under
        // its own event id.
        params.put("status", state);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_incomeaide_pullup_sd", params);
    }

    public static void trackIncomeAidePullDownShow(int state) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", state);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_incomeaide_pulldown_sd", params);
    }

    public static void trackIncomeGoalClick(int type) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        // The type argument is sent under the key status.
        params.put("status", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_incomeaide_incomegoal_ck", params);
    }

    public static void trackIncomeDetailShow(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_incomeaide_detailmoudle_sw", params);
    }

    public static void trackIncomeDetailClick(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_incomeaide_detailmoudle_ck", params);
    }

    public static void trackXPanelCardShow(String from, String state) {
        Map<String, Object> params = new HashMap<>();
        // from is reported as activity_id and state as is_choose.
        params.put("activity_id", from);
        params.put("is_choose", state);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_xpanelcard_sw", params);
    }

    public static void trackXPanelCardClick(String from, String state) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity_id", from);
        params.put("is_choose", state);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_xpanelcard_ck", params);
    }

    public static void trackIncomeDemandCurveShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_incomeaide_demandcurve_sw", new HashMap());
    }

    public static void trackDemandCurveDateClick(int date) {
        Map<String, Object> params = new HashMap<>();
        params.put("date", date);
        OmegaSDKAdapter.trackEvent("ibt_gd_incomeaide_demandcurve_date_ck", params);
    }

    public static void trackBadCaseReport(String scene) {
        Map<String, Object> params = new HashMap<>();

        // city_id is read as a long from DriverPreferences, defaulting to 0 when unset. The Build
        // fields identify the handset for the report.
        params.put("country_code", CountryLocaleManager.getCountryCode());
        params.put("city_id", DriverPreferences.getEditor().getLong("city_id", 0L));
        params.put("scene", scene);
        params.put("device", Build.DEVICE);
        params.put("model", Build.MODEL);
        params.put("phone_product", Build.PRODUCT);
        OmegaSDKAdapter.trackEvent("tech_gd_bad_case_report_not_listen_order_on_bad_scene", params);
    }

    public static void trackFeatureHallClick(int from) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", from);
        OmegaSDKAdapter.trackEvent("gd_featurehall_entrance_ck", params);
    }

    public static void trackSidebarShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_sidebar_sw");
    }

    public static void trackSidebarTripGuideClick(int funcId, boolean hadRedDot) {
        // Starts from the map getParamsWithFunctionId returns, then adds the id again as a String
        // under fuction_id. For example, funcId 7 gives "7".
        Map<String, Object> params = HomeOmegaUtil.getParamsWithFunctionId(funcId);
        params.put("fuction_id", String.valueOf(funcId));
        params.put("if_with_reddots", hadRedDot ? 1 : 0);
        params.put("home_version", HomeRevisionHelper.getHomeVisitState());
        OmegaSDKAdapter.trackEvent("ibt_gd_sidebar_tripguide_ck", params);
    }

    public static void trackOrderSettingShow() {
        OmegaSDKAdapter.trackEvent("ibt_gd_ordersetting_sw");
    }

    public static void trackOrderSettingSwitchShow(String id, int on, int canEdit, int isInfo) {
        Map<String, Object> params = new HashMap<>();
        // id is a string. on, canEdit and isInfo are ints passed through unchanged.
        params.put("id", id);
        params.put("on", on);
        params.put("can_edit", canEdit);
        params.put("is_info", isInfo);
        OmegaSDKAdapter.trackEvent("ibt_gd_ordersetting_switch_sw", params);
    }

    public static void trackOrderSettingInfoClick(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        OmegaSDKAdapter.trackEvent("ibt_gd_ordersetting_info_ck", params);
    }

    public static void trackOrderSettingChooseClick(String id, boolean isOpen,
                                                    boolean if_with_reddots) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Both flags become 1 or 0.
        params.put("is_open", isOpen ? 1 : 0);
        params.put("if_with_reddots", if_with_reddots ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_gd_ordersetting_choose_ck", params);
    }

    public static void trackGoHomeDestinationShow() {
        Map<String, Object> params = new HashMap<>();
        // is_info is always 1 for this event.
        params.put("is_info", 1);
        OmegaSDKAdapter.trackEvent("ibt_gd_gohome_destination_sw", params);
    }

    public static void trackGoHomeDestinationClick(int lastTime) {
        Map<String, Object> params = new HashMap<>();
        // lastTime is reported under chances.
        params.put("chances", lastTime);
        OmegaSDKAdapter.trackEvent("ibt_gd_gohome_destination_ck", params);
    }

    public static void trackGoHomeCancelClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_gohome_cancel_ck");
    }

    public static void trackGoHomeInfoClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_gohome_info_ck");
    }

    public static void trackHeatMapInfoCardShow(boolean is_dispatch) {
        Map<String, Object> params = new HashMap<>();
        // is_dispatch is 1 or 0; the exit event below uses the same coding.
        params.put("is_dispatch", is_dispatch ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_heat_map_phase_infocard_show_sw", params);
    }

    public static void trackHeatMapInfoCardExit(boolean is_dispatch) {
        Map<String, Object> params = new HashMap<>();
        params.put("is_dispatch", is_dispatch ? 1 : 0);
        OmegaSDKAdapter.trackEvent("ibt_heat_map_phase_infocard_exit_ex", params);
    }

    public static void trackHeatMapInfoCardClick() {
        OmegaSDKAdapter.trackEvent("ibt_heat_map_phase_infocard_gd_ck");
    }

    public static void trackHomeGreetingShow(Map<String, Object> omegaPoints) {
        HashMap<String, Object> hashMap = new HashMap();
        // Null points are tolerated and copied into a new map, leaving the caller's map untouched.
        if (omegaPoints != null) {
            hashMap.putAll(omegaPoints);
        }

        OmegaSDKAdapter.trackEvent("ibt_gd_homepage_greeting_sw", hashMap);
    }

    public static void trackEquityIconShow() {
        // Logs the event id and k/v through DriverLogger before sending. The map is built by hand
        // with the same k and v that trackShow(eventId, "frontpage") would add.
        DriverLogger
            .getInstance().d3("coffer_event_tag", "eventid ：" + "ibt_gd_frontpage_equityicon_sw" + "" +
                "  , k : " + "show" + " , v : " + "frontpage");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("k", "show");
        hashMap.put("v", "frontpage");
        OmegaSDKAdapter.trackEvent("ibt_gd_frontpage_equityicon_sw", hashMap);
    }

    public static void trackEquityIconClick() {
        // Mirrors trackEquityIconShow with k=click, logging under the same tag first.
        DriverLogger.getInstance()
            .d3("coffer_event_tag", "eventid ：" + "ibt_gd_frontpage_equityicon_ck" + "" +
                "  , k : " + "click" + " , v : " + "frontpage");
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("k", "click");
        hashMap.put("v", "frontpage");
        OmegaSDKAdapter.trackEvent("ibt_gd_frontpage_equityicon_ck", hashMap);
    }

    public static void trackPayByHourToastShow(String content) {
        // Routed through trackShow, so the sent map also gains k and v. For example, content "x"
        // gives {k: show, v: toast, tab: homepage, content: x}.
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "homepage");
        params.put("content", content);

        OmegaUtil.trackShow("ibt_gd_paybyhour_toast_sw", "toast", null, params);
    }

    public static void trackTimeOfUseMoreClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "homepage");

        // Sent through trackClick with key more and no value, so no extra type entry is added
        // beside tab.
        OmegaUtil.trackClick("ibt_gd_paybyhour_timeofuse_more_ck", "more", null, params);
    }

    public static void trackPayByHourIncomeClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "homepage");

        OmegaUtil.trackClick("ibt_gd_paybyhour_income_ck", "income_detail", null, params);
    }

    public static void trackPayByHourProgressClick(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "homepage");
        // type travels in params rather than as the value argument, so it arrives unchanged under
        // type and trackClick adds nothing for it.
        params.put("type", type);

        OmegaUtil.trackClick("ibt_gd_paybyhour_progress_ck", "drawer", null, params);
    }

    public static void trackPayByHourWageClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "homepage");

        OmegaUtil.trackClick("ibt_gd_paybyhour_wage_ck", "wage", null, params);
    }

    public static void trackPayByHourRewardMoreClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "homepage");

        OmegaUtil.trackClick("ibt_gd_paybyhour_reward_more_ck", "more", null, params);
    }

    public static void trackPayByHourBubbleShow(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "homepage");
        params.put("content", content);

        OmegaUtil.trackShow("ibt_gd_paybyhour_bubble_sw", "bubble", null, params);
    }

    public static void trackRewardToppingShow() {
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "homepage");

        OmegaUtil.trackShow("ibt_gd_paybyhour_reward_topping_sw", "reward_topping", null, params);
    }

    public static void trackNotificationChannelStatus(String channelId, String channelName, int importance, boolean channelOn, boolean notificationOn) {
        Map<String, Object> params = new HashMap<>();
        params.put("channel_id", channelId);
        params.put("channel_name", channelName);
        // importance is the caller's int. The channel and notification states become 1 or 0.
        params.put("importance", importance);
        params.put("channel_status", channelOn ? 1 : 0);
        params.put("notification_status", notificationOn ? 1 : 0);

        OmegaSDKAdapter.trackEvent("tech_gd_notification_switch_status", params);
    }

    public static void trackHomeRewardShow(String type, boolean totalStatus, boolean activePopup) {
        // With key null, v is sent as null. A null type becomes "" so the type key is always a
        // string. trackShow copies this map, so the base map is not changed further.
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();

        params.put("tab", "home_page");
        params.put("type", type == null ? "" : type);
        params.put("style", CarStatusManager2.getInstance().isOnline() ? "outdoor" : "indoor");
        params.put("show_status", totalStatus ? "total" : "part");
        params.put("popup_type", activePopup ? "active" : "passive");

        OmegaUtil.trackShow("ibt_gd_home_reward_show_sw", null, null, params);
    }

    /**
     * card must be non-null. Omega points go in first and the fixed keys after, so they replace
     * same-named points; for example, points {type: old} are overridden by getRewardType. The
     * reward id is sent under both incentive_id and campaign_id.
     */
    public static void trackRewardCardShow(CardEntity card) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();

        if (card.getOmegaPoints() != null) {
            params.putAll(card.getOmegaPoints());
        }
        params.put("style", CarStatusManager2.getInstance().isOnline() ? "outdoor" : "indoor");
        params.put("type", card.getRewardType());
        params.put("incentive_id", card.getRewardId());
        params.put("campaign_id", card.getRewardId());
        params.put("otherid", card.getCardType());
        OmegaUtil.trackShow("ibt_gd_home_reward_card_sw", null, null, params);
    }

    /**
     * Same merge order as trackRewardCardShow but without style.
     */
    public static void trackRewardCardClick(CardEntity card) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();

        if (card.getOmegaPoints() != null) {
            params.putAll(card.getOmegaPoints());
        }
        params.put("type", card.getRewardType());
        params.put("incentive_id", card.getRewardId());
        params.put("campaign_id", card.getRewardId());
        params.put("otherid", card.getCardType());
        OmegaUtil.trackClick("ibt_gd_home_reward_card_ck", null, null, params);
    }

    /**
     * Starts from a new map with no base params, and sends the reward id only as campaign_id.
     */
    public static void trackRewardCardButtonClick(CardEntity card) {
        Map<String, Object> params = new HashMap<>();

        if (card.getOmegaPoints() != null) {
            params.putAll(card.getOmegaPoints());
        }
        params.put("type", card.getRewardType());
        params.put("campaign_id", card.getRewardId());
        params.put("otherid", card.getCardType());
        OmegaUtil.trackClick("ibt_gd_home_reward_card_button_ck", null, null, params);
    }

    public static void trackNewDrvCampMoreClick(HashMap<String, Object> params) {
        // trackClick copies params, so the caller's map is not modified. A null map is accepted.
        OmegaUtil.trackClick("ibt_gd_homepagereward_newdrvcamp_more_ck", null, null, params);
    }

    /**
     * No base params here. extra is merged last, so it can override tab, type, style and the other
     * fixed keys, unlike trackRewardCardShow where fixed keys win.
     */
    public static void trackHomeRewardShowWithExtra(String type, boolean totalStatus, boolean activePopup, HashMap<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();

        params.put("tab", "home_page");
        params.put("type", type == null ? "" : type);
        params.put("style", CarStatusManager2.getInstance().isOnline() ? "outdoor" : "indoor");
        params.put("show_status", totalStatus ? "total" : "part");
        params.put("popup_type", activePopup ? "active" : "passive");
        if (extra != null) {
            params.putAll(extra);
        }

        OmegaUtil.trackShow("ibt_gd_home_reward_show_sw", null, null, params);
    }

    /**
     * extra is merged last and can replace style, type and otherid. No reward id is sent unless
     * extra supplies it.
     */
    public static void trackRewardCardShowWithExtra(CardEntity card, HashMap<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();

        params.put("style", CarStatusManager2.getInstance().isOnline() ? "outdoor" : "indoor");
        params.put("type", card.getRewardType());
        params.put("otherid", card.getCardType());
        if (extra != null) {
            params.putAll(extra);
        }
        OmegaUtil.trackShow("ibt_gd_home_reward_card_sw", null, null, params);
    }

    /**
     * Same order as trackRewardCardShowWithExtra, so extra wins on type and otherid.
     */
    public static void trackRewardCardClickWithExtra(CardEntity card, HashMap<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();

        params.put("type", card.getRewardType());
        params.put("otherid", card.getCardType());
        if (extra != null) {
            params.putAll(extra);
        }
        OmegaUtil.trackClick("ibt_gd_home_reward_card_ck", null, null, params);
    }

    public static void trackHandbookShow(boolean activePopup, HashMap<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();

        // popup_type is set first, so an extra entry with that key replaces it.
        params.put("popup_type", activePopup ? "active" : "passive");
        if (extra != null) {
            params.putAll(extra);
        }

        OmegaUtil.trackShow("ibt_gd_newdrvcamp_home_handbook_sw", null, null, params);
    }

    public static void trackHandbookClick(boolean activePopup, HashMap<String, Object> extra) {
        Map<String, Object> params = new HashMap<>();

        params.put("popup_type", activePopup ? "active" : "passive");
        if (extra != null) {
            params.putAll(extra);
        }

        OmegaUtil.trackClick("ibt_gd_newdrvcamp_home_handbook_ck", null, null, params);
    }

    /**
     * Gson target for the paramsJson strings. Field names must match the JSON keys exactly;
     * missing keys leave null.
     */
    private static class ParamsDTO implements Serializable {
        String platformId;
        String educationId;
    }

    public static void trackGoOfflineCardShow(String otherId) {
        Map<String, Object> params = new HashMap<>();
        // otherId goes under otherid together with the DriverPreferences driver id.
        params.put("otherid", otherId);
        params.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("ibt_gd_go_offline_card_sw", params);
    }

    public static void trackGoOfflineCardClick(String otherId, String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("otherid", otherId);
        params.put("type", type);
        params.put("driver_id", DriverPreferences.getEditor().getDriverId());
        OmegaSDKAdapter.trackEvent("ibt_gd_go_offline_card_ck", params);
    }

    public static void trackFintechSettingPasswordShow(String isPassword) {
        Map<String, Object> params = new HashMap<>();
        // The fintech methods below read the driver id from ImConfigPreferences rather than
        // DriverPreferences. Each repeats the same pub_ keys, so change them together.
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "setting");
        params.put("pub_target", "");
        params.put("pub_source", "");
        params.put("pub_biz", "fintech");
        // 是否有密码
        params.put("is_password", isPassword);
        // An empty key makes v "", and pub_target and pub_source are sent as empty strings.
        OmegaUtil.trackShow("ibt_gd_fintech_driver_setting_password_sw", "", null, params);
    }

    public static void trackFintechSettingPasswordClick(String button) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "setting");
        params.put("pub_target", "");
        params.put("pub_source", "");
        params.put("pub_biz", "fintech");
        // 按钮类型
        params.put("pub_button", button);
        OmegaUtil.trackClick("ibt_gd_fintech_driver_setting_password_ck", "", null, params);
    }

    /**
     * Builds k=bt and v="" by hand and calls the adapter directly, so neither show nor click
     * appears as k.
     */
    public static void trackPasswordFrameFaceClick(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("k", "bt");
        params.put("v", "");
        params.put("pub_page", "password");
        params.put("pub_target", "");
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        OmegaSDKAdapter.trackEvent("ibt_password_frame_face_bt", params);
    }

    public static void trackPasswordFaceFailedShow(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "password");
        params.put("pub_target", "");
        // source is the only caller value; everything else is fixed or read from
        // ImConfigPreferences.
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        OmegaUtil.trackShow("ibt_password_frame_face_failed_sw", "", null, params);
    }

    public static void trackPasswordFaceTryAgainClick(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "password");
        params.put("pub_target", "");
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        // Sent through trackShow, so k is show for this event.
        OmegaUtil.trackShow("ibt_password_frame_face_try_again_ck", "", null, params);
    }

    public static void trackPasswordFaceCustomerServiceClick(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "password");
        params.put("pub_target", "");
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        OmegaUtil.trackShow("ibt_password_frame_face_customer_service_ck", "", null,
            params);
    }

    public static void trackPasswordTripleFailedShow(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "password");
        params.put("pub_target", "");
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        OmegaUtil.trackShow("ibt_password_frame_face_tripple_failed_sw", "", null, params);
    }

    public static void trackPasswordTripleFailedGotItClick(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "password");
        params.put("pub_target", "");
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        OmegaUtil.trackShow("ibt_password_frame_face_tripple_failed_got_it_ck", "", null,
            params);
    }

    public static void trackPasswordTripleFailedCustomerServiceClick(String source) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "password");
        params.put("pub_target", "");
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        OmegaUtil.trackShow("ibt_password_frame_face_tripple_failed_customer_service_ck", "",
            null, params);
    }

    public static void trackFaceVerifyFinishClick(String source, String faceParams, int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "password");
        params.put("pub_target", "");
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        // 人脸参数
        params.put("face_params", faceParams);
        // 人脸验证回包code
        params.put("face_verify_result_code", code);
        OmegaUtil.trackShow("ibt_password_frame_face_verify_finish_bt", "", null, params);
    }

    public static void trackFaceVerifyExceptionClick(String source, String errorLog) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("pub_page", "password");
        params.put("pub_target", "");
        params.put("pub_source", source);
        params.put("pub_biz", "fintech");
        // exception_log 异常信息
        params.put("exception_log", errorLog);
        OmegaUtil.trackShow("ibt_password_frame_face_verify_exception_bt", "", null, params);
    }

    public static void trackDirectGoServingClick(String orderId, boolean forward,
                                                 boolean isPickingSceneNewStyleOpen) {
        Map<String, Object> params = new HashMap<>();
        params.put("driver_id", ImConfigPreferences.getInstance().getDriverId());
        params.put("order_id", orderId);
        // forward and isPickingSceneNewStyleOpen are put as Boolean objects, not 1/0, under
        // is_toggle_allow and is_direct_go_serving.
        params.put("is_toggle_allow", forward);
        params.put("is_direct_go_serving", isPickingSceneNewStyleOpen);
        OmegaUtil.trackShow("ibt_trippicker_direct_go_serving_bt", "", null, params);
    }
}
