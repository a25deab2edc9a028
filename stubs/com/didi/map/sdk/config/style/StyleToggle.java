/*
 * Stand-in for the map SDK's home-map style switch (com.didi.map.sdk.config.style), outside code
 * that no registry serves. No style configuration is served here, so the home map keeps its
 * first style.
 */
package com.didi.map.sdk.config.style;

public final class StyleToggle {
    private StyleToggle() {
    }

    public static boolean isNewStyle() {
        return false;
    }
}
