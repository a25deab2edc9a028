package com.google.android.libraries.navigation.internal.ct;

import com.google.android.libraries.navigation.internal.gr.f;
import com.google.android.libraries.navigation.internal.vd.x;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): builds and updates stored directions. */
public final class d {
    private d() {
    }

    /** The directions with a new state and time; the route, when given, replaces theirs. */
    public static com.google.android.libraries.navigation.internal.cr.b.c a(com.google.android.libraries.navigation.internal.cr.b.c directions, long time,
            x.a_2 route, com.google.android.libraries.navigation.internal.cr.b.b_2.b_3 state, f session) {
        return new com.google.android.libraries.navigation.internal.cr.b.c(route != null ? info(route) : directions.b_4,
                new com.google.android.libraries.navigation.internal.cr.b.b_2(state.ordinal()), time, directions.transport);
    }

    /** New directions for the route. */
    public static com.google.android.libraries.navigation.internal.cr.b.c a(long time, x.a_2 route,
            com.google.android.libraries.navigation.internal.cr.b.a_2.a_3 transport,
            com.google.android.libraries.navigation.internal.cr.b.b_2.b_3 state, f session, com.google.android.libraries.navigation.internal.ec.b config) {
        return new com.google.android.libraries.navigation.internal.cr.b.c(info(route),
                new com.google.android.libraries.navigation.internal.cr.b.b_2(state.ordinal()), time, transport);
    }

    /** New directions for the route, in the compact form. */
    public static com.google.android.libraries.navigation.internal.cr.b.c b(long time, x.a_2 route,
            com.google.android.libraries.navigation.internal.cr.b.a_2.a_3 transport,
            com.google.android.libraries.navigation.internal.cr.b.b_2.b_3 state, f session, com.google.android.libraries.navigation.internal.ec.b config) {
        return a(time, route, transport, state, session, config);
    }

    private static com.google.android.libraries.navigation.internal.aeb.fn.j info(x.a_2 route) {
        Object[] legs = route.e() != null ? route.e().k_2 : new Object[0];
        return new com.google.android.libraries.navigation.internal.aeb.fn.j(
                new com.google.android.libraries.navigation.internal.aeb.fn.c(java.util.Arrays.asList(legs)));
    }
}
