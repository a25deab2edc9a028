/*
 * Sends Omega tracking events through OmegaSDKAdapter. Each public method starts from a fresh map
 * of session fields from buildCommonParams. It adds k (click or show), v (the element), tab and
 * any extra fields, then sends the map under an event name. Reward, order-banner and personal-info
 * clicks share ibt_gd_element_ck through trackElementClick, while banner shows and reward-center
 * events use their own names. The singleton exists only to reach the private helpers.
 */
package com.didiglobal.driver.core;

import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public final class OmegaTracker {
    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    public static final OmegaTracker instance = new OmegaTracker();

    private OmegaTracker() {
    }

    public static final void trackRewardClick() {
        HashMap params = instance.buildCommonParams();
        params.put("k", "click");
        params.put("v", "reward");
        params.put("tab", "homepage");
        OmegaTracker tracker = instance;
        tracker.trackElementClick(params);
    }

    public static final void trackOrderBannerShow(String otherId, String pushToken) {
        HashMap params = instance.buildCommonParams();
        params.put("k", "show");
        params.put("v", "order_banner");
        params.put("tab", "app_out_page");
        // otherId and pushToken are put as given; HashMap accepts null values.
        params.put("otherid", otherId);
        params.put("push_token", pushToken);
        OmegaSDKAdapter.trackEvent("ibt_gd_element_sw", params);
    }

    public static final void trackOrderBannerClick(String otherId, String pushToken) {
        HashMap params = instance.buildCommonParams();
        params.put("k", "click");
        params.put("v", "order_banner");
        params.put("tab", "app_out_page");
        params.put("otherid", otherId);
        params.put("push_token", pushToken);
        OmegaTracker tracker = instance;
        tracker.trackElementClick(params);
    }

    public static final void trackPersonalInfoClick(String type) {
        HashMap params = instance.buildCommonParams();
        params.put("k", "click");
        params.put("v", "content_btn");
        params.put("type", type);
        params.put("tab", "personal_info_page");
        OmegaTracker tracker = instance;
        tracker.trackElementClick(params);
    }

    public static final void trackRewardCenterClick(Map<String, ?> extendData) {
        HashMap params = instance.buildCommonParams();
        params.put("k", "click");
        params.put("v", "reward_center");
        params.put("tab", "personal_home");
        // Extra entries are merged after the fixed ones, so a matching key replaces them. Example:
        // extendData with tab "x" sends tab "x" instead of "personal_home".
        if (extendData != null) {
            params.putAll(extendData);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_personal_home_reward_center_ck", params);
    }

    public static final void trackRewardCenterShow(Map<String, ?> extendData) {
        HashMap params = instance.buildCommonParams();
        params.put("k", "show");
        params.put("v", "reward_center");
        params.put("tab", "personal_home");
        if (extendData != null) {
            params.putAll(extendData);
        }
        OmegaSDKAdapter.trackEvent("ibt_gd_personal_home_reward_center_sw", params);
    }

    /**
     * All element clicks go to this one event name; the k, v and tab values tell them apart.
     */
    private final void trackElementClick(HashMap<String, Object> params) {
        OmegaSDKAdapter.trackEvent("ibt_gd_element_ck", params);
    }

    /**
     * Builds a new map per call, so callers can add keys without touching other events. driver_id
     * is filled from getDeviceId and phone from getPhoneNumber.
     */
    private final HashMap<String, Object> buildCommonParams() {
        HashMap params = new HashMap();
        params.put("driver_id", SessionInfo.getInstance().getDeviceId());
        params.put("phone", SessionInfo.getInstance().getPhoneNumber());
        return params;
    }
}
