/*
 * Stand-in for the Hummer engine's namespace registry (com.didi.hummer.f, a scrambled name; the
 * maker's script engine, not served): the engine config that the app set up for a namespace. The
 * app registers none with this build, so every namespace has none.
 */
package com.didi.hummer;

public final class f {

    private f() {
    }

    public static b_2 a(String namespace) {
        return null;
    }
}
