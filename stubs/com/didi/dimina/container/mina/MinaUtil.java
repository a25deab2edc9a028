/*
 * Stand-in for the mini program engine's helpers (not served): the app id of a mini program.
 */
package com.didi.dimina.container.mina;

import com.didi.dimina.container.DMMina;

public final class MinaUtil {
    private MinaUtil() {
    }

    public static String getAppId(DMMina mina) {
        return mina == null ? null : mina.getAppId();
    }
}
