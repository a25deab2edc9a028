/*
 * Stand-in for the IM SDK's floating chat window switch (not served): it keeps whether the SDK may
 * show its floating window; no IM server is reached, so no window comes up.
 */
package com.didi.beatles.im.access.notify;

public final class IMFloatWindowController {

    private static volatile boolean enabled = true;

    private IMFloatWindowController() {
    }

    public static void setEnableFloatWindow(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnableFloatWindow() {
        return enabled;
    }
}
