/*
 * Stand-in for the location SDK's event tracker (not served): its events go to the app's
 * analytics.
 */
package com.didichuxing.bigdata.dp.locsdk;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.Map;

public final class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(String event, Map<String, Object> params) {
        OmegaSDKAdapter.trackEvent(event, params);
    }
}
