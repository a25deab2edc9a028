package com.google.android.libraries.navigation.internal.cr;

/** Stand-in for the Google Navigation SDK (an engine that no registry serves; its classes are obfuscated): the restore state messages: a_2 the transport, b_2 the session state, c the directions. */
public final class b {
    private b() {
    }

    public static final class a_2 {
        public enum a_3 {
            PHONE, PROJECTED
        }
    }

    public static final class b_2 {
        public enum b_3 {
            UNKNOWN, RUNNING, PARTIALLY_COMPLETED, COMPLETED, ABORTED, USER_STOPPED;

            /** The state of a stored number; null for an unknown number. */
            public static b_3 a(int number) {
                return number >= 0 && number < values().length ? values()[number] : null;
            }
        }

        public static final b_2 d_3 = new b_2(0);
        public final int b_4;

        public b_2(int state) {
            this.b_4 = state;
        }
    }

    /** Stored directions: their route info (b_4), session state (f), time and transport. */
    public static final class c {
        public final com.google.android.libraries.navigation.internal.aeb.fn.j b_4;
        public final b_2 f;
        public final long time;
        public final a_2.a_3 transport;

        public c(com.google.android.libraries.navigation.internal.aeb.fn.j routeInfo, b_2 state, long time, a_2.a_3 transport) {
            this.b_4 = routeInfo;
            this.f = state;
            this.time = time;
            this.transport = transport;
        }
    }
}
