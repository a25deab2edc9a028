/*
 * Declares an abstract animator listener that adds public, mutable step and finished fields,
 * starting at 0 and false, for subclasses to track progress.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2;

import android.animation.Animator;

public abstract class AnimatorListenerBase implements Animator.AnimatorListener {
    public int step = 0;
    public boolean finished = false;
}
