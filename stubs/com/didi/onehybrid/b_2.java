/*
 * Stand-in for the settings of the maker's hybrid web container (not served), under the short name
 * the code uses: what the app tells the engine about white lists, offline bundles, headers and
 * reports. The defaults are those of an app that has no offline bundles and adds nothing.
 */
package com.didi.onehybrid;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class b_2 {

    protected final Context appContext;

    public b_2(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public void refreshAppLocale(Context context) {
    }

    public boolean isWhiteUrl(Context context, String url) {
        return false;
    }

    public String getUserPhone() {
        return "";
    }

    public boolean needPreInitWebView() {
        return false;
    }

    public boolean isOfflineOpen() {
        return false;
    }

    /** Whether the offline bundles serve this page: never without bundles. */
    public boolean shouldIntercept(Context context, String url) {
        return false;
    }

    public String getOfflineBundleFilePath() {
        return appContext == null ? "" : appContext.getFilesDir() + "/offline_bundle";
    }

    public String getBundleBlackList() {
        return "";
    }

    public Map<String, Object> getBundleParams() {
        return new HashMap<>();
    }

    public Map<String, String> getCommonHeaders() {
        return new HashMap<>();
    }

    public String addCommonQuery(String url) {
        return url;
    }

    public boolean isReportInternalError() {
        return false;
    }

    public boolean isReportPerformanceData() {
        return false;
    }

    public String getHighPriorityBundleName() {
        return "";
    }
}
