package com.didi.map.constant;

import com.didi.map.outer.map.DidiMapExt;

/**
 * Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): switches a map's
 * navigation display (short name).
 */
public final class a_2 {
    private a_2() {
    }

    /** Back to the normal display. */
    public static void a(DidiMapExt map) {
        a(map, false);
    }

    public static void a(DidiMapExt map, boolean navigation) {
        if (map != null) {
            map.k(navigation);
        }
    }
}
