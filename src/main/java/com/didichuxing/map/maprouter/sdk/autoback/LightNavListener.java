/*
 * Callback through which the controller hands back to light navigation.
 */
package com.didichuxing.map.maprouter.sdk.autoback;

public interface LightNavListener {
    void backToLightNav(int distanceToDest, int type);
}
