package com.didichuxing.nightmode.sdk;

/** Stand-in for the night mode SDK (outside code that no registry serves): day or night. */
public enum NightModeState {
    DAY, NIGHT
}
