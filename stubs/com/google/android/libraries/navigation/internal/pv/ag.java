package com.google.android.libraries.navigation.internal.pv;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a reporter of a number (a statistic). */
public class ag {
    private int last = -1;

    public void a(int value) {
        last = value;
    }
}
