/*
 * Stand-in for the push library's lock-screen helper (com.didi.sdk.tpush.screen, not served):
 * whether the app's screens may show over the lock screen. Off unless the app turns it on.
 */
package com.didi.sdk.tpush.screen;

public final class ScreenLockHelper {

    private static final ScreenLockHelper INSTANCE = new ScreenLockHelper();

    private volatile boolean showOnLockScreen;

    public static ScreenLockHelper getInstance() {
        return INSTANCE;
    }

    public boolean isShowOnLockScreen() {
        return showOnLockScreen;
    }

    public void setShowOnLockScreen(boolean show) {
        showOnLockScreen = show;
    }
}
