/*
 * Adapts Animator.AnimatorListener so subclasses override only the no-op hooks they need; each
 * framework callback is final and forwards to a hook.
 */
package com.didiglobal.driver.home.component.bottombar.controlpanelnew;

import android.animation.Animator;

public abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
    /**
     * Set on cancel and cleared on start or repeat; Android calls onAnimationEnd after
     * onAnimationCancel, so this flag keeps onEnd from running for a canceled animation.
     */
    protected boolean canceled = false;

    @Override
    public final void onAnimationStart(Animator animation, boolean isReverse) {
        canceled = false;
        onStart(animation, isReverse);
    }

    public void onStart(Animator animation, boolean isReverse) {

    }


    @Override
    public final void onAnimationRepeat(Animator animation) {
        canceled = false;
        onRepeat(animation);
    }

    public void onRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        canceled = true;
        onCancel(animation);
    }

    public void onCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation, boolean isReverse) {
        if (!canceled) {
            onEnd(animation, isReverse);
        }
    }

    public void onEnd(Animator animation, boolean isReverse) {

    }

    /**
     * The single-argument overloads forward with isReverse set to false.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        canceled = false;
        onStart(animation, false);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!canceled) {
            onEnd(animation, false);
        }
    }
}
