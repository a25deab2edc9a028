/*
 * Stand-in for the builder-style exposure tracker of the maker's analytics SDK (served by no
 * registry): a config built here is bound to its view through ExposureManager, which measures the
 * exposure and sends the event.
 */
package com.didichuxing.omega.tracker;

import android.view.View;

import java.util.Map;

public final class ExposureTracker {

    private ExposureTracker() {
    }

    /** The attribute generator that an exposure registration takes. */
    public interface TrackerCallback extends ExposureManager.ExposureCallback {
    }

    /** Hears of each reported exposure. */
    public interface Callback {
        boolean onExposure();
    }

    public static void setEnabled(boolean enabled) {
        ExposureManager.setGlobalEnabled(enabled);
    }

    public static void track(View view, Config config) {
        ExposureManager.bind(view, config.config);
    }

    public static void refresh(View view) {
        ExposureManager.refresh(view);
    }

    public static final class Config {
        final ExposureManager.ExposureConfig config;

        Config(ExposureManager.ExposureConfig config) {
            this.config = config;
        }

        public static final class Builder {
            private final ExposureManager.ExposureConfig.Builder builder;
            private final ExposureManager.ExposureConfig config;

            public Builder(String eventName) {
                builder = new ExposureManager.ExposureConfig.Builder(eventName);
                config = builder.build();
            }

            public Builder params(Map<String, Object> params) {
                builder.setParams(params);
                return this;
            }

            public Builder visibleRatio(float ratio) {
                builder.setVisibleRatio(ratio);
                return this;
            }

            public Builder duration(long duration) {
                builder.setDuration(duration);
                return this;
            }

            public Builder callback(Callback callback) {
                config.listener = callback;
                return this;
            }

            public Builder times(int times) {
                config.times = times;
                return this;
            }

            public Config build() {
                return new Config(config);
            }
        }
    }
}
