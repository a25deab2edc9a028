/*
 * Times bundle loading and page rendering and reports each outcome as an analytics event with the
 * app id, module name and version, durations and any exception text. Each start callback records a
 * timestamp; the matching success or failure callback turns it into a duration and sends one
 * event. The timing fields persist between calls, so a render event also carries the duration of
 * the most recent load.
 */
package com.didiglobal.sdk.hummer.callback;

import android.text.TextUtils;

import com.didi.hummer.context.a_2;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.mait.sdk.bean.BundleResult;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didiglobal.sdk.hummer.HummerSdk;

import java.util.HashMap;
import java.util.Map;

public class LoadTracker implements LoadCallback {

    private long loadStartTime;
    private long loadTime;
    private long renderStartTime;
    private long renderTime;

    @Override
    public void onLoadStart(String url, boolean lazyDownload) {
        loadStartTime = System.currentTimeMillis();
    }

    @Override
    public void onLoadSuccess(BundleResult result) {
        // loadStartTime is zeroed after use, so a second success or failure with no new start
        // reports 0 instead of an old duration.
        loadTime = loadStartTime > 0 ? System.currentTimeMillis() - loadStartTime : 0;
        loadStartTime = 0;

        // An empty url is passed because trackLoad puts the module name in its place whenever the
        // result has a module.
        trackLoad("", result, true, "");
    }

    @Override
    public void onLoadFailure(String url, Exception exception) {
        loadTime = loadStartTime > 0 ? System.currentTimeMillis() - loadStartTime : 0;
        loadStartTime = 0;

        // With no result, the url given here is the one reported.
        trackLoad(url, null, false, exception != null ? exception.toString() : "");
    }

    @Override
    public void onRenderStart(String url) {
        renderStartTime = System.currentTimeMillis();
    }

    @Override
    public void onRenderSuccess(BundleResult result) {
        // renderStartTime is not reset, so this measures from the latest onRenderStart.
        renderTime = System.currentTimeMillis() - renderStartTime;

        trackRender(result, true, "");
    }

    @Override
    public void onRenderFailure(Exception exception, BundleResult result) {
        renderTime = System.currentTimeMillis() - renderStartTime;

        trackRender(result, false, exception != null ? exception.toString() : "");
    }

    @Override
    public void onLayoutReady(HummerLayout hLayout, a_2 hummerContext) {

    }

    private void trackLoad(String url, BundleResult result, boolean isSuccess, String exception) {
        Map<String, Object> params = new HashMap<>();
        if (result != null) {
            params.put("public_version", result.jsVersion);
            if (result.module != null) {
                // The module name replaces the url argument, so load events for module bundles
                // report the module, not the page URL.
                url = result.module.moduleName;
                params.put("module_version", result.module.version);
            }
        }
        params.put("app_id", HummerSdk.getAppId());
        params.put("url", url);
        params.put("load_time", loadTime);
        params.put("is_success", isSuccess);
        // Empty exception text, as the success paths pass, adds no exception key.
        if (!TextUtils.isEmpty(exception)) {
            params.put("exception", exception);
        }

        OmegaSDKAdapter.trackEvent("tech_driver_hummer_load", params);
    }

    private void trackRender(BundleResult result, boolean isSuccess, String exception) {
        Map<String, Object> params = new HashMap<>();
        if (result != null) {
            params.put("public_version", result.jsVersion);
            if (result.module != null) {
                params.put("url", result.module.moduleName);
                params.put("module_version", result.module.version);
            }
        }
        params.put("app_id", HummerSdk.getAppId());
        params.put("render_time", renderTime);
        params.put("is_success", isSuccess);
        // loadTime is the value left by the last load callback, or 0 if none has run.
        params.put("load_time", loadTime);
        if (!TextUtils.isEmpty(exception)) {
            params.put("exception", exception);
        }

        OmegaSDKAdapter.trackEvent("tech_driver_hummer_render", params);
    }
}
