package com.google.android.libraries.navigation.internal.ct;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the kinds of restore data. */
public enum c {
    NAVIGATION_RESTORE
}
