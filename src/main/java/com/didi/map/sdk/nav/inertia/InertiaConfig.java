package com.didi.map.sdk.nav.inertia;

import com.didi.map.sdk.sharetrack.util.DriverNavApolloConfig;

/**
 * When a new position counts as a jump rather than a drive: a move longer than the distance at
 * which the navigation engine restarts (metres).
 */
public class InertiaConfig {
    public int getJumpDistance() {
        return DriverNavApolloConfig.INSTANCE.getRestartEngineDistance();
    }
}
