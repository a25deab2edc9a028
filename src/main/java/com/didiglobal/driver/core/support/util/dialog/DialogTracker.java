/*
 * Sends dialog analytics events through OmegaSDKAdapter, with one fixed event name per method.
 */
package com.didiglobal.driver.core.support.util.dialog;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public class DialogTracker {

    /**
     * Callers in this package pass xml_parse for model build failures and intercept for filter
     * failures; message may be null.
     */
    public static void trackParseError(String message, String scene) {
        Map<String, Object> params = new HashMap<>();
        params.put("message", message);
        params.put("scene", scene);
        OmegaSDKAdapter.trackEvent("tech_xml_card_parse_error", params);
    }

    public static void trackPopupShown(Map<String, Object> params) {
        OmegaSDKAdapter.trackEvent("ibt_gd_popup_sw", params);
    }

    public static void trackPopupClick(Map<String, Object> params) {
        OmegaSDKAdapter.trackEvent("ibt_gd_popup_btn_ck", params);
    }
}
