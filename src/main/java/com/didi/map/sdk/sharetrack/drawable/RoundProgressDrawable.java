/*
 * A progress bar drawable with rounded top corners and square bottom corners, built on
 * SmoothProgressDrawable, which animates each progress change linearly over 1000 ms.
 */
package com.didi.map.sdk.sharetrack.drawable;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

public class RoundProgressDrawable extends SmoothProgressDrawable {

    private float radius;
    private int progressColor;
    private int color;

    public RoundProgressDrawable(float radius, int color, int progressColor) {
        this.radius = radius;
        this.color = color;
        this.progressColor = progressColor;
    }

    @Override
    protected float[] getCornerRadii() {
        // Path.addRoundRect reads x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so only the two top corners are rounded.
        float[] radii = new float[8];
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = 0f;
        radii[5] = 0f;
        radii[6] = 0f;
        radii[7] = 0f;
        return radii;
    }

    @Override
    protected int getForegroundColor() {
        // The base draws the track with getForegroundColor and the fill with getBackgroundColor,
        // so color is the track and progressColor the filled part.
        return color;
    }

    @Override
    protected int getBackgroundColor() {
        return progressColor;
    }

    @Override
    protected TimeInterpolator getInterpolator() {
        return new LinearInterpolator();
    }

    @Override
    protected long getAnimationDuration() {
        return 1000;
    }
}
