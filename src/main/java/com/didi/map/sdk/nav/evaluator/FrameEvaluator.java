package com.didi.map.sdk.nav.evaluator;

import android.animation.TypeEvaluator;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.nav.car.AnimationFrame;

/**
 * A frame between two frames of the car's move: the point on the straight line between theirs,
 * bound to the end frame's route point and offset, with its road status.
 */
public final class FrameEvaluator implements TypeEvaluator<AnimationFrame> {
    public static final FrameEvaluator instance = new FrameEvaluator();

    @Override
    public AnimationFrame evaluate(float fraction, AnimationFrame startValue, AnimationFrame endValue) {
        LatLng from = startValue.getBindRoadPoint();
        LatLng to = endValue.getBindRoadPoint();
        LatLng point = new LatLng(from.latitude + (to.latitude - from.latitude) * fraction,
                from.longitude + (to.longitude - from.longitude) * fraction);
        AnimationFrame frame = new AnimationFrame(point, endValue.getBindRoadIndex(), endValue.getBindRoadIndexOffset());
        frame.setFraction(fraction);
        frame.setRoadStatus(endValue.getRoadStatus());
        return frame;
    }
}
