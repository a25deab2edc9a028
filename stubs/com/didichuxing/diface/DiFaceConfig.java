/*
 * Stand-in for the configuration of the maker's face verification SDK (not served, not rebuilt):
 * the context it runs in and whether it checks offline.
 */
package com.didichuxing.diface;

import android.content.Context;

public final class DiFaceConfig {

    public final Context context;
    public final boolean offline;

    private DiFaceConfig(Builder builder) {
        context = builder.context;
        offline = builder.offline;
    }

    public static final class Builder {
        private Context context;
        private boolean offline;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOffline(boolean offline) {
            this.offline = offline;
            return this;
        }

        public DiFaceConfig build() {
            return new DiFaceConfig(this);
        }
    }
}
