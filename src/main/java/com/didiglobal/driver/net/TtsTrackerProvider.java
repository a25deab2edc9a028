/*
 * Supplies TTS tracking: common parameters for the current page and trip state, duration reports
 * sent as one event, and a shield check that logs each decision as another event.
 */
package com.didiglobal.driver.net;

import android.app.Activity;

import com.didichuxing.driver.sdk.app.ActivityHelper;
import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didichuxing.driver.sdk.tts.stats.StatsSink;
import com.didichuxing.foundation.services.annotation.AutoRegister;
import com.didiglobal.driver.core.sdk.tts.shield.TtsShieldSwitch;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * TTS 埋点提供者
 */
@AutoRegister
public class TtsTrackerProvider implements StatsSink {
    @Override
    public Map<String, Object> getCommonParams() {
        // In-trip means the app key is not blank; order_status is filled from the city name.
        boolean isInTrip = TextUtil.isNotBlank(AppInfoProxy.getInstance().getAppKey());
        Activity act = ActivityHelper.getInstance().getCurrentActivity();
        // With no foreground activity, the page name is empty.
        String page = act == null ? "" : act.getLocalClassName();
        Map<String, Object> params = new HashMap<>();
        params.put("is_in_trip", isInTrip ? 1 : 0);
        params.put("page", page);
        params.put("order_status", AppInfoProxy.getInstance().getCityName());

        return params;
    }

    @Override
    public void report(int dataType, int priority, long costTime, Map<String, Object> params) {
        // A null map is replaced, but a non-null one is changed in place, so the caller's map
        // gains data_type, priority and cost_time.
        if (params == null) {
            params = new HashMap<>();
        }

        params.put("data_type", dataType);
        params.put("priority", priority);
        params.put("cost_time", costTime);
        OmegaSDKAdapter.trackEvent("ibt_driver_tts_play_duration_bt", params);
    }

    @Override
    public boolean isEnabled(String contentId) {
        // Returns true when the shield switch is on and logs type 1; otherwise it logs type 0 and
        // returns false.
        if (TtsShieldSwitch.isShieldEnabled()) {
            trackPlay(contentId, 1);
            return true;
        }
        trackPlay(contentId, 0);
        return false;
    }

    private void trackPlay(String contentId, int isInterceptor) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", contentId);
        params.put("type", isInterceptor);
        OmegaSDKAdapter.trackEvent("ibt_driver_tts_play_bt", params);
    }
}
