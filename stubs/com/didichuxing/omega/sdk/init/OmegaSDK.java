/*
 * Stand-in for the entry of the maker's analytics SDK (Omega, not served). A small working
 * replacement: it keeps the settings and session getters the app hands it, registers the
 * foreground tracker on init, and hands events to EventTracker.
 */
package com.didichuxing.omega.sdk.init;

import android.app.Application;
import android.content.Context;

import com.didichuxing.omega.sdk.EventTracker;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.backend.ForegroundStateTracker;


public final class OmegaSDK {

    private static volatile boolean initialized;
    private static String uploadHost;
    private static String didiDeviceId;
    private static boolean locationBackgroundEnable = true;
    private static boolean fullUIAutoTracker = true;
    private static OmegaConfig.PhoneGetter phoneGetter;
    private static OmegaConfig.UidGetter uidGetter;
    private static OmegaConfig.CityIdGetter cityIdGetter;
    private static String omegaId;

    private OmegaSDK() {
    }

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ForegroundStateTracker.getInstance().register((Application) app);
        }
    }

    public static void setUploadHost(String host) {
        uploadHost = host;
    }

    public static String getUploadHost() {
        return uploadHost;
    }

    public static void setDidiDeviceId(String deviceId) {
        didiDeviceId = deviceId;
    }

    public static void setLocationBackgroundEnable(boolean enable) {
        locationBackgroundEnable = enable;
    }

    public static void switchFullUIAutoTracker(boolean on) {
        fullUIAutoTracker = on;
    }

    public static void setGetPhone(OmegaConfig.PhoneGetter getter) {
        phoneGetter = getter;
    }

    public static void setGetUid(OmegaConfig.UidGetter getter) {
        uidGetter = getter;
    }

    public static void setGetCityId(OmegaConfig.CityIdGetter getter) {
        cityIdGetter = getter;
    }

    public static void trackEvent(String eventId, java.util.Map<String, ?> attrs) {
        EventTracker.trackEvent(eventId, attrs);
    }

    public static void putGlobalKV(String key, Object value) {
        EventTracker.putGlobalAttr(key, value);
    }

    public static void removeGlobalKV(String key) {
        EventTracker.removeGlobalAttr(key);
    }

    /** A fragment page came to the front or left it; the page view goes to the tracker. */
    public static void fireFragmentResumed(Object fragment) {
        EventTracker.fireFragmentResumed(fragment);
    }

    public static void fireFragmentPaused(Object fragment) {
        EventTracker.fireFragmentPaused(fragment);
    }

    /** The analytics id of this install: made once, on first request. */
    public static synchronized String getOmegaId() {
        if (omegaId == null) {
            omegaId = java.util.UUID.randomUUID().toString().replace("-", "");
        }
        return omegaId;
    }

    public static String getOmegaIdSafety() {
        return getOmegaId();
    }

    /** Lets the web page in the view send its analytics events: window.OmegaSDK.trackEvent(id, json). */
    public static void addJsOmegaSDK(android.webkit.WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @android.webkit.JavascriptInterface
            public void trackEvent(String eventId, String attrsJson) {
                java.util.Map<String, Object> attrs = new java.util.HashMap<>();
                try {
                    org.json.JSONObject json = new org.json.JSONObject(attrsJson == null ? "{}" : attrsJson);
                    for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        attrs.put(key, json.opt(key));
                    }
                } catch (org.json.JSONException e) {
                    attrs.put("raw", attrsJson);
                }
                EventTracker.trackEvent(eventId, attrs);
            }
        }, "OmegaSDK");
    }
}
