package com.didichuxing.map.maprouter.sdk;

import com.didichuxing.map.maprouter.sdk.inertia.HawaiiWazeMulti;

/**
 * Whether the Waze route goes to the multi-scheme manager (map navigation on, with the Waze
 * multi-scheme for the order's stage) rather than to the share-track data manager.
 */
public class WazeMultiSchemeSwitch {
    public static boolean isEnabled() {
        return MapVendorProvider.isMapNavEnabled() && HawaiiWazeMulti.isWazeMultiEnabled();
    }
}
