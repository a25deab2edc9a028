/*
 * Provides the slide animations for message cards. slideIn moves a view from one screen width left
 * of its place back to its place while fading it in, and slideOut moves it one screen width right
 * while fading it out. Both run for 300 ms with accelerate-decelerate easing. Their listeners fix
 * the final alpha and translation, and slideOut's listener then runs the caller's callback, where
 * the list views remove the card. loadSlideInAnimation instead returns an XML view Animation,
 * which NoticeListView plays on its whole list.
 */
package com.didiglobal.driver.home.component.message.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.didiglobal.driver.au.R
import com.didiglobal.kotlinext.dp

object ViewSlideAnimator {
    @Synchronized
    fun slideIn(view: View) {
        // The offset is screenWidthDp scaled by the dp extension. On a 400 dp wide screen the view
        // starts 400 dp to the left, fully off the left edge.
        val slideAnimator = ObjectAnimator.ofFloat(view, "translationX", (-view.resources.configuration.screenWidthDp.dp.toFloat()), 0f)
        val fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        val set = AnimatorSet()
        set.playTogether(slideAnimator, fadeAnimator)
        set.duration = 300
        set.interpolator = AccelerateDecelerateInterpolator()
        set.addListener(SlideInListener(view))
        set.start()
    }

    @Synchronized
    fun slideOut(view: View, onEnd: () -> Unit) {
        val slideAnimator = ObjectAnimator.ofFloat(view, "translationX", 0f, view.resources.configuration.screenWidthDp.dp.toFloat())
        val fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        val set = AnimatorSet()
        set.playTogether(slideAnimator, fadeAnimator)
        set.duration = 300
        set.interpolator = AccelerateDecelerateInterpolator()
        set.addListener(SlideOutListener(view, onEnd))
        set.start()
    }

    @Synchronized
    fun loadSlideInAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.anim_message_slide_in_right)
    }

    class SlideInListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Pins the end state so the view is fully shown in place, even if the animation
            // stopped early.
            view.alpha = 1f
            view.translationX = 0f
            view.requestLayout()
        }
    }

    class SlideOutListener(private val view: View, private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.alpha = 0f
            // onAnimationEnd also fires when the set is cancelled. The view is left off screen and
            // transparent before onEnd runs.
            view.translationX = view.resources.configuration.screenWidthDp.dp.toFloat()
            onEnd.invoke()
        }
    }
}
