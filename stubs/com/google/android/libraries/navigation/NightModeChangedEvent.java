/*
 * Stand-in for the Google Navigation SDK's night mode event, which no registry serves.
 */
package com.google.android.libraries.navigation;

public final class NightModeChangedEvent {
    private final boolean nightMode;

    public NightModeChangedEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean inNightMode() {
        return nightMode;
    }
}
