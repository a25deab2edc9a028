/*
 * Animates an integer from a start value to an end value over one second and reports each step to
 * an AnimationCallback. animate must run first to build the animator; start, end and cancel do
 * nothing until then.
 */
package com.didichuxing.map.maprouter.sdk.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class AnimationController {

    private ValueAnimator animator;

    private int duration = 1000;

    private int targetValue;

    private AnimationCallback listener;

    /**
     * Progress 0..1 maps to startValue - (int)(factor * (startValue - endValue)); from 100 to 40
     * at factor 0.5 this gives 100 - 30 = 70, and the cast truncates toward zero.
     */
    public void animate(final int startValue, final int endValue){

        targetValue = endValue;

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float factor = (Float) animation.getAnimatedValue();
                int interval = (int)(factor * (startValue - endValue));
                int currentValue = startValue - interval;
                if (listener != null){
                    listener.onProgress(currentValue);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            // Android still delivers onAnimationEnd after a cancel; this flag keeps onEnd from
            // firing then, while end() still produces onEnd.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null && !cancelled){
                    listener.onEnd(endValue);
                }
            }
        });

    }

    public void start(){
        if (animator != null){
            animator.start();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void end(){
        if (animator != null){
            animator.end();
        }
    }

    /**
     * The callback also hears onCancel directly, after the animator has cancelled.
     */
    public void cancel(){
        if (animator != null){
            animator.cancel();
            if (listener != null){
                listener.onCancel();
            }
        }
    }

    public void setListener(AnimationCallback listener) {
        this.listener = listener;
    }

}
