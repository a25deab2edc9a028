package com.didi.global.globaluikit.animation;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/** The UI kit's animation curves. */
public final class GlobalUIKitAnimationFactory {

    private GlobalUIKitAnimationFactory() {
    }

    public enum InterpolatorType {
        /** Starts fast and slows to the end (the cubic curve 0, 0, 0.58, 1). */
        EASY_OUT
    }

    public static final class InterpolatorProvider {
        private InterpolatorProvider() {
        }

        public static TimeInterpolator get(InterpolatorType type) {
            switch (type) {
                case EASY_OUT:
                default:
                    return new PathInterpolator(0f, 0f, 0.58f, 1f);
            }
        }
    }
}
