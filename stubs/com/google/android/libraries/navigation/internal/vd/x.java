package com.google.android.libraries.navigation.internal.vd;

import com.google.android.libraries.navigation.internal.gq.aa;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the route data of a route event: the directions it holds (a). */
public class x {
    /** Directions: their current route. */
    public static class a_2 {
        private final aa route;

        public a_2(aa route) {
            this.route = route;
        }

        public aa e() {
            return route;
        }
    }

    public final a_2 a;

    public x(a_2 directions) {
        this.a = directions;
    }
}
