package com.didi.payment.wallet_ui.selector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.didi.payment.wallet_ui.UiUtils

/**
 * Told when the user taps a selector; answers true to let the selector switch itself, false when
 * the listener has set the state.
 */
fun interface OnSelectorClick {
    fun onClick(selector: WalletRadio): Boolean
}

/**
 * The wallet's radio: a ring when off, a filled disc in the theme colour with a white dot when on.
 * Subclasses draw another shape (WalletCheckBox: a rounded square).
 */
open class WalletRadio @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defaultStyle: Int = 0, defaultStyleRes: Int = 0) :
    View(context, attr, defaultStyle, defaultStyleRes) {

    protected val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = UiUtils.floatSize(1.5)
    }
    protected val bgColor: Int get() = UiUtils.getThemeBgColor()
    protected val selectorWidth: Float get() = width.toFloat()
    protected val selectorHeight: Float get() = height.toFloat()

    private var selected = false
    private var listener: OnSelectorClick? = null

    init {
        setOnClickListener {
            if (listener?.onClick(this) != false) {
                if (selected) toClose() else toOpen()
            }
        }
    }

    fun isSelect(): Boolean = selected

    fun toOpen() {
        selected = true
        invalidate()
    }

    fun toClose() {
        selected = false
        invalidate()
    }

    fun setOnSelectorClickListener(listener: OnSelectorClick?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = UiUtils.intSize(20)
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (selected) {
            drawBg(canvas)
            bgPaint.color = Color.WHITE
            canvas.drawCircle(selectorWidth / 2, selectorHeight / 2, minOf(selectorWidth, selectorHeight) / 6, bgPaint)
        } else {
            drawBorder(canvas, Color.parseColor("#C8CACC"))
        }
    }

    open fun drawBg(canvas: Canvas) {
        canvas.drawCircle(selectorWidth / 2, selectorHeight / 2, minOf(selectorWidth, selectorHeight) / 2, bgPaint.apply { color = bgColor })
    }

    open fun drawBorder(canvas: Canvas, @ColorInt color: Int) {
        val inset = borderPaint.strokeWidth / 2
        canvas.drawCircle(selectorWidth / 2, selectorHeight / 2, minOf(selectorWidth, selectorHeight) / 2 - inset, borderPaint.apply { this.color = color })
    }
}
