package com.didichuxing.nightmode.sdk;

/** Stand-in for the night mode SDK: the listener under the name that observers implement. */
public interface NightModeObserver extends NightModeListener {
}
