/*
 * Builds and sends analytics events for the driver home screen. Nearly every method starts from
 * getBaseParams, which returns a fresh map tagged with the page and the current home version. It
 * then adds event-specific keys and either fires a one-off event through
 * OmegaSDKAdapter.trackEvent or hands the map and a View to OmegaExposureTracker, which ties the
 * event to that view's exposure. Some values are read from shared state at call time: the home
 * revision from HomeRevisionHelper, the top sheet's expanded flag from TopSheetManager, and the
 * bottom sheet's current state name from BottomSheetPresenter. The two handbook events skip the
 * base map and send only the caller's extras.
 */
package com.didiglobal.driver.home;

import android.text.TextUtils;
import android.view.View;

import com.didichuxing.driver.model.GsonHolder;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.omega.tracker.ExposureTracker;
import com.didiglobal.driver.component.bottomsheet.entity.CardEntity;
import com.didiglobal.driver.core.HomeRevisionHelper;
import com.didiglobal.driver.core.OmegaExposureTracker;
import com.didiglobal.driver.home.component.bottomsheet.BottomSheetPresenter;
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetManager;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static helpers and no fields. Each call builds its own map, so the only state that
 * events share is what the helpers read from other singletons.
 */
public class HomeOmegaUtil {
    /**
     * Gives the same keys as getBaseParams plus function_id. For example, functionId 7 yields a
     * map holding pub_page "home", home_version and function_id 7.
     */
    public static HashMap<String, Object> getParamsWithFunctionId(int functionId) {
        HashMap<String, Object> paramsMap = HomeOmegaUtil.getBaseParams();
        paramsMap.put("function_id", functionId);
        return paramsMap;
    }

