package com.google.android.libraries.navigation.internal.dq;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the connectivity of the device. */
public class a_2 {
    private final c state;

    public a_2(c state) {
        this.state = state;
    }

    /** The state of the radios. */
    public c d() {
        return state;
    }
}
