/*
 * Plays a list of steps one after another on a single ValueAnimator that runs from 0 to 100 once
 * per step. The update listener feeds progress to the current step, the repeat listener ends that
 * step and starts the next, and notifyFinished fires the callback after the last one. Callers use
 * it as reset, addStep, setCallback, start.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.didichuxing.map.maprouter.sdk.EventCallback;

import java.util.ArrayList;
import java.util.List;

public class AnimatorChain {

    private ValueAnimator animator;

    private List<AnimationStep> steps;

    /**
     * Step driven by the animator now. It rises by one per repeat, so it reaches size()-1 for the
     * last step.
     */
    private int index = 0;

    private EventCallback callback;

    /**
     * Set by start and cleared only in notifyFinished, so it stays true when no callback was set.
     */
    private boolean running;

    public AnimatorChain() {
        steps = new ArrayList<>();
        index = 0;
        running = false;
    }

    public void clear() {
        cancelAnimator();
        if (steps != null) {
            steps.clear();
            steps = null;
        }
        callback = null;
        index = 0;
    }

    public AnimatorChain reset() {
        // Cancelling first matters: Android's cancel calls onAnimationCancel and then
        // onAnimationEnd, so the old steps snap to their end and the old callback fires before it
        // is cleared here.
        cancelAnimator();
        if (steps != null) steps.clear();
        callback = null;
        index = 0;
        return this;
    }

    public AnimatorChain setCallback(EventCallback callback) {
        this.callback = callback;
        return this;
    }

    private void notifyFinished() {
        if (callback != null && animator != null && running) {
            // running is cleared before calling back, so a callback that starts a new chain sees a
            // chain that is not running.
            running = false;
            callback.onEvent();
        }
    }

    public AnimatorChain addStep(AnimationStep step) {
        // Invalid steps are dropped; for a SlideStep that means a view of zero measured height
        // adds nothing.
        if (step != null && step.isValid()) {
            steps.add(step);
        }
        return this;
    }

    public void start() {
        if (steps.size() > 0) {
            index = 0;
            createAnimator();
            // One run per step: three steps give repeatCount 2, so the animator plays 3 × 150 ms =
            // 450 ms. With no steps the callback runs at once and running keeps its previous
            // value.
            animator.setRepeatCount(steps.size() - 1);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.start();
            running = true;
        } else {
            if (callback != null) callback.onEvent();
        }
    }

    public boolean isRunning() {
        return running;
    }

    private ValueAnimator createAnimator() {
        cancelAnimator();
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(150);
        animator.addUpdateListener(updateListener);
        animator.addListener(animatorListener);
        return animator;
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator ani) {
            Float value = (Float) ani.getAnimatedValue();
            if (index < steps.size()) {
                steps.get(index).onProgress(value);
            }
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (index < steps.size()) {
                steps.get(index).onStart();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (index < steps.size()) {
                steps.get(index).onEnd();
            }
            notifyFinished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // Every step from the current one on is told to cancel, so the later steps also jump
            // to their end state.
            for (int i = index; i < steps.size(); i++) {
                steps.get(i).onCancel();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (index < steps.size()) {
                steps.get(index).onEnd();
                index++;
                if (index < steps.size()) {
                    steps.get(index).onStart();
                }
            }
        }
    };

}
