package com.didi.map.sdk.nav.evaluator;

import android.animation.TypeEvaluator;

/** Turns between two headings (degrees) the short way round; the result lies in 0..360. */
public final class AngleEvaluator implements TypeEvaluator<Float> {
    public static final AngleEvaluator instance = new AngleEvaluator();

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float start = startValue;
        float delta = ((endValue - start) % 360 + 540) % 360 - 180;
        float angle = (start + delta * fraction) % 360;
        return angle < 0 ? angle + 360 : angle;
    }
}
