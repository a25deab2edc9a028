/*
 * Drives a countdown on the loading circle. timer animates an integer up to total over total
 * seconds, and on each frame it sends the holder a progress value and the seconds left. It calls
 * the callback when the value reaches total. Only one animator is held, and both a new timer and
 * stop cancel it.
 */
package com.didi.global.fintech.cashier.core.viewbinder

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierBasePresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierLoadingCircleViewBinder
import com.didi.global.fintech.cashier.ui.IGlobalCashierLoadingCircleViewHolder

class GlobalCashierLoadingCircleViewBinder<P : IGlobalCashierBasePresenter> constructor(presenter: P)
    : GlobalCashierBaseViewBinder<IGlobalCashierLoadingCircleViewHolder, P, Any>(presenter), IGlobalCashierLoadingCircleViewBinder {

    var animator: ValueAnimator? = null

    override fun timer(total: Int, onCountFinish: (() -> Unit)?) {
        // Cancels any running countdown first, so that two animators never update the same holder.
        stop()
        animator = ValueAnimator.ofInt(total)
        animator?.interpolator = LinearInterpolator()
        // The duration is one second per unit: total 5 gives 5000 ms.
        animator?.duration = total * 1000L
        animator?.addUpdateListener { va ->
            val currTime: Int = va.animatedValue as Int
            // Progress runs from 0 to 10. With total 5 at fraction 0.4, currTime is 2, so the
            // holder gets 4.0 and "3S".
            viewHolder?.updatePercent(va.animatedFraction * 10.0, "${total - currTime}S")
            if (currTime == total) {
                onCountFinish?.invoke()
            }
        }
        animator?.start()

    }

    override fun stop() {
        animator?.cancel()
    }

    override fun defaultVisible(): Boolean {
        return true
    }

    override fun validate(bean: Any?): Boolean {
        return true
    }

}
