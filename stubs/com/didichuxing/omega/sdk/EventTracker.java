/*
 * Stand-in for the event side of the maker's analytics SDK (Omega, not served). A small working
 * replacement: each event goes to the log with the global attributes of the moment it was
 * tracked; there is no analytics server to upload it to. A fragment's page view is tracked as an
 * event that names the page.
 */
package com.didichuxing.omega.sdk;

import android.util.Log;

import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EventTracker {

    private static final Map<String, Object> globalAttrs = new LinkedHashMap<>();
    private static OmegaConfig.DailingCountryCodeGetter countryCodeGetter;
    private static OmegaConfig.CustomLocaleGetter localeGetter;

    private EventTracker() {
    }

    public static void setGetDailingCountryCode(OmegaConfig.DailingCountryCodeGetter getter) {
        countryCodeGetter = getter;
    }

    public static void setCustomLocale(OmegaConfig.CustomLocaleGetter getter) {
        localeGetter = getter;
    }

    public static synchronized void putGlobalAttr(String key, Object value) {
        globalAttrs.put(key, value);
    }

    public static synchronized void removeGlobalAttr(String key) {
        globalAttrs.remove(key);
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null);
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        Map<String, Object> all = new LinkedHashMap<>();
        synchronized (EventTracker.class) {
            all.putAll(globalAttrs);
        }
        if (countryCodeGetter != null) {
            all.put("dailing_country_code", countryCodeGetter.getDailingCountryCode());
        }
        if (localeGetter != null) {
            all.put("locale", localeGetter.getLocale());
        }
        if (attrs != null) {
            all.putAll(attrs);
        }
        Log.d("Omega", eventId + " " + all);
    }

    /** Names the page that a record of the current page reports; the app may rename it. */
    public interface RecordCurrentPageListener {
        String onRecordCurrentPage(String pageName);
    }

    private static volatile RecordCurrentPageListener recordCurrentPageListener;

    public static void setRecordCurrentPageListener(RecordCurrentPageListener listener) {
        recordCurrentPageListener = listener;
    }

    public static void fireFragmentResumed(Object fragment) {
        com.didichuxing.omega.sdk.common.collector.PageCollector.setCurrentPageName(fragment.getClass().getName());
        trackEvent("page_resumed", java.util.Collections.singletonMap("page", fragment.getClass().getName()));
    }

    public static void fireFragmentPaused(Object fragment) {
        trackEvent("page_paused", java.util.Collections.singletonMap("page", fragment.getClass().getName()));
    }
}
