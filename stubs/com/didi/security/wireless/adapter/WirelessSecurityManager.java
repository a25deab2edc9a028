/*
 * Plain stand-in for the maker's device security SDK (not served, not rebuilt): it keeps the
 * session provider and server url; without the SDK's engine there is no risk check to start, so
 * start only tells the provider the init state STATE_NO_ENGINE.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

public final class WirelessSecurityManager {

    public static final int STATE_NO_ENGINE = -1;

    private static SecurityInfoProvider provider;
    private static String serverUrl;

    private WirelessSecurityManager() {
    }

    public static void init(Context context, SecurityInfoProvider infoProvider) {
        provider = infoProvider;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void start() {
        if (provider != null) {
            provider.onInit(STATE_NO_ENGINE);
        }
    }
}
