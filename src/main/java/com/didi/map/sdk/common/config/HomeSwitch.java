package com.didi.map.sdk.common.config;

/**
 * Whether the home map's features are on, as the home configuration gives it when the home page
 * controller is built. Off until then; a null setting counts as off.
 */
public final class HomeSwitch {
    private static volatile boolean enabled;

    private HomeSwitch() {
    }

    public static void setEnabled(Boolean value) {
        enabled = Boolean.TRUE.equals(value);
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
