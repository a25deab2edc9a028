/*
 * Lets a RelativeLayout set a radius for each corner through a RoundCornerDelegate. The delegate
 * loads the radii in init and rebuilds its clip in onSizeChanged. It filters touches in
 * dispatchTouchEvent and wraps super.draw with the rounded clip.
 */
package com.didiglobal.driver.common.widget.round

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * 1.RelativeLayout支持四个角分别设置圆角
 */
class RoundCornerRelativelayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var roundCornerDelegate: RoundCornerDelegate = RoundCornerDelegate(this)

    init {
        roundCornerDelegate.loadAttributes(attrs)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        roundCornerDelegate.updateSize(w, h)
    }

    /**
     * Because && short-circuits, a down outside the rounded area is not passed to super, and the
     * children see none of that gesture.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        roundCornerDelegate.handleTouchEvent(ev) && super.dispatchTouchEvent(ev)

    override fun draw(canvas: Canvas?) {
        roundCornerDelegate.drawClipped(canvas) {
            super.draw(canvas)
        }
    }
}
