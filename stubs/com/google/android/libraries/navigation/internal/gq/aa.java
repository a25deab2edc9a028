package com.google.android.libraries.navigation.internal.gq;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a route; k_2 holds its legs. */
public class aa {
    public final Object[] k_2;

    public aa(Object[] legs) {
        this.k_2 = legs;
    }
}
