/*
 * Supplies the hybrid web engine's per-app settings by overriding hooks of its base config.
 * Preloading, internal-error reporting and the bundle blacklist read experiment objects fetched by
 * name, while offline bundles and performance reporting read ApolloToggles. URL decisions are
 * handed to WebFilterHelper and HybridUrlFilter. addCommonQuery may rewrite the host and set a
 * domain cookie before the base class appends its query. Common headers carry a single JSON hint
 * header built from device and session values.
 */
package com.didiglobal.driver.core.sdk.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.l;
import com.didichuxing.driver.sdk.app.DeviceInfo2;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didiglobal.api.hybrid.WebFilterHelper;
import com.didiglobal.driver.core.support.apollo.ApolloToggles;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverWebConfig extends com.didi.onehybrid.b_2 {

    public DriverWebConfig(Context context) {
        super(context);
    }

    @Override
    public void refreshAppLocale(Context context) {
    }

    @Override
    public boolean isWhiteUrl(Context context, String url) {
        return WebFilterHelper.isWhitelisted(url);
    }

    @Override
    public String getUserPhone() {
        return SessionInfo.getInstance().getPhoneNumber();
    }

    @Override
    public boolean needPreInitWebView() {
        l experiment = com.didichuxing.apollo.sdk.a_2.a("gd_fusionengine_preload");
        // A missing experiment counts as off.
        return experiment != null && experiment.c();
    }

    @Override
    public boolean isOfflineOpen() {
        return ApolloToggles.Companion.getInstance().isOfflineBundleEnabled();
    }

    @Override
    public boolean shouldIntercept(Context context, String url) {
        return HybridUrlFilter.getInstance().isUrlAllowed(url);
    }

    @Override
    public String getOfflineBundleFilePath() {
        return super.getOfflineBundleFilePath();
    }

    @Override
    public String getBundleBlackList() {
        l experiment = com.didichuxing.apollo.sdk.a_2.a("hybrid_webview_offlinebundle_v2");
        // The base blacklist is reached only when the experiment or its parameter object is null;
        // otherwise the value comes from the experiment's black_list parameter.
        if (experiment != null) {
            com.didichuxing.apollo.sdk.j params = experiment.d();
            if (params != null) {
                return (String) params.a("black_list", (Object) "");
            }
        }
        return super.getBundleBlackList();
    }

    @Override
    public Map<String, Object> getBundleParams() {
        // A new map holding only datatype is built on each call.
        Map<String, Object> params = new HashMap<>();
        params.put("datatype", 2);
        return params;
    }

    @Override
    public Map<String, String> getCommonHeaders() {
        Map<String, String> hintHeaderMap = new HashMap<>();
        JSONObject hintContent = new JSONObject();
        try {
            hintContent.put("trip_country", DeviceInfo2.getInstance().getDeviceModel());
            hintContent.put("locale", DeviceInfo2.getInstance().getChannel());
            String locationCity = SessionInfo.getInstance().getRefreshToken();
            // The city id is added only when the session value is non-null, and it is parsed as an
            // integer.
            if (locationCity != null) {
                hintContent.put("location_cityid", Integer.valueOf(locationCity));
            }
            hintHeaderMap.put("didi-header-hint-content", hintContent.toString());
        } catch (JSONException e) {
            // If building the JSON fails, no hint header is sent and the base headers are returned
            // instead.
            return super.getCommonHeaders();
        }
        return hintHeaderMap;
    }

    @Override
    public String addCommonQuery(String url) {
        // An empty rewrite result leaves the URL unchanged and sets no cookie. Otherwise the
        // cookie is set for the rewritten URL, and the base class then appends its common query to
        // that URL.
        String handledDomainUrl = HostDomainHelper.rewriteSubdomain(url);
        if (!TextUtils.isEmpty(handledDomainUrl)) {
            HostDomainHelper.setDomainCookie(appContext, handledDomainUrl);
            url = handledDomainUrl;
        }
        return super.addCommonQuery(url);
    }


    @Override
    public boolean isReportInternalError() {
        l experiment = com.didichuxing.apollo.sdk.a_2.a("global_webview_quality_monitor_enable", false);
        // As above, a null experiment means reporting is off.
        return experiment != null && experiment.c();
    }

    @Override
    public boolean isReportPerformanceData() {
        return ApolloToggles.Companion.getInstance().isPerformanceReportEnabled();
    }

    @Override
    public String getHighPriorityBundleName() {
        return "driver-page-register";
    }
}
