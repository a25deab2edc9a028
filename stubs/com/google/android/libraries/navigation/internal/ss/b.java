package com.google.android.libraries.navigation.internal.ss;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the clock. */
public class b {
    /** The current time in milliseconds. */
    public long a() {
        return System.currentTimeMillis();
    }
}
