package com.didiglobal.driver.core.sdk.hybrid;

import android.os.SystemClock;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Times one web page's load: from the container's start, through the request, to the page's end
 * or its error, and reports it once, with whether the offline bundles served it.
 */
public final class PageLoadTracker {

    private final String url;
    private final boolean intercepted;
    private long startTime;
    private long requestTime;
    private boolean reported;

    public PageLoadTracker(String url, boolean intercepted) {
        this.url = url;
        this.intercepted = intercepted;
    }

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void markRequested() {
        requestTime = SystemClock.elapsedRealtime();
    }

    public void markFinished(boolean success) {
        if (reported || startTime == 0) {
            return;
        }
        reported = true;
        long now = SystemClock.elapsedRealtime();
        Map<String, Object> params = new HashMap<>();
        params.put("url", url);
        params.put("offline", intercepted ? 1 : 0);
        params.put("success", success ? 1 : 0);
        params.put("total_ms", now - startTime);
        params.put("load_ms", requestTime == 0 ? 0 : now - requestTime);
        OmegaSDKAdapter.trackEvent("gd_hybrid_page_load", params);
    }
}
