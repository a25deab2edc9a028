/*
 * Passes touches to its children only when the gesture's down point falls inside one of the card
 * rectangles returned by EarningNoticeHandler. Every other gesture returns false, so the event is
 * not consumed here and can reach views behind it. The card bounds are held in dp and converted to
 * pixels on each check. They are cleared through the handler when the view leaves the window.
 */
package com.didiglobal.driver.home.component.earningnotice.flutterFragment

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.didiglobal.driver.common.ui.DensityUtils
import com.didiglobal.driver.driver_uni_business.uniapi.panel.model.SceneBounds
import com.didiglobal.driver.home.component.earningnotice.channel.handler.EarningNoticeHandler

class TestFrameLayout : FrameLayout {

    /**
     * Raw screen coordinates of the latest ACTION_DOWN; they stay 0,0 until the first down
     * arrives.
     */
    private var touchX:Float = 0F
    private var touchY:Float = 0F

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchX = ev.rawX
            touchY = ev.rawY
        }
        // Every event, including MOVE and UP, is tested against the stored down point, so a whole
        // gesture is accepted or refused together.
        val has = isTouchInHitArea(touchX, touchY)
        if (has) {
            return super.dispatchTouchEvent(ev)
        } else {
            // Returning false on ACTION_DOWN tells the parent this view does not want the gesture,
            // so later events of it are not sent here.
            return false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Card bounds are cleared on detach so that stale regions do not outlive the view.
        clearFlutterHits()
    }

    // 命中区域以dp给出，换算为px后与触点比较
    private fun isTouchInHitArea(touchX: Float, touchY: Float): Boolean {
        // Example at density 2: a card with left 10, width 100, top 0, height 50 becomes 20..220
        // px by 0..100 px. The comparisons are strict, so edge pixels miss, and an empty card list
        // always misses.
        for (h in getFlutterHits()) {
            val left = DensityUtils.dpToPx(context, h.left.toFloat())
            val right = DensityUtils.dpToPx(context, h.width.toFloat()) + left
            val top = DensityUtils.dpToPx(context, h.top.toFloat())
            val bottom = DensityUtils.dpToPx(context, h.height.toFloat()) + top
            if (touchX > left && touchX < right && touchY > top && touchY < bottom) {
                return true
            }
        }
        return false
    }

    protected fun getFlutterHits(): MutableList<SceneBounds> {
        return EarningNoticeHandler.getCards()
    }

    protected fun clearFlutterHits() {
        EarningNoticeHandler.clearCards()
    }
}