    /**
     * Returns a new mutable HashMap on every call, so callers can add or overwrite keys without
     * touching any other event's map. home_version is read from HomeRevisionHelper each time, so
     * it reflects the revision state at the moment the event is built.
     */
    public static HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pub_page", "home");
        paramsMap.put("home_version", HomeRevisionHelper.getHomeVisitState());
        return paramsMap;
    }

    /** 首页展示时长*/
    public static void trackHomeViewTime(View view) {
        OmegaExposureTracker.trackExposure(view, "ibt_gd_home_view_time_sw",
                HomeOmegaUtil.getBaseParams());
    }

    /**首页每日奖励信息 点击*/
    public static void trackDailyRewardAmountIconClick(boolean isDailyRewardAmt) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        // The status is the inverse of the flag: true sends "close" and false sends "open".
        params.put("status", isDailyRewardAmt ? "close" : "open");
        OmegaSDKAdapter.trackEvent("ibt_gd_home_daily_reward_amount_icon_ck", params);
    }

    /**收入隐藏时长*/
    public static void trackEarningHideTime(View view) {
        // Unlike trackHomeViewTime, this passes an explicit false flag to the exposure tracker.
        // The base map is built once here and given to the tracker along with the view.
        OmegaExposureTracker.trackExposureWithFlag(view, "ibt_gd_home_earning_hide_time_sw",
                HomeOmegaUtil.getBaseParams(), false);
    }

    /**每日任务 */
    public static void trackDailyRewardExposure(View view, ExposureTracker.TrackerCallback callback) {
        // The caller's callback is passed straight through, and the map carries only pub_page and
        // home_version.
        OmegaExposureTracker.trackExposureWithCallback(
                view, "ibt_gd_home_daily_reward_sw", HomeOmegaUtil.getBaseParams(), callback
        );
    }

    /**切换首页版本 曝光 */

    /** A newbie guide step shown, by its tracking name. */
    public static void trackGuideShow(String step) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("step", step);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_newbie_guide_sw", params);
    }

    /** A newbie guide step's button or blank area pressed: the action (next, overleap, blanknext) and the step. */
    public static void trackGuideClick(String action, String step) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("action", action);
        params.put("step", step);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_newbie_guide_ck", params);
    }

    public static void trackSwitchVersionIconExposure() {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        // The type gives the direction of the switch on offer: "1to0" when the new home is
        // currently selected, otherwise "0to1". The click event below uses the same rule, so
        // exposures and clicks pair up by type.
        params.put("type", HomeRevisionHelper.isNewHomeSelected() ? "1to0" : "0to1");
        OmegaSDKAdapter.trackEvent("ibt_gd_home_switch_version_icon_sw", params);
    }

    /** 切换首页版本icon点击 */
    public static void trackSwitchVersionIconClick() {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("type", HomeRevisionHelper.isNewHomeSelected() ? "1to0" : "0to1");
        OmegaSDKAdapter.trackEvent("ibt_gd_home_switch_version_icon_ck", params);
    }

    /** 打开老版本侧边栏 曝光 */
    public static void trackSwitchToOldDrawerExposure() {
        OmegaSDKAdapter.trackEvent("ibt_gd_home_switchto_old_drawer_sw",
                HomeOmegaUtil.getBaseParams());
    }

    /** 打开老版本侧边栏 立即切换 */
    public static void trackSwitchToOldDrawerConfirmClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_home_switchto_old_drawer_confirm_btn_ck",
                HomeOmegaUtil.getBaseParams());
    }

    /** 打开老版本侧边栏 取消 */
    public static void trackSwitchToOldDrawerCancelClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_home_switchto_old_drawer_cancel_btn_ck",
                HomeOmegaUtil.getBaseParams());
    }

    /** 打开老版本侧边栏 关闭 */
    public static void trackSwitchToOldDrawerCloseClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_home_switchto_old_drawer_close_btn_ck",
                HomeOmegaUtil.getBaseParams());
    }

    /** 热力图和路况埋点开关曝光 */
    public static void trackHeatmapExposure(boolean isAnyAbcdVersion, int sceneId, boolean isOpen) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        // The status comes from getMixedTripStatus, which returns an empty string for scene ids it
        // does not list. The event is still sent in that case.
        params.put("status", getMixedTripStatus(isAnyAbcdVersion, sceneId));
        params.put("traffic_status", isOpen ? "traffic_on" : "traffic_off");
        OmegaSDKAdapter.trackEvent("ibt_gd_home_heatmap_sw", params);
    }

    /** 飘窗事件曝光 */
    public static void trackRewardShowExposure() {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        // Records whether the top sheet is expanded at the moment of the call, read from the
        // TopSheetManager singleton.
        params.put("is_manual_change", TopSheetManager.instance.isExpanded());
        OmegaSDKAdapter.trackEvent("ibt_gd_home_reward_show_sw", params);
    }

    /** 飘窗卡片曝光 */
    public static void trackRewardCardExposure(CardEntity cardEntity) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("type", cardEntity.getCardType());
        params.put("incentive_id", cardEntity.getRewardId());
        // The card's omega points are merged after type and incentive_id, so a point with either
        // key replaces that value. A null points map is skipped.
        if (cardEntity.getOmegaPoints() != null) {
            params.putAll(cardEntity.getOmegaPoints());
        }
        // This is put after the merge, so is_manual_change always holds the top sheet state, even
        // if the card's points carried the same key.
        params.put("is_manual_change", TopSheetManager.instance.isExpanded());
        OmegaSDKAdapter.trackEvent("ibt_gd_home_reward_card_sw", params);
    }

    /**飘窗卡片点击*/
    public static void trackRewardCardClick(CardEntity cardEntity) {
        // Builds the same keys in the same order as trackRewardCardExposure; only the event name
        // differs.
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("type", cardEntity.getCardType());
        params.put("incentive_id", cardEntity.getRewardId());
        if (cardEntity.getOmegaPoints() != null) {
            params.putAll(cardEntity.getOmegaPoints());
        }
        params.put("is_manual_change", TopSheetManager.instance.isExpanded());
        OmegaSDKAdapter.trackEvent("ibt_gd_home_reward_card_ck", params);
    }
    /**【新手加油站】飘窗卡片更多点击*/
    public static void trackNewDrvCampMoreClick(HashMap<String, Object> params) {
        // The caller's map is merged last, so any of its keys replaces pub_page or home_version.
        // params must be non-null, because HashMap.putAll throws NullPointerException on a null
        // argument.
        Map<String, Object> newParams = HomeOmegaUtil.getBaseParams();
        newParams.putAll(params);
        OmegaSDKAdapter.trackEvent("ibt_gd_homepagereward_newdrvcamp_more_ck", newParams);
    }

    /** 飘窗事件曝光, 附加业务字段 */
    public static void trackRewardShowExposureWithExtras(HashMap<String, Object> extras) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        if (extras != null) {
            // The flag is written into the caller's own extras map before merging, so the caller's
            // map also gains is_manual_change. With null extras, the event carries only the base
            // keys and no is_manual_change.
            extras.put("is_manual_change", TopSheetManager.instance.isExpanded());
            params.putAll(extras);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_home_reward_show_sw", params);
    }

    public static void trackRewardCardExposureWithExtras(CardEntity cardEntity, HashMap<String, Object> extras) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        // Reads getRewardType here, where trackRewardCardExposure reads getCardType, under the
        // same "type" key.
        params.put("type", cardEntity.getRewardType());
        params.put("incentive_id", cardEntity.getRewardId());
        // Extras are merged last and can override type, incentive_id or the base keys. Unlike the
        // variant without extras, is_manual_change is present only if the extras carry it.
        if (extras != null) {
            params.putAll(extras);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_home_reward_card_sw", params);
    }

    public static void trackRewardCardClickWithExtras(CardEntity cardEntity, HashMap<String, Object> extras) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        // Builds the same keys and uses the same merge order as trackRewardCardExposureWithExtras,
        // but sends the click event name.
        params.put("type", cardEntity.getRewardType());
        params.put("incentive_id", cardEntity.getRewardId());
        if (extras != null) {
            params.putAll(extras);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_home_reward_card_ck", params);
    }

    public static void trackHandbookExposure(HashMap<String, Object> extras) {
        // Starts from an empty map rather than getBaseParams, so this event carries no pub_page or
        // home_version unless the extras supply them. Null extras produce an event with no
        // parameters at all.
        Map<String, Object> params = new HashMap<String, Object>();
        if (extras != null) {
            params.putAll(extras);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_newdrvcamp_home_handbook_sw", params);
    }

    public static void trackHandbookClick(HashMap<String, Object> extras) {
        // Behaves like trackHandbookExposure: there are no base keys, and null extras send an
        // empty parameter map.
        Map<String, Object> params = new HashMap<String, Object>();
        if (extras != null) {
            params.putAll(extras);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_newdrvcamp_home_handbook_ck", params);
    }

    /** 收入关闭点击 */
    public static void trackEarningCloseClick(String status) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("status", status);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_earning_close_ck", params);
    }

    /** 展开收入奖励卡片 */
    public static void trackEarningRewardCardOpenExposure() {
        OmegaSDKAdapter.trackEvent("ibt_gd_home_earning_reward_card_open_sw", HomeOmegaUtil.getBaseParams());
    }

    /** 展开收入奖励卡片时长 */
    public static void trackEarningRewardCardTime(String status, long time) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("status", status);
        // The caller supplies the duration as a long; this method does not measure any time
        // itself.
        params.put("omg_expose_duration", time);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_earning_reward_card_time_sw", params);
    }

    /** 收入目标点击 */
    public static void trackIncomeGoalClick(int status) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        // The status here is an int, while the other earning events in this file send a String
        // status.
        params.put("status", status);
        OmegaSDKAdapter.trackEvent("ibt_gd_incomeaide_incomegoal_ck", params);
    }

    public static void trackHomepageRewardMoreClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_homepagereward_more_ck", HomeOmegaUtil.getBaseParams());
    }

    public static void trackEarningDashboardCardExposure(View view, ExposureTracker.TrackerCallback callback) {
        OmegaExposureTracker.trackExposureWithCallback(view, "ibt_gd_home_earning_dashborad_card_sw",
                HomeOmegaUtil.getBaseParams(), callback);
    }

    public static void trackEarningDashboardSettingsClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_home_earning_dashborad_card_settings_btn_ck",
                HomeOmegaUtil.getBaseParams());
    }

    public static void trackEarningDashboardSettingSave(String itemId) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("item_id", itemId);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_earning_dashborad_card_setting_page_save_btn_ck", params);
    }

    public static void trackEarningDashboardEarningsClick() {
        OmegaSDKAdapter.trackEvent("ibt_gd_home_earning_dashborad_card_earnings_btn_ck",
                HomeOmegaUtil.getBaseParams());
    }

    public static void trackEarningDashboardIconClick(int itemId, int pos, String url) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("item_id", itemId);
        params.put("pos", pos);
        params.put("url", url);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_earning_dashborad_card_icon_ck", params);
    }

    public static void trackMapAllIconExposure(int pos, int menuId, String link) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("menu_id", menuId);
        params.put("link", link);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_map_all_icon_sw", params);
    }

    public static void trackMapAllIconClick(int pos, int menuId, String link) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("menu_id", menuId);
        params.put("link", link);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_map_all_icon_ck", params);
    }

    public static void trackWithinMessageShow(String pos, String id, String type) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        // The keys "ID" and "Type" are capitalised for this event only; the other events use
        // lowercase id and type, and key names are sent exactly as written.
        params.put("ID", id);
        params.put("Type", type);
        OmegaSDKAdapter.trackEvent("gd_WithinMessage_Show_Home", params);
    }

    public static void trackMessagePushNormalExposure(String pos, String msgId, int educationId) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("msg_id", msgId);
        // educationId is sent under the key "type".
        params.put("type", educationId);
        OmegaSDKAdapter.trackEvent("ibt_gd_message_push_normal_sw", params);
    }

    public static void trackMessagePushEffectiveExposure(View view, String pos, String msgId, int educationId) {
        Map<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("msg_id", msgId);
        params.put("type", educationId);
        // Uses the same keys as trackMessagePushNormalExposure, but the map goes to the exposure
        // tracker with the view through trackExposureDefault instead of being sent at once.
        OmegaExposureTracker.trackExposureDefault(view, "ibt_gd_message_push_effective_sw", params);
    }

    public static void trackNotificationTime(View view, String pos, String id, String type) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("id", id);
        params.put("type", type);
        // Passes a true flag here, where trackEarningHideTime passes false.
        OmegaExposureTracker.trackExposureWithFlag(view, "ibt_com_home_notification_time_sw", params, true);
    }

    public static void trackNotificationClick(String pos, int messageType, String msgId, Long reportTime, String extParamsJson) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("type", messageType);
        params.put("msg_id", msgId);
        params.put("report_time", reportTime);
        // A null or empty JSON string skips parsing, and the event is still sent with the base
        // keys and the four keys set above.
        if (!TextUtils.isEmpty(extParamsJson)) {
            try {
                // Gson maps the JSON keys platformId and educationId onto the ParamsDTO fields by
                // name. Any exception is swallowed, including the one the next line throws when a
                // JSON null leaves paramsDTO null. In that case the event goes out without
                // platformid and educationid. For example, {"platformId":"3"} gives platformid "3"
                // and educationid null.
                ParamsDTO paramsDTO = GsonHolder.getGson().fromJson(extParamsJson, ParamsDTO.class);
                params.put("platformid", paramsDTO.platformId);
                params.put("educationid", paramsDTO.educationId);
            } catch (Exception e) {
                // ignore
            }
        }
        OmegaSDKAdapter.trackEvent("ibt_com_home_notification_ck", params);
    }

    /**
     * Target type for the notification's extended JSON. Only these two String fields are filled,
     * and other keys in the JSON are not kept.
     */
    private static class ParamsDTO implements Serializable {
        String platformId;
        String educationId;
    }

    public static void trackGovernanceBannerExposure(String pos, int type, String govId) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("driver_status", type);
        params.put("governance_id", govId);
        // driver_uid takes the value of SessionInfo.getInstance().getDeviceId(), read at call
        // time. The time and click variants below build the same four keys the same way.
        params.put("driver_uid", SessionInfo.getInstance().getDeviceId());
        OmegaSDKAdapter.trackEvent("ibt_drv_governance_banner_sw", params);
    }

    public static void trackGovernanceBannerTime(View view, String pos, int type, String govId) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("driver_status", type);
        params.put("governance_id", govId);
        params.put("driver_uid", SessionInfo.getInstance().getDeviceId());
        // Uses the same keys as the banner exposure event, but reports them through the view's
        // exposure tracking instead of sending them at once.
        OmegaExposureTracker.trackExposure(view, "ibt_drv_governance_banner_time_sw", params);
    }

    public static void trackGovernanceBannerClick(String pos, int type, String govId) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        params.put("driver_status", type);
        params.put("governance_id", govId);
        params.put("driver_uid", SessionInfo.getInstance().getDeviceId());
        OmegaSDKAdapter.trackEvent("ibt_drv_governance_banner_ck", params);
    }

    /**机场排班入口卡片 曝光*/
    public static void trackAirportQueueExposure(String pos) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_airport_queue_sw", params);
    }

    /**机场排班入口卡片 时长*/
    public static void trackAirportQueueTime(View view, String pos) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        // Pairs with trackAirportQueueExposure; the only added key, pos, goes to the exposure
        // tracker with the view.
        OmegaExposureTracker.trackExposure(view, "ibt_gd_home_airport_queue_time_sw", params);
    }

    /**机场排班入口卡片 点击*/
    public static void trackAirportQueueClick(String pos) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", pos);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_airport_queue_ck", params);
    }

    public static void trackInfomallPageExposure() {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        OmegaSDKAdapter.trackEvent("ibt_gd_home_infomall_page_sw", params);
    }


    /**infomall页面 曝光时长*/
    public static void trackInfomallPageTime(View view) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        OmegaExposureTracker.trackExposure(view, "ibt_gd_home_infomall_page_time_sw", params);
    }

    /**底部弹窗曝光*/
    public static void trackBottomSheetExposure(String beforeStatue, String afterStatue, int isManual) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("last_status", beforeStatue);
        params.put("show_status", afterStatue);
        // isManual is sent as the int passed in, unlike the reward events, where is_manual_change
        // is a boolean read from the top sheet.
        params.put("is_manual_change", isManual);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_bottomsheet_sw", params);
    }

    /**底部弹窗 曝光时长 */
    public static void trackBottomSheetTime(String beforeStatue, long time) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        // beforeStatue is sent under "status" here, not under "last_status" as in the exposure
        // event.
        params.put("status",beforeStatue);
        params.put("omg_expose_duration", time);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_bottomsheet_time_sw", params);
    }

    /**综合体 待办事项 曝光*/
    public static void trackDrawerTodoAllExposure(View view) {
        // The status map comes from a lambda, so BottomSheetPresenter.currentStateName() is read
        // whenever the tracker invokes the callback, not once here.
        OmegaExposureTracker.trackExposureWithCallback(view, "ibt_gd_home_drawer_todo_all_sw",
                HomeOmegaUtil.getBaseParams(), () -> { return buildBottomSheetStatusMapAll(); });
    }
    /**
     * Builds a new one-entry map holding the bottom sheet's current state name under "status".
     */
    private static Map buildBottomSheetStatusMapAll() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", BottomSheetPresenter.currentStateName());
        return map;
    }

    /** 综合体 日任务 */
    public static void trackDrawerTodoExposure(View view, String type, boolean isStyleOne) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("type", type);
        // style is 1 when isStyleOne is true and otherwise 2; the click and time events use the
        // same mapping.
        params.put("style", isStyleOne ? 1 : 2);
        OmegaExposureTracker.trackExposureWithCallback(view, "ibt_gd_home_drawer_todo_sw", params,
                () -> { return buildBottomSheetStatusMap(); });
    }

    /**
     * Returns a new map each time with the bottom sheet's state name under "status", read at the
     * moment the callback runs.
     */
    private static Map buildBottomSheetStatusMap() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", BottomSheetPresenter.currentStateName());
        return map;
    }

    /** 综合体 待办事项 点击*/
    public static void trackDrawerTodoClick(String type, boolean isStyleOne) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        // Here the status is read once at click time and put into the map directly, because the
        // click is sent at once with no callback.
        params.put("status", BottomSheetPresenter.currentStateName());
        params.put("type", type);
        params.put("style", isStyleOne ? 1 : 2);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_drawer_todo_ck", params);
    }

    /**综合体 待办事项 曝光时长*/
    public static void trackDrawerTodoTime(View view, String type, boolean isStyleOne) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("type", type);
        params.put("style", isStyleOne ? 1 : 2);
        // Combines a true flag with a callback, so the status is read when the tracker asks for it
        // rather than when tracking is set up.
        OmegaExposureTracker.trackExposureWithFlagAndCallback(view, "ibt_gd_home_drawer_todo_time_sw", params,
                true, () -> { return buildDrawerTodoStatusMap(); });
    }

    /**
     * Builds a fresh "status" map from BottomSheetPresenter, the same way as the other two status
     * builders.
     */
    private static Map buildDrawerTodoStatusMap() {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("status", BottomSheetPresenter.currentStateName());
        return map;
    }

    /**综合体 推荐行程 曝光 ibt_gd_home_drawer_rectrips_sw*/
    public static void trackDrawerRecTripsExposure(View view, ExposureTracker.TrackerCallback callback) {
        OmegaExposureTracker.trackExposureWithCallback(view, "ibt_gd_home_drawer_rectrips_sw",
                HomeOmegaUtil.getBaseParams(), callback);
    }

    /** 综合体 推荐行程 曝光时长 ibt_gd_home_drawer_rectrips_time_sw*/
    public static void trackDrawerRecTripsTime(View view, ExposureTracker.TrackerCallback callback) {
        // Passes a true flag together with the caller's callback; the map holds only the base
        // keys.
        OmegaExposureTracker.trackExposureWithFlagAndCallback(view, "ibt_gd_home_drawer_rectrips_time_sw",
                HomeOmegaUtil.getBaseParams(), true, callback);
    }

    /**综合体 推荐行程 点击 ibt_gd_home_drawer_rectrips_ck*/
    public static void trackDrawerRecTripsClick(String type) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        // Reads the bottom sheet state at the moment of the click, as trackDrawerTodoClick does.
        params.put("status", BottomSheetPresenter.currentStateName());
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_drawer_rectrips_ck", params);
    }

    /**首页漏斗，分发入口卡片曝光*/
    public static void trackNewbieGuideDistributeExposure(String type) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("pos", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_newbie_guide_distribute_sw", params);
    }

    /**首页漏斗，分发入口卡片cta点击*/
    public static void trackNewbieGuideDistributeClick(String status, String type) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        // status is sent under "type" and type under "pos". The exposure event above also puts its
        // type under "pos", so the two events share the pos key.
        params.put("type", status);
        params.put("pos", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_newbie_guide_distribute_btn_ck", params);
    }

    /**首页漏斗，气泡曝光*/
    public static void trackNewbieGuideBubblesExposure(String type) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_newbie_guide_bubbles_sw", params);
    }

    /**首页漏斗，气泡cta点击*/
    public static void trackNewbieGuideBubblesClick(String type) {
        HashMap<String, Object> params = HomeOmegaUtil.getBaseParams();
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_home_newbie_guide_bubbles_ck", params);
    }

    public static void trackTripAssistPageDestroy() {
        HashMap<String, Object> params = getBaseParams();
        OmegaSDKAdapter.trackEvent("ibt_gd_home_trip_assist_page_destroy_ex", params);
    }

    /**星车按钮曝光 */
    public static void trackStarcarExposure() {
        HashMap<String, Object> params = getBaseParams();
        OmegaSDKAdapter.trackEvent("ibt_gd_home_starcar_btn_sw", params);
    }

    /**行程助手入口曝光 */
    public static void trackTripAssistButtonExposure(Boolean isAutoDismiss, int functionId) {
        // Starts from the function-id map. status is set only when isAutoDismiss is non-null, as 1
        // for true and 0 for false, so a null leaves the key out.
        HashMap<String, Object> params = getParamsWithFunctionId(functionId);
        if (isAutoDismiss != null) {
            params.put("status", isAutoDismiss ? 1 : 0);
        }
        // Reads HomeRevisionHelper a second time and overwrites the home_version that
        // getBaseParams already set.
        params.put("home_version", HomeRevisionHelper.getHomeVisitState());
        OmegaSDKAdapter.trackEvent("ibt_gd_home_trip_assist_btn_sw", params);
    }

    public static void trackCurrentPositionClick() {
        // Sends only the base keys. The exposure method below also sends only base keys, but its
        // event name is formed differently.
        OmegaSDKAdapter.trackEvent("gd_home_btn_ck_currentposition", getBaseParams());
    }

    public static void trackCurrentPositionExposure() {
        OmegaSDKAdapter.trackEvent("ibt_gd_home_currentposition_btn_sw", getBaseParams());
    }

    public static void trackProfileClick() {
        HashMap<String, Object> params = getBaseParams();
        // Adds a fixed tab value of "homepage" to the base keys.
        params.put("tab", "homepage");
        OmegaSDKAdapter.trackEvent("gd_home_ck_profile", params);
    }

    /**
     * 根据场景Id获取订单状态
     * @param isAnyAbcdVersion 场景Id为 -1 时区分 mixed_none 与 separated_none
     * @param sceneId 场景Id
     * @return 订单状态，未知场景返回空串
     */
    private static String getMixedTripStatus(boolean isAnyAbcdVersion, int sceneId){
        // Starts as the empty string, which is returned for any scene id not listed below, for
        // example 3 or 5.
        String status = "";
        switch (sceneId) {
            // Only -1 consults the flag: true gives "mixed_none" and false gives "separated_none".
            case -1:
                status = isAnyAbcdVersion ? "mixed_none" : "separated_none";
                break;
            // Ids 0 and 1 fall through to the same value, "separated_trip".
            case 0:
            case 1:
                status = "separated_trip";
                break;
            // Ids 2, 4 and 6 map to "mixed_only_fare", "mixed_only_trip" and "mixed_fare_trip"
            // respectively. For example, sceneId 4 returns "mixed_only_trip" whatever the flag is.
            case 2:
                status = "mixed_only_fare";
                break;
            case 4:
                status = "mixed_only_trip";
                break;
            case 6:
                status = "mixed_fare_trip";
                break;
        }
        return status;
    }
}
