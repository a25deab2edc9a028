/*
 * Plain stand-in for the environment query of the maker's device security SDK (not served, not
 * rebuilt): without the SDK's engine there is no environment to report, so the answer is empty,
 * and a security event has nowhere to go.
 */
package com.didi.security.wireless.adapter;

public final class WirelessSecurityAdapter {

    private WirelessSecurityAdapter() {
    }

    public static String getEnv(String key) {
        return "";
    }

    public static void reportEvent(String requestId, String result) {
    }
}
