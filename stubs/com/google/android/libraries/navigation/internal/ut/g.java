package com.google.android.libraries.navigation.internal.ut;

import com.google.android.libraries.navigation.internal.vd.x;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): a route event with its route data. */
public class g {
    public final x b;

    public g(x routeData) {
        this.b = routeData;
    }
}
