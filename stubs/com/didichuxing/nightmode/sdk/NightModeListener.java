package com.didichuxing.nightmode.sdk;

/** Stand-in for the night mode SDK: hears the day/night state change. */
public interface NightModeListener {
    void onNightModeStateChange(NightModeState state);
}
