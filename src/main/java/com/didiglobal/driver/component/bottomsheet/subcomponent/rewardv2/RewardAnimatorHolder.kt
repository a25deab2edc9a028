/*
 * Keeps a growing list of AnimatorSet objects alongside one replaceable current AnimatorSet.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2

import android.animation.AnimatorSet

class RewardAnimatorHolder {
    val animatorSets = ArrayList<AnimatorSet>()
    var animatorSet = AnimatorSet()
}
