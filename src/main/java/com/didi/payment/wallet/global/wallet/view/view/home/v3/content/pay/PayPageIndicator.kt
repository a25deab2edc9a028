/*
 * Draws a fixed-size horizontal scroll indicator: a grey rounded bar with a theme-coloured thumb
 * that is one count-th of the bar long and moves with progress. Setting count recalculates the
 * thumb length and how far it can travel, while setting progress only redraws. onDraw paints the
 * background first so the thumb lands on top, and both passes share one round-capped stroke paint
 * whose colour is changed before each line.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.didi.payment.wallet_ui.UiUtils

import kotlin.math.max
import kotlin.math.min

class PayPageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        private val indicatorWidth = UiUtils.floatSize(36)
        private val indicatorHeight = UiUtils.floatSize(4)
        private val progressColor = UiUtils.getThemeBgColor()
        private val bgColor = Color.parseColor("#E9E9E9")

        /**
         * Half the stroke height, used as the y-centre of both lines and as the left inset, so the
         * round cap, which reaches half a stroke past each end, starts at x = 0.
         */
        private val bgStartY = indicatorHeight / 2
    }

    private val paint by lazy {
        Paint().apply {
            isAntiAlias = true
            strokeWidth = indicatorHeight
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    var progress: Float = 0f
        set(value) {
            // Clamps to 0..1, so 1.4 is stored as 1, and an unchanged value skips the redraw.
            val pro = min(1f, max(0f, value))
            if (pro == field) {
                return
            }
            field = pro
            invalidate()
        }

    var count: Int = 1
        set(value) {
            val target = max(1, value)
            if (target == field) {
                return
            }

            field = target
            // With bar width W and count 4, the thumb is W/4 long and can start anywhere from 0 to
            // 3W/4.
            progressWidth = indicatorWidth / target
            progressMaxStartX = indicatorWidth - progressWidth
            requestLayout()
            invalidate()
        }

    private var progressWidth = indicatorWidth / 1
    private var progressMaxStartX = indicatorWidth - progressWidth

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size ignores the parent's constraints: the width adds one stroke height to make room
        // for the round caps, and the height equals the stroke.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec((indicatorWidth + indicatorHeight).toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(indicatorHeight.toInt(), MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            drawBg(this)
            drawIndicator(this)
        }
    }

    private fun drawBg(canvas: Canvas) {
        // 背景长条
        paint.color = bgColor
        canvas.drawLine(bgStartY, bgStartY, indicatorWidth, bgStartY, paint)
    }

    private fun drawIndicator(canvas: Canvas) {
        // 滑动块
        paint.color = progressColor
        // With count 4 and progress 0.5, the thumb runs from 3W/8 to 5W/8, and its start is
        // shifted by half a stroke to match the background inset.
        val startX = progress * progressMaxStartX
        val endX = startX + progressWidth
        canvas.drawLine(startX + bgStartY, bgStartY, endX, bgStartY, paint)
    }
}
