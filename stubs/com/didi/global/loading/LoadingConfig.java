/*
 * Stand-in for the config of the maker's loading-indicator library (com.didi.global.loading, not
 * served): where in its view the indicator sits.
 */
package com.didi.global.loading;

public final class LoadingConfig {
    final int gravity;

    private LoadingConfig(int gravity) {
        this.gravity = gravity;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int gravity = android.view.Gravity.CENTER;

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public LoadingConfig build() {
            return new LoadingConfig(gravity);
        }
    }
}
