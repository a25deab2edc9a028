/*
 * Supplies the left-to-right geometry for ScrollDirectionHelper. The tracked edge is a view's left
 * side, which ranges from 0 (expanded) to the screen width minus 24dp (collapsed). The start edge
 * counts as reached when the list can no longer scroll left.
 */
package com.didiglobal.homepage.widget.cardview.widget

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.didiglobal.homepage.widget.cardview.utils.ResUtils

import kotlin.math.min

class LTRScrollDirectionHelper : IScrollDirectionHelper {
    private val horizontalSpaceDimen = ResUtils.dp2Px(12)
    override var mMinXOffset = 0
        private set
    override val mMaxXOffset = ResUtils.getScreenWidth() - horizontalSpaceDimen * 2
    override val collapseX: Int get() = mMaxXOffset
    override val expandX: Int get() = mMinXOffset
    /**
     * The comparison is passed through unchanged, because expansion lies at the minimum end here;
     * RTL inverts it.
     */
    override fun isExpand(compare: Boolean) = compare
    // 容器
    override fun arrivedStartEdge(view: View?) = (view as? RecyclerView)?.canScrollHorizontally(-1)?.not()
    // 子view 拿基准Left边位置算和自己位置偏移
    override fun isInvalidBounds(view: View?) = view?.run { mMinXOffset <= left && mMaxXOffset >= left }
    // 子view 拿基准Left边位置算和自己位置偏移
    override fun getReferEdgeX(view: View?): Int? = view?.left
    override fun checkExpandClick(ev: MotionEvent) = ev.rawX >= mMaxXOffset
    /**
     * Maps the left edge to a fraction capped at 1. For example, left 0 gives 0, and any left at
     * or past mMaxXOffset gives 1.
     */
    override fun computePercent(left: Float): Float = min(1F, left / mMaxXOffset)
}
