/*
 * Stand-in for the exposure tracker of the maker's analytics SDK (served by no registry): a view
 * bound with a config counts as exposed once it has shown at least the config's visible ratio for
 * the config's duration; the exposure event is then sent, with the attributes of the config's
 * generator and callback, and the config's listener hears of it, as many times as the config allows.
 */
package com.didichuxing.omega.tracker;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.didichuxing.omega.sdk.EventTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class ExposureManager {
    private static volatile boolean globalEnabled;
    private static final Map<View, Binding> BINDINGS = new WeakHashMap<>();

    private ExposureManager() {
    }

    public static void setGlobalEnabled(boolean enabled) {
        globalEnabled = enabled;
    }

    public static void bind(View view, ExposureConfig config) {
        if (view == null || config == null) {
            return;
        }
        Binding old = BINDINGS.put(view, new Binding(view, config));
        if (old != null) {
            old.detach();
        }
    }

    public static void setTrackEnabled(View view, boolean enabled) {
        Binding binding = BINDINGS.get(view);
        if (binding != null) {
            binding.enabled = enabled;
        }
    }

    /** Starts counting a bound view's exposure again, as if it had not been reported. */
    public static void refresh(View view) {
        Binding binding = BINDINGS.get(view);
        if (binding != null) {
            binding.reported = 0;
            binding.visibleSince = -1;
            view.invalidate();
        }
    }

    /** Makes the attributes of an exposure event at the moment it is sent. */
    public interface ExposureCallback {
        Map<String, Object> generatorAttrs();
    }

    private static final class Binding implements ViewTreeObserver.OnPreDrawListener {
        final View view;
        final ExposureConfig config;
        boolean enabled = true;
        int reported;
        long visibleSince = -1;

        Binding(View view, ExposureConfig config) {
            this.view = view;
            this.config = config;
            view.getViewTreeObserver().addOnPreDrawListener(this);
        }

        void detach() {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        @Override
        public boolean onPreDraw() {
            if (reported >= config.times || !enabled || !globalEnabled) {
                return true;
            }
            Rect rect = new Rect();
            long area = (long) view.getWidth() * view.getHeight();
            boolean visible = view.isShown() && area > 0 && view.getGlobalVisibleRect(rect)
                    && (float) rect.width() * rect.height() / area >= config.visibleRatio;
            long now = android.os.SystemClock.uptimeMillis();
            if (!visible) {
                visibleSince = -1;
            } else if (visibleSince < 0) {
                visibleSince = now;
                view.postDelayed(view::invalidate, config.duration);
            } else if (now - visibleSince >= config.duration) {
                reported++;
                visibleSince = -1;
                Map<String, Object> attrs = config.params == null ? new HashMap<>() : new HashMap<>(config.params);
                if (config.attrsGenerator != null) {
                    attrs.putAll(config.attrsGenerator.generatorAttrs());
                }
                if (config.callback != null) {
                    attrs.putAll(config.callback.generatorAttrs());
                }
                EventTracker.trackEvent(config.eventName, attrs);
                if (config.listener != null) {
                    config.listener.onExposure();
                }
            }
            return true;
        }
    }

    public static final class ExposureConfig {
        final String eventName;
        Map<String, Object> params;
        ExposureCallback callback;
        OmegaViewPresenter.CommonAttrsGeneratorBuilder attrsGenerator;
        float visibleRatio;
        long duration;
        int trackType;
        ExposureTracker.Callback listener;
        int times = 1;

        ExposureConfig(String eventName) {
            this.eventName = eventName;
        }

        public static final class Builder {
            private final ExposureConfig config;

            public Builder(String eventName) {
                config = new ExposureConfig(eventName);
            }

            public Builder setParams(Map<String, Object> params) {
                config.params = params;
                return this;
            }

            public Builder setCallback(ExposureCallback callback) {
                config.callback = callback;
                return this;
            }

            public Builder setAttrsGenerator(OmegaViewPresenter.CommonAttrsGeneratorBuilder generator) {
                config.attrsGenerator = generator;
                return this;
            }

            public Builder setVisibleRatio(float ratio) {
                config.visibleRatio = ratio;
                return this;
            }

            public Builder setDuration(long duration) {
                config.duration = duration;
                return this;
            }

            public Builder setTrackType(int trackType) {
                config.trackType = trackType;
                return this;
            }

            public ExposureConfig build() {
                return config;
            }
        }
    }
}
