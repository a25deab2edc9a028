/*
 * Stand-in for the reporter of the maker's safe mode SDK (not served): each step of the safe mode
 * goes to analytics as an event.
 */
package com.zaldanix.safemodesdk.util;

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

public final class SafeModeReporter {

    private SafeModeReporter() {
    }

    /** strategy 0 cache, 1 data, 2 hot fix; executed false when skipped as too recent. */
    public static void reportStrategy(int strategy, boolean executed, boolean succeeded) {
        Map<String, Object> params = new HashMap<>();
        params.put("strategy", strategy);
        params.put("executed", executed ? 1 : 0);
        params.put("result", succeeded ? 1 : 0);
        OmegaSDKAdapter.trackEvent("tech_safe_mode_strategy", params);
    }

    public static void reportCrashType(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        OmegaSDKAdapter.trackEvent("tech_safe_mode_crash_type", params);
    }

    public static void reportCrash(String stack, int count, long sinceStart) {
        Map<String, Object> params = new HashMap<>();
        params.put("stack", stack);
        params.put("count", count);
        params.put("time", sinceStart);
        OmegaSDKAdapter.trackEvent("tech_safe_mode_crash", params);
    }

    public static void reportConfigState(int type, boolean hasConfig) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("config", hasConfig ? 1 : 0);
        OmegaSDKAdapter.trackEvent("tech_safe_mode_config", params);
    }
}
