/*
 * Stand-in for the Mait bundle SDK's entry (the maker's page bundle service, not served; not
 * rebuilt): it would fetch an app's bundle config and download its script modules. No bundle
 * server is here, so no app or module is known, a config request answers none, and each download
 * or load fails.
 */
package com.didi.mait.sdk;

import com.didi.mait.sdk.bean.AppInfo;
import com.didi.mait.sdk.bean.BundleConfig;
import com.didi.mait.sdk.bean.ModuleInfo;

public final class Mait {

    private Mait() {
    }

    /** The app's modules as last downloaded; none here. */
    public static AppInfo a(String appId) {
        return null;
    }

    /** A downloaded module of the app; none here. */
    public static ModuleInfo a(String appId, String moduleName) {
        return null;
    }

    /** Fetches the app's bundle config; none comes. */
    public static void a(String appId, String configKey, String option, int type, com.didi.mait.sdk.b.a_2 callback) {
        callback.onResult(null);
    }

    /** Downloads a module: fails, no bundle server. */
    public static void a(String appId, String moduleName, BundleConfig config, com.didi.mait.sdk.c.e callback) {
        callback.a(-1);
    }

    /** Loads the page script of a url: fails, no bundle server. */
    public static void a(String appId, String url, com.didi.mait.sdk.d.b callback) {
        callback.a(new IllegalStateException("no bundle service for " + url));
    }

    public static void a(String appId, String url, BundleConfig config, com.didi.mait.sdk.d.b callback) {
        a(appId, url, callback);
    }
}
