/*
 * Stand-in for the IM SDK's float window switch (the maker's messaging library, not served):
 * whether an incoming message may show the SDK's floating window; the serving screen turns it off
 * while it shows messages itself.
 */
package com.didi.beatles.im.access.notify;

public final class IMFloatWindowController {

    private static volatile boolean enabled = true;

    private IMFloatWindowController() {
    }

    public static void setEnableFloatWindow(boolean enable) {
        enabled = enable;
    }

    public static boolean isFloatWindowEnabled() {
        return enabled;
    }
}
