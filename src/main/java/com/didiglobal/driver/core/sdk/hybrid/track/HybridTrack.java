/*
 * Reports the web container's events in two ways: an analytics event sent through OmegaSDKAdapter
 * with a HashMap of parameters, and a line in the file log under one tag. trackOpenWebView and the
 * pick-image methods do both, while logTrack writes only the log line.
 */
package com.didiglobal.driver.core.sdk.hybrid.track;

import android.content.Context;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The web container's trace: page opens and load events, and the steps and errors of picking an
 * image, to the file log and the analytics events.
 */
public final class HybridTrack {

    private static final String TAG = "HybridTrack";

    private HybridTrack() {
    }

    public static void trackOpenWebView(Context context, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        OmegaSDKAdapter.trackEvent("gd_hybrid_open_webview", params);
        logTrack("open", url);
    }

    /**
     * Leaves out the url part entirely when url is null, so "open" alone is logged.
     */
    public static void logTrack(String event, String url) {
        DriverLogger.getInstance().logFile2(TAG, event + (url == null ? "" : " url=" + url));
    }

    /**
     * A step with no detail logs "null null" after the step name.
     */
    public static void trackPickImageStep(String step) {
        trackPickImage(step, null, null);
    }

    /**
     * String.valueOf turns a null value into the text "null", while detail is sent as is, even
     * when null.
     */
    public static void trackPickImage(String step, String detail, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("step", step);
        params.put("detail", detail);
        params.put("value", String.valueOf(value));
        OmegaSDKAdapter.trackEvent("gd_hybrid_pick_image", params);
        DriverLogger.getInstance().logFile2(TAG, "pickImage " + step + " " + detail + " " + value);
    }

    public static void trackPickImageError(String step, String error) {
        Map<String, Object> params = new HashMap<>();
        params.put("step", step);
        params.put("error", error);
        OmegaSDKAdapter.trackEvent("gd_hybrid_pick_image_error", params);
        DriverLogger.getInstance().logFile2(TAG, "pickImage error " + step + " " + error);
    }
}
