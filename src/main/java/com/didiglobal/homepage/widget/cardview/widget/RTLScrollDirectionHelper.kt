/*
 * Mirrors the LTR geometry for right-to-left layouts. The tracked edge is a view's right side,
 * which ranges from 24dp (collapsed) to the full screen width (expanded). The start edge counts as
 * reached when the list can no longer scroll toward the right.
 */
package com.didiglobal.homepage.widget.cardview.widget

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.didiglobal.homepage.widget.cardview.utils.ResUtils

import kotlin.math.max

class RTLScrollDirectionHelper : IScrollDirectionHelper {
    private val horizontalSpaceDimen = ResUtils.dp2Px(12)
    override val mMaxXOffset = ResUtils.getScreenWidth()
    override val mMinXOffset = horizontalSpaceDimen * 2
    override val collapseX: Int get() = mMinXOffset
    override val expandX: Int get() = mMaxXOffset
    /**
     * Inverted, because expansion lies at the maximum end here.
     */
    override fun isExpand(compare: Boolean) = !compare
    // 容器
    override fun arrivedStartEdge(view: View?) = (view as? RecyclerView)?.canScrollHorizontally(1)?.not()
    // view 边位置 位置关系偏移
    override fun isInvalidBounds(view: View?) = view?.run { mMinXOffset <= right && mMaxXOffset >= right }
    // 子view 拿基准Right边位置算和自己位置偏移
    override fun getReferEdgeX(view: View?): Int? = view?.right
    override fun checkExpandClick(ev: MotionEvent) = ev.rawX <= mMinXOffset
    /**
     * Right at the screen width gives 0 and right at half the width gives 0.5. The result never
     * drops below 0, so a fully expanded strip reads 0, as it does in LTR.
     */
    override fun computePercent(left: Float): Float = max(0F, 1 - left / mMaxXOffset)
}
