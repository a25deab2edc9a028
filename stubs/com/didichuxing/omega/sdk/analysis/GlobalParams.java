/*
 * Stand-in for the global event attributes of the maker's analytics SDK (Omega, not served):
 * those added to native events, to web events, and those the app sets itself.
 */
package com.didichuxing.omega.sdk.analysis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GlobalParams {

    private static final Map<String, Object> cxParams = new ConcurrentHashMap<>();
    private static final Map<String, Object> webParams = new ConcurrentHashMap<>();
    private static final Map<String, Object> customizedParams = new ConcurrentHashMap<>();

    private GlobalParams() {
    }

    public static Map<String, Object> getCxParams() {
        return cxParams;
    }

    public static Map<String, Object> getWebParams() {
        return webParams;
    }

    public static Map<String, Object> getCustomizedParams() {
        return customizedParams;
    }
}
