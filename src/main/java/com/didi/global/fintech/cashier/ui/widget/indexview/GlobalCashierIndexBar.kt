/*
 * Draws a vertical strip of section labels, each given an equal slice of the view's height.
 * setSections replaces the labels, resets the touch state and redraws. A touch maps its y position
 * to a slice and reports that label only when the slice changes, so sliding within one letter
 * sends nothing again. The listener also hears when a touch starts and ends.
 */
package com.didi.global.fintech.cashier.ui.widget.indexview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The side bar of a grouped list's sections (letters): touching or sliding over it tells the
 * listener the section under the finger.
 */
class GlobalCashierIndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    interface OnIndexLetterChangedListener {
        fun onTouched(touched: Boolean)

        fun onLetterChanged(c: CharSequence?, sectionIndex: Int, positionCertain: Float)
    }

    private var sections: List<String> = emptyList()
    private var listener: OnIndexLetterChangedListener? = null
    /**
     * Index of the last reported slice. -1 means none, so the first touch of a gesture always
     * reports.
     */
    private var current = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        textSize = 11 * resources.displayMetrics.density
    }

    fun setSections(list: List<String>?) {
        sections = list.orEmpty()
        current = -1
        invalidate()
    }

    fun setOnIndexLetterChangedListener(listener: OnIndexLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        if (sections.isEmpty()) return
        val step = height.toFloat() / sections.size
        // Each label is centred across the width. Its baseline sits a third of the text size below
        // the middle of its slice.
        sections.forEachIndexed { i, s ->
            canvas.drawText(s, width / 2f, step * i + step / 2 + paint.textSize / 3, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (sections.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (event.action == MotionEvent.ACTION_DOWN) listener?.onTouched(true)
                val step = height.toFloat() / sections.size
                // With height 260 and 26 sections, step is 10, so y 47 gives index 4. A y above or
                // below the bar is clamped to the first or last section.
                val index = (event.y / step).toInt().coerceIn(0, sections.size - 1)
                if (index != current) {
                    current = index
                    listener?.onLetterChanged(sections[index], index, event.y)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Resetting lets the next touch report even if it lands on the same letter.
                current = -1
                listener?.onTouched(false)
            }
        }
        return true
    }
}
