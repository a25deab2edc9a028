/*
 * Shrinks the text size during drawing whenever the layout wraps, scaling it by available width
 * over total line width. Once the single line would fit at the first recorded size, it restores
 * that size. Each size change causes another layout and draw, so the check repeats.
 */
package com.didi.payment.wallet_ui.text

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

/**
 * Text view that shrinks its text to fit on one line and restores the original size when it fits again.
 */
class SingleLineAutoSizeText @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defaultStyle: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attr, defaultStyle) {
    private var originalSize = -1f
    private var multiLineMaxContentWidth = -1
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val layout = getLayout() ?: return
        if (layout.getLineCount() > 1) {
            if (originalSize < 0) {
                originalSize = textSize
            }

            val allLineCount: Int = layout.getLineCount()
            multiLineMaxContentWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
            var lineWidth: Float = 0F

            for (i in 0 until allLineCount) {
                lineWidth += layout.getLineWidth(i)
            }

            // With size 40, content width 300 and lines of 250 and 200, the new size is 40 × 300 /
            // 450 ≈ 26.7 px.
            val textSize = (textSize * multiLineMaxContentWidth / lineWidth)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        } else {
            if (originalSize - textSize > 1f && layout.getLineCount() == 1) {
                // Projects the current line width back to originalSize and restores that size only
                // if it fits within the width recorded at the last shrink.
                if ((originalSize * layout.getLineWidth(0)/textSize) < multiLineMaxContentWidth) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize)
                }
            }
        }
    }
}
