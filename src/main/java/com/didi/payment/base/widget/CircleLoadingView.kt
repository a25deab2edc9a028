/*
 * Draws a progress ring with a centred label. The setters only store a value and call invalidate,
 * and onDraw rebuilds the ring from the current size on every frame. It draws a background oval,
 * then an arc from the top sized to progress over the whole, then the text. The colours stay light
 * and dark grey until setbackAndForeColor changes them.
 */
package com.didi.payment.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A countdown ring: the back colour's full circle, the fore colour's arc for the progress out of
 * the whole, and a text in the middle.
 */
class CircleLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Four dp in pixels, so at density 2 the stroke is 8 px wide.
     */
    private val strokeWidth = 4 * resources.displayMetrics.density
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleLoadingView.strokeWidth
        color = Color.LTGRAY
    }
    /**
     * Copies backPaint's stroke style and width, then changes only the colour and rounds the arc's
     * ends.
     */
    private val forePaint = Paint(backPaint).apply { color = Color.DKGRAY; strokeCap = Paint.Cap.ROUND }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        // Twenty scaled pixels, so the label follows the user's font size setting.
        textSize = 20 * resources.displayMetrics.scaledDensity
    }
    private val ring = RectF()
    private var wholeProgress = 100
    private var progress = 0
    private var text: String? = null

    fun setbackAndForeColor(backColor: Int, foreColor: Int) {
        backPaint.color = backColor
        forePaint.color = foreColor
        invalidate()
    }

    fun setWholeProgress(whole: Int) {
        wholeProgress = whole
        invalidate()
    }

    fun setProgress(value: Int) {
        progress = value
        invalidate()
    }

    fun setProgress(value: Double) {
        // Rounds to the nearest step, so 42.5 becomes 43.
        setProgress(Math.round(value).toInt())
    }

    /** The label in the ring, as setText. */
    fun content(value: String?) {
        setText(value)
    }

    fun setText(value: String?) {
        text = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting the oval by half the stroke keeps the whole stroke inside the view's bounds.
        val half = strokeWidth / 2
        ring.set(half, half, width - half, height - half)
        canvas.drawOval(ring, backPaint)
        if (wholeProgress > 0) {
            // Progress is clamped to 0..whole, and the sweep starts at -90 degrees, the top;
            // progress 25 of 100 sweeps 90 degrees clockwise. A whole of zero or less draws no arc
            // and so never divides by zero.
            canvas.drawArc(ring, -90f, 360f * progress.coerceIn(0, wholeProgress) / wholeProgress, false, forePaint)
        }
        text?.let {
            // Moving the baseline down by half of descent plus ascent centres the glyphs
            // vertically on the middle of the view.
            canvas.drawText(it, width / 2f, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
    }
}
