package com.google.android.libraries.navigation.internal.dq;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the state of a radio. */
public enum b {
    UNKNOWN, HARDWARE_MISSING, DISABLED, ENABLED
}
