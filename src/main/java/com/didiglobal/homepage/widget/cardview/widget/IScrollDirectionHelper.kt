/*
 * Declares the horizontal offsets, edge checks and expand decisions that a scroll-direction helper
 * supplies; center is the only member with a body.
 */
package com.didiglobal.homepage.widget.cardview.widget

import android.view.MotionEvent
import android.view.View

interface IScrollDirectionHelper {

    val collapseX: Int

    val expandX: Int

    fun computePercent(offsetX: Float): Float

    val mMaxXOffset: Int

    val mMinXOffset: Int

    /**
     * Midpoint of the offset range by integer division, which drops any fraction: min 0 and max 5
     * give 2.
     */
    val center: Int
        get() = (mMinXOffset + mMaxXOffset) / 2

    fun getReferEdgeX(target: View?): Int?

    fun isInvalidBounds(target: View?): Boolean?

    //是否到达起始边界
    fun arrivedStartEdge(target: View?): Boolean?

    fun isExpand(vector: Boolean): Boolean

    fun checkExpandClick(event: MotionEvent): Boolean
}
