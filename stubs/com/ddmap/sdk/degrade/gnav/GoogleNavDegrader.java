package com.ddmap.sdk.degrade.gnav;

import android.content.Context;

/**
 * Stand-in for the map SDK's Google navigation degrade module (outside code that no registry
 * serves): it keeps the context it is started with; no degrade rules are fetched here.
 */
public class GoogleNavDegrader {
    public static class DegradeManager {
        private static final DegradeManager INSTANCE = new DegradeManager();
        private Context context;

        public static DegradeManager getInstance() {
            return INSTANCE;
        }

        public void init(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        /** The in-app Google navigation ended on that screen. */
        public void release(Context context) {
        }
    }
}
