/*
 * Stand-in for the animation chain of the maker's UI library (not served): a small working
 * replacement that plays view animations one after another, each after its own delay, and tells
 * a step's callback when that step starts and ends.
 */
package com.didi.anim.chain;

import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public final class AnimationChain {

    public interface Callback {
        void onAnimationStart();

        void onAnimationEnd();
    }

    private static final class Step {
        final long delay;
        final View view;
        final Animation animation;
        Callback callback;

        Step(long delay, View view, Animation animation) {
            this.delay = delay;
            this.view = view;
            this.animation = animation;
        }
    }

    private final List<Step> steps;

    private AnimationChain(List<Step> steps) {
        this.steps = steps;
    }

    public void start() {
        play(0);
    }

    private void play(final int index) {
        if (index >= steps.size()) {
            return;
        }
        final Step step = steps.get(index);
        if (step.view == null || step.animation == null) {
            play(index + 1);
            return;
        }
        step.animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (step.callback != null) {
                    step.callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (step.callback != null) {
                    step.callback.onAnimationEnd();
                }
                play(index + 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        step.view.postDelayed(new Runnable() {
            @Override
            public void run() {
                step.view.startAnimation(step.animation);
            }
        }, step.delay);
    }

    public static final class Builder {
        private final List<Step> steps = new ArrayList<>();

        public Builder(View view, Animation animation) {
            add(view, animation);
        }

        public Builder add(View view, Animation animation) {
            return add(0, view, animation);
        }

        public Builder add(long delay, View view, Animation animation) {
            steps.add(new Step(delay, view, animation));
            return this;
        }

        /** The callback of the step added last. */
        public Builder setCallback(Callback callback) {
            steps.get(steps.size() - 1).callback = callback;
            return this;
        }

        public AnimationChain build() {
            return new AnimationChain(new ArrayList<>(steps));
        }
    }
}
