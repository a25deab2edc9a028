/*
 * Adapts Animator.AnimatorListener by routing both the old and new forms of the start and end
 * callbacks into four empty hooks that subclasses override. Its final overrides keep one cancelled
 * flag current: start and repeat clear it and cancel sets it. The end hook is suppressed after a
 * cancel.
 */
package com.didiglobal.driver.component.controlpanelnew;

import android.animation.Animator;

public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {

    protected boolean cancelled = false;

    @Override
    public final void onAnimationStart(Animator animation, boolean isReverse) {
        cancelled = false;
        onStarted(animation, isReverse);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        cancelled = false;
        onRepeated(animation);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        cancelled = true;
        onCancelled(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation, boolean isReverse) {
        // Android calls onAnimationEnd after onAnimationCancel, so this check keeps onEnded for
        // natural completion only.
        if (cancelled) {
            return;
        }
        onEnded(animation, isReverse);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        cancelled = false;
        // The single-argument form carries no direction, so it is reported as not reversed.
        onStarted(animation, false);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (cancelled) {
            return;
        }
        onEnded(animation, false);
    }


    public void onCancelled(Animator animation) {

    }


    public void onStarted(Animator animation, boolean isReverse) {

    }


    public void onRepeated(Animator animation) {

    }


    public void onEnded(Animator animation, boolean isReverse) {

    }
}
