/*
 * Sizes and draws an ImageSpan's drawable so it sits centered on the text line, shifted right by
 * marginLeft. getSize rewrites the line's font metrics around the drawable height, and draw
 * translates the canvas to the centered position. Both swallow exceptions.
 */
package com.didi.payment.wallet_ui.text

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * Image span that centers its drawable vertically against the surrounding text.
 */
class CenterImageSpan(drawable: Drawable, private val marginLeft: Int = 0) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        try {
            val d = drawable
            val r = d.bounds

            if (null != fm) {
                var fmPaint = paint.fontMetricsInt
                var fontHeight = fmPaint.bottom - fmPaint.top
                val drHeight = r.bottom - r.top
                // With drHeight 40 and fontHeight 20, centerY is 20 - 5 = 15 and ascent is -(20 +
                // 5) = -25, so the line spans the full 40 px, raised by a quarter font height.
                val centerY = drHeight / 2 - fontHeight / 4

                fm.ascent = -(drHeight / 2 + fontHeight / 4)
                fm.top = fm.ascent
                fm.bottom = centerY
                fm.descent = centerY
            }

            return r.right + marginLeft
        } catch (e: Exception) {
        }

        return 20
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        try {
            val b = drawable
            canvas.save()
            val fm = paint.fontMetricsInt
            // The midpoint of ascent and descent around baseline y, minus half the drawable
            // bottom, gives the top offset that centers the drawable.
            val transY = (y + fm.descent + y + fm.ascent) / 2 - b.bounds.bottom / 2
            canvas.translate(x + marginLeft, transY.toFloat())
            b.draw(canvas)
            canvas.restore()
        } catch (e: Exception) {
        }
    }

}
