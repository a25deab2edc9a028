/*
 * Stand-in for the map SDK's home-map style switch (com.didi.map.sdk.config.style), outside code
 * that no registry serves. No style configuration is served here: the home map keeps its first
 * style until the app sets the new one from its home configuration.
 */
package com.didi.map.sdk.config.style;

public final class StyleToggle {
    private StyleToggle() {
    }

    private static volatile boolean newStyle;

    public static boolean isNewStyle() {
        return newStyle;
    }

    /** A null setting keeps the first style. */
    public static void setNewStyle(Boolean enabled) {
        newStyle = Boolean.TRUE.equals(enabled);
    }
}
