/*
 * Forwards safety toolkit events to OmegaSDKAdapter. It drops null or empty names and rewrites a
 * leading gp_ prefix to gd_.
 */
package com.didiglobal.safetyToolkit.audio;

import android.text.TextUtils;

import com.didi.safetoolkit.tracker.SfEventTracker;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;
import com.didichuxing.foundation.services.annotation.AutoRegister;

import java.util.Map;

@AutoRegister
public class OmegaTracker implements SfEventTracker {

    @Override
    public void trackEvent(String event, Map<String, Object> params) {
        if (!TextUtils.isEmpty(event)) {
        		if (event.startsWith("gp_")) {
        			// Only the first occurrence is replaced, so gp_share_gp becomes gd_share_gp.
        			event = event.replaceFirst("gp_", "gd_");
        		}
            OmegaSDKAdapter.trackEvent(event, params);
        }
    }
}
