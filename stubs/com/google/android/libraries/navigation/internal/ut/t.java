package com.google.android.libraries.navigation.internal.ut;

import com.google.android.libraries.navigation.internal.vd.x;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the event of a route update. */
public class t extends g {
    public t(x routeData) {
        super(routeData);
    }
}
