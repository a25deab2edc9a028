package com.didi.map.common;

import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * Stand-in for the map SDK's navigation toggles (outside code that no registry serves): read once
 * from the toggle SDK.
 */
public final class ApolloHawaii {
    /** Whether the renderer drops frames to save power while navigating. */
    public static final boolean IS_RENDER_DROP_FRAME = ApolloSdk.getToggle("hawaii_render_drop_frame").allow();

    /** Whether a logged exception is thrown again, to crash on it. */
    public static boolean isHawaiiLogCrashOpen() {
        return ApolloSdk.getToggle("hawaii_log_crash").allow();
    }

    private ApolloHawaii() {
    }
}
