/*
 * Moves a view vertically by animating its top margin between minus its measured height and zero.
 * Forward slides the view in from above and makes it visible at the start; backward slides it up
 * and sets it GONE at the end. fromView is only brought to the front.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

/**
 * 上下滑动的动画
 */
public class SlideStep implements AnimationStep {

    private View fromView;

    private View toView;

    private boolean forward;

    private int fromOffset = 0;
    private int toOffset = 0;

    private float progressScale = 0f;

    public SlideStep(View fromView, View toView, boolean forward) {
        this.fromView = fromView;
        this.toView = toView;
        this.forward = forward;
        this.fromOffset = computeFromOffset();
        this.toOffset = computeToOffset();
        RouterUtils.logDebugFormat("IView", " from=%d,to=%d,forward=%b", fromOffset, toOffset, forward);
        // Offsets are fixed at construction, so the view must already hold its final content.
        // Example: forward with height 200 gives from -200, to 0 and scale 2, so progress 50 puts
        // the top margin at -100.
        progressScale = (toOffset - fromOffset) / 100f;
    }

    private int measureHeight(View view) {
        if (view == null) return 0;
        // Both specs are UNSPECIFIED, so the result is the view's unconstrained natural height,
        // not its laid-out one.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private int computeFromOffset() {
        if (forward) {
            return -measureHeight(toView);
        } else {
            return 0;
        }
    }

    private int computeToOffset() {
        if (forward) {
            return 0;
        } else {
            return -measureHeight(toView);
        }
    }

    @Override
    public void onProgress(float progress) {
        // The cast requires toView's layout params to be MarginLayoutParams.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toView.getLayoutParams();
        params.topMargin = (int) (fromOffset + progress * progressScale);
        toView.setLayoutParams(params);
    }

    @Override
    public void onStart() {
        if (fromView != null) fromView.bringToFront();
        if (toView != null && forward) toView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEnd() {
        // Snapping to progress 100 makes a step that ends rest exactly at toOffset, whatever the
        // last update frame was.
        if (isValid()) onProgress(100f);
        if (toView != null && !forward) toView.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
        // A cancelled step jumps straight to its final margin rather than staying mid-slide.
        onProgress(100f);
    }

    @Override
    public boolean isValid() {
        return fromOffset != toOffset;
    }

}
