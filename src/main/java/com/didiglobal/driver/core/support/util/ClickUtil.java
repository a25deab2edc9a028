package com.didiglobal.driver.core.support.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap from a new one.
 */
public final class ClickUtil {
    private static final long DOUBLE_CLICK_MILLIS = 500L;
    private static long lastClick;

    private ClickUtil() {
    }

    /**
     * True when this tap comes within half a second of the last one taken; only taps taken start
     * the window again.
     */
    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < DOUBLE_CLICK_MILLIS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
