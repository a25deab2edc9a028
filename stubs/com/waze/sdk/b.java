package com.waze.sdk;

import android.app.PendingIntent;

/**
 * Stand-in for the Waze SDK's connection settings (short name; outside code that no registry
 * serves): the intent that brings the app back, and whether Waze reports the route.
 */
public class b {
    public final PendingIntent returnIntent;
    public final boolean routeReported;

    b(PendingIntent returnIntent, boolean routeReported) {
        this.returnIntent = returnIntent;
        this.routeReported = routeReported;
    }

    /** Builder (short name). */
    public static class a_2 {
        private PendingIntent returnIntent;
        private boolean routeReported;

        public a_2 a(PendingIntent returnIntent) {
            this.returnIntent = returnIntent;
            return this;
        }

        public a_2 a(boolean routeReported) {
            this.routeReported = routeReported;
            return this;
        }

        public b a() {
            return new b(returnIntent, routeReported);
        }
    }
}
