package com.google.android.libraries.navigation.internal.aeb;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the stored directions messages: j the route info (b its legs), c the legs (d). */
public final class fn {
    private fn() {
    }

    public static class c {
        public static final c w_2 = new c(java.util.Collections.emptyList());
        public final java.util.List<?> d;

        public c(java.util.List<?> legs) {
            this.d = legs;
        }
    }

    public static class j {
        public static final j j_3 = new j(null);
        public final c b;

        public j(c legs) {
            this.b = legs;
        }
    }
}
