/*
 * Analytics event senders: each method fills a fresh map of event parameters and hands it, with a
 * fixed event name, to OmegaSDKAdapter.trackEvent. Dispatch-card events also read the home version
 * from the HomeConfig service and session values from SessionInfo, and translate an int style to a
 * name through toStyleName. The methods share no state, so they can be called in any order.
 */
package com.didi.map.sdk.homepage.util;

import com.didi.map.sdk.homepage.api.HomeConfig;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.foundation.services.ServiceFactory;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class OmegaTracker {

    /**
     * The four homedispatch events share one shape: a driver_id entry taken from
     * SessionInfo.getLoginTime() plus the recom_id given; only the event name differs.
     */
    public static void trackHomeDispatchView(String recomId) {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        map.put("recom_id", recomId);
        OmegaSDKAdapter.trackEvent("gd_homedispatch_view_ck", map);
    }

    public static void trackHomeDispatchColdZoneView(String recomId) {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        map.put("recom_id", recomId);
        OmegaSDKAdapter.trackEvent("gd_homedispatch_view_sw_coldzone", map);
    }

    public static void trackHomeDispatchColdView(String recomId) {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        map.put("recom_id", recomId);
        OmegaSDKAdapter.trackEvent("gd_homedispatch_view_sw_cold", map);
    }

    /**
     * The button click uses the same driver_id and recom_id pair as the view events above.
     */
    public static void trackHomeDispatchButtonClick(String recomId) {
        Map<String, Object> map = new HashMap<>();
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        map.put("recom_id", recomId);
        OmegaSDKAdapter.trackEvent("gd_homedispatch_btn_ck", map);
    }

    /**
     * Reward-fence events send the id and stage as given, under the capitalised keys ID and Stage.
     */
    public static void trackRewardFenceGuideShow(String id, String stage) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", id);
        map.put("Stage", stage);
        OmegaSDKAdapter.trackEvent("gd_RewardFence_Guide_Show", map);
    }

    public static void trackRewardFenceLabelClick(String id, String stage) {
        Map<String, Object> map = new HashMap<>();
        map.put("ID", id);
        map.put("Stage", stage);
        OmegaSDKAdapter.trackEvent("gd_RewardFence_Label_Click", map);
    }

    /**
     * Only the int type is sent, boxed into the map.
     */
    public static void trackIncentivePageClick(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        OmegaSDKAdapter.trackEvent("gd_home_incentivePage_ck", map);
    }

    /**
     * Pay-by-hour events share the keys k, v, tab and otherid; k and v name the action and
     * element, tab is homepage in each, and otherid carries rewardId.
     */
    public static void trackPayByHourInstructionShow(String rewardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "show");
        map.put("v", "instruction");
        map.put("tab", "homepage");
        map.put("otherid", rewardId);
        OmegaSDKAdapter.trackEvent("ibt_gd_paybyhour_instruction_sw", map);
    }

    public static void trackPayByHourInstructionClick(String rewardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "click");
        map.put("v", "instruction");
        map.put("tab", "homepage");
        map.put("otherid", rewardId);
        OmegaSDKAdapter.trackEvent("ibt_gd_paybyhour_instruction_ck", map);
    }

    /**
     * Same k and v pair as trackPayByHourInnaviNaviClick; only the event name tells the two apart.
     */
    public static void trackPayByHourInstructionNaviClick(String rewardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "click");
        map.put("v", "navi");
        map.put("tab", "homepage");
        map.put("otherid", rewardId);
        OmegaSDKAdapter.trackEvent("ibt_gd_paybyhour_instruction_navi_ck", map);
    }

    /**
     * The innavi show event pairs k show with v innavi; the two innavi click events below differ
     * only in v, navi or close.
     */
    public static void trackPayByHourInnaviShow(String rewardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "show");
        map.put("v", "innavi");
        map.put("tab", "homepage");
        map.put("otherid", rewardId);
        OmegaSDKAdapter.trackEvent("ibt_gd_paybyhour_innavi_sw", map);
    }

    public static void trackPayByHourInnaviNaviClick(String rewardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "click");
        map.put("v", "navi");
        map.put("tab", "homepage");
        map.put("otherid", rewardId);
        OmegaSDKAdapter.trackEvent("ibt_gd_paybyhour_innavi_navi_ck", map);
    }

    public static void trackPayByHourInnaviCloseClick(String rewardId) {
        Map<String, Object> map = new HashMap<>();
        map.put("k", "click");
        map.put("v", "close");
        map.put("tab", "homepage");
        map.put("otherid", rewardId);
        OmegaSDKAdapter.trackEvent("ibt_gd_paybyhour_innavi_close_ck", map);
    }

    /**
     * Dispatch-card events add pub_page home, the HomeConfig version looked up through
     * ServiceFactory on every call, a ticket from getAccessToken and driver_id from getLoginTime;
     * the style int becomes a name, so 1 gives task_assigned.
     */
    public static void trackDispatchCardShow(String id, int style) {
        Map<String, Object> map = new HashMap<>();
        map.put("otherid", id);
        map.put("style", toStyleName(style));
        map.put("pub_page", "home");
        map.put("home_version", ServiceFactory.getService(HomeConfig.class).get().getHomeVersion());
        map.put("ticket", SessionInfo.getInstance().getAccessToken());
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("ibt_gd_dispatch_card_sw", map);
    }

    /**
     * Unlike its siblings, this takes a String type sent as is rather than a style mapped through
     * toStyleName.
     */
    public static void trackDispatchCardClick(String id, String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("pub_page", "home");
        map.put("home_version", ServiceFactory.getService(HomeConfig.class).get().getHomeVersion());
        map.put("otherid", id);
        map.put("ticket", SessionInfo.getInstance().getAccessToken());
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        map.put("type", type);
        OmegaSDKAdapter.trackEvent("ibt_gd_dispatch_card_ck", map);
    }

    /**
     * Key order differs from trackDispatchCardShow, but a HashMap keeps no order, so apart from
     * the event name the sent parameters are the same set.
     */
    public static void trackDispatchCardDetailClick(String id, int style) {
        Map<String, Object> map = new HashMap<>();
        map.put("otherid", id);
        map.put("pub_page", "home");
        map.put("home_version", ServiceFactory.getService(HomeConfig.class).get().getHomeVersion());
        map.put("style", toStyleName(style));
        map.put("ticket", SessionInfo.getInstance().getAccessToken());
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("ibt_gd_dispatch_card_detail_ck", map);
    }

    public static void trackDispatchCardCloseClick(String id, int style) {
        Map<String, Object> map = new HashMap<>();
        map.put("otherid", id);
        map.put("pub_page", "home");
        map.put("home_version", ServiceFactory.getService(HomeConfig.class).get().getHomeVersion());
        map.put("style", toStyleName(style));
        map.put("ticket", SessionInfo.getInstance().getAccessToken());
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("ibt_gd_dispatch_card_close_ck", map);
    }

    /**
     * Same parameter set as the card detail and close events; only the event name changes.
     */
    public static void trackDispatchBubbleClick(String id, int style) {
        Map<String, Object> map = new HashMap<>();
        map.put("otherid", id);
        map.put("pub_page", "home");
        map.put("home_version", ServiceFactory.getService(HomeConfig.class).get().getHomeVersion());
        map.put("style", toStyleName(style));
        map.put("ticket", SessionInfo.getInstance().getAccessToken());
        map.put("driver_id", SessionInfo.getInstance().getLoginTime());
        OmegaSDKAdapter.trackEvent("ibt_gd_dispatch_bubble_ck", map);
    }

    /**
     * Maps 1, 2 and 3 to task_assigned, accept_task and arrive; any other value, such as 0 or 5,
     * gives the empty string.
     */
    private static String toStyleName(int style) {
        switch (style) {
            case 1:
                return "task_assigned";
            case 2:
                return "accept_task";
            case 3:
                return "arrive";
        }
        return "";
    }
}
