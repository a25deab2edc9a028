/*
 * Turns the lifecycle of NewCampView's main reward animator set into EventBus Dimension events
 * tagged with the shared key. Start posts reward totals read from the bound data, and end and
 * cancel post the closing event. End also asks the view's handler to drop its animator sets.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.camp

import android.animation.Animator
import com.didiglobal.driver.component.bottomsheet.entity.BottomSheetData
import com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2.Dimension

import org.greenrobot.eventbus.EventBus

/**
 * Helper class to send and clear the animation events and action.
 */
class AnimatorCallback(
    private val data: BottomSheetData,
    private val key: Int,
    private val view: NewCampView
): Animator.AnimatorListener {
    /**
     * pivotX becomes the last positive sumAmount in list order, not a sum, while pivotY adds up
     * every positive rewardAmount. For example, sumAmount 5, 0 and 8 with rewards 2 and 3 give
     * pivotX 8 and pivotY 5.
     */
    override fun onAnimationStart(animation: Animator) {
        var pivotX = 0f
        var pivotY = 0f
        for (cardItem in data.cardList!!) {
            cardItem.sumAmount?.let { sumAmount ->
                if (sumAmount > 0f) {
                    pivotX = sumAmount
                }
            }
            cardItem.sequence?.forEach { aim ->
                aim?.rewardAmount?.let { rewardAmount ->
                    if (rewardAmount > 0f) {
                        pivotY += rewardAmount
                    }
                }
            }
        }
        val dim = Dimension(1, key)
        dim.pivotX = pivotX
        dim.pivotY = pivotY
        EventBus.getDefault().post(dim)
    }

    override fun onAnimationEnd(animation: Animator) {
        EventBus.getDefault().post(Dimension(2, key))
        // Returns the view's animState to 0, which lets a queued MSG_APPLY_PENDING bind go
        // through.
        view.handler.sendEmptyMessage(view.MSG_CLEAR_ANIMATIONS);
    }

    override fun onAnimationCancel(animation: Animator) {
        EventBus.getDefault().post(Dimension(2, key))
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
