/*
 * Smooth-scrolls a RecyclerView until the target's top meets the list start, shifted down by
 * `offset` pixels, with a decelerating motion.
 */
package com.didiglobal.driver.home.component.incomecard.topsheet

import android.content.ContextWrapper
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.sqrt

/**
 * LinearSmoothScroller reads display metrics from the context it gets, so the wrapper answers with
 * system resources and no real context is needed.
 */
class OffsetSmoothScroller protected constructor() : LinearSmoothScroller(object : ContextWrapper(null) {
    override fun getResources(): Resources = Resources.getSystem()
}) {
    var offset = 0
    override fun onTargetFound(
        targetView: View, state: RecyclerView.State, action: RecyclerView.SmoothScroller.Action
    ) {
        super.onTargetFound(targetView, state, action)
        val dx = calculateDxToMakeVisible(
            targetView, horizontalSnapPreference
        )
        val dy = calculateDyToMakeVisible(targetView, LinearSmoothScroller.SNAP_TO_START)
        val time = calculateTimeForDeceleration(
            sqrt((dx * dx + dy * dy).toDouble()).toInt()
        )
        // The time is zero only when the distance is zero, and then the action set by super stays
        // as it is. As an example, take a target top at 300 px with offset 20: dy is -300, so the
        // list scrolls 280 px and the top stops 20 px below the start.
        if (time > 0) {
            action.update(
                -dx,
                -dy - offset,
                time,
                mDecelerateInterpolator
            )
        }
    }
}
