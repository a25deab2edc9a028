/*
 * Paints the scanner overlay: four translucent strips around the frame, then the frame's white
 * outline, then the sweeping line. setViewPosition centres the frame on the display's width rather
 * than the view's own width, so the two match only for a full-width view. While animating, onDraw
 * re-posts itself about every 16 ms.
 */
package com.didi.payment.utilities.zxing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * The bar code scanner's frame: the scan area (set by setViewPosition, centred across the view)
 * with the rest dimmed, and, while the preview runs (setAnimeFlag), a line that sweeps down it.
 */
class BarViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val maskPaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }
    private val linePaint = Paint().apply { color = Color.GREEN }
    private val frame = Rect()
    private var animating = false
    private var lineOffset = 0

    fun setViewPosition(width: Int, height: Int, top: Int) {
        val left = (resources.displayMetrics.widthPixels - width) / 2
        frame.set(left, top, left + width, top + height)
        invalidate()
    }

    fun setAnimeFlag(animate: Boolean) {
        animating = animate
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn until setViewPosition gives a non-empty frame, which also keeps the
        // modulo below from dividing by a zero height.
        if (frame.isEmpty) {
            return
        }
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), maskPaint)
        canvas.drawRect(frame, framePaint)
        if (animating) {
            // Each frame moves the line down 6 px and wraps around: with a 300 px frame, offset
            // 294 becomes 0.
            lineOffset = (lineOffset + LINE_STEP) % frame.height()
            val y = (frame.top + lineOffset).toFloat()
            canvas.drawRect(frame.left.toFloat(), y, frame.right.toFloat(), y + LINE_STEP / 2, linePaint)
            // Schedules the next frame; once the animation flag is set to false, the loop stops
            // after the next draw.
            postInvalidateDelayed(FRAME_DELAY_MS)
        }
    }

    private companion object {
        const val LINE_STEP = 6
        const val FRAME_DELAY_MS = 16L
    }
}
