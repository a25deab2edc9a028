/*
 * Holds one main AnimatorSet and a list of sets, which the reward card view refills on every
 * render.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew

import android.animation.AnimatorSet

/**
 * 动画集合管理，记录主动画集合（子动画最多的一个）和全部动画集合
 */
class AnimatorManager {
    var mainSet: AnimatorSet
    val animators: ArrayList<AnimatorSet> = ArrayList()

    init {
        mainSet = AnimatorSet()
    }
}
