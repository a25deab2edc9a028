/*
 * Singleton that exposes a static map from home version numbers to IVersion handlers, filled once
 * when the class loads.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.version;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HomeVersionManager {
    public static final HomeVersionManager INSTANCE = new HomeVersionManager();
    public static final Map<Integer, IVersion> verMapManager = new LinkedHashMap<>();

    private HomeVersionManager() {
    }

    public final Map<Integer, IVersion> getVerMapManager() {
        return verMapManager;
    }

    static {
        // Keys 1, 2 and 3 map to V1Home, V2Home and V3Home in insertion order, so any other number
        // returns null from get.
        verMapManager.put(1, new V1Home());
        verMapManager.put(2, new V2Home());
        verMapManager.put(3, new V3Home());
    }
}
