/*
 * Base animator listener that adds a public frame index starting at 0 and a cancelled flag;
 * subclasses supply the callbacks.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew;

import android.animation.Animator;

public abstract class RewardAnimatorListener implements Animator.AnimatorListener {
    public int frameIndex = 0;

    public boolean cancelled = false;
}
