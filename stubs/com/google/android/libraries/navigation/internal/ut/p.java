package com.google.android.libraries.navigation.internal.ut;

import com.google.android.libraries.navigation.internal.vd.x;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the event of a route completing. */
public class p extends g {
    public p(x routeData) {
        super(routeData);
    }
}
