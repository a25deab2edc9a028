/*
 * Builds an attribute map for each zeus event and hands it to OmegaSDKAdapter.trackEvent under
 * that event's own name. The methods share no state and can be called in any order. Most events
 * key the action by zeus_id. The popup and XML click events first merge caller maps and then set
 * zeus_id, so the id always wins over a caller key of that name.
 */
package com.didiglobal.driver.sdk.zeus.util;

import com.didiglobal.driver.sdk.zeus.model.ZeusModel;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/** The zeus events: an action received, its UI shown and closed, and the clicks in it. */
public final class ZeusTracker {

    private ZeusTracker() {
    }

    /**
     * A null model still logs the event, with only scene_id and gext_id.
     */
    public static void trackZeusData(String sceneId, String gextId, ZeusModel model) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("scene_id", sceneId);
        attrs.put("gext_id", gextId);
        if (model != null) {
            attrs.put("zeus_id", model.id);
            attrs.put("type", model.type);
        }
        OmegaSDKAdapter.trackEvent("gd_zeus_data", attrs);
    }

    public static void trackUiSwitch(String id, String type) {
        OmegaSDKAdapter.trackEvent("gd_zeus_ui_sw", attrs(id, "type", type));
    }

    /** The action's own tracking params, when it has any. */
    public static void trackLogEvent(Map<String, Object> track) {
        // An empty or null map logs nothing, while every other event here always fires.
        if (track != null && !track.isEmpty()) {
            OmegaSDKAdapter.trackEvent("gd_zeus_log", track);
        }
    }

    public static void trackButtonClick(String id, String text, ZeusModel[] actions) {
        Map<String, Object> attrs = attrs(id, "text", text);
        // A null action array counts as 0, so a button with no actions is still logged.
        attrs.put("action_count", actions == null ? 0 : actions.length);
        OmegaSDKAdapter.trackEvent("gd_zeus_btn_ck", attrs);
    }

    /**
     * Click params go in after params, so on a shared key the click's value wins. zeus_id and
     * is_window (1 or 0) are put last and override both.
     */
    public static void trackPopupClick(String id, boolean isWindow, Map<String, Object> clickParams, Map<String, Object> params) {
        Map<String, Object> attrs = new HashMap<>();
        if (params != null) {
            attrs.putAll(params);
        }
        if (clickParams != null) {
            attrs.putAll(clickParams);
        }
        attrs.put("zeus_id", id);
        attrs.put("is_window", isWindow ? 1 : 0);
        OmegaSDKAdapter.trackEvent("gd_zeus_popup_ck", attrs);
    }

    public static void trackXmlClick(String id, Map<String, Object> params) {
        Map<String, Object> attrs = new HashMap<>();
        if (params != null) {
            attrs.putAll(params);
        }
        attrs.put("zeus_id", id);
        OmegaSDKAdapter.trackEvent("gd_zeus_xml_ck", attrs);
    }

    public static void trackUiClose(String id, String type) {
        OmegaSDKAdapter.trackEvent("gd_zeus_ui_close", attrs(id, "type", type));
    }

    /**
     * Callers pass type or text as the key, giving a two-entry map.
     */
    private static Map<String, Object> attrs(String id, String key, Object value) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("zeus_id", id);
        attrs.put(key, value);
        return attrs;
    }
}
