package com.didichuxing.nightmode.sdk;

/** Stand-in for the night mode SDK: the listener under the name that the app's views implement. */
public interface NightModeStateListener extends NightModeListener {
}
