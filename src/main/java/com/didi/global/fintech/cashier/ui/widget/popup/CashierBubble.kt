/*
 * Wraps a PopupWindow whose content is a TextView of white text on a translucent black, rounded
 * background. The Builder collects the text, size, outside-touch flag and direction, and build
 * makes the popup. show then drops the bubble below the anchor, aligned by direction. isShowing
 * and dismiss pass straight through to the popup.
 */
package com.didi.global.fintech.cashier.ui.widget.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A tip bubble anchored to a view: its text on a dark rounded bubble, placed by its direction
 * ("top_left": below the anchor, from its left edge) and closed by a touch outside when allowed.
 */
class CashierBubble private constructor(private val popup: PopupWindow, private val direction: String?) {

    val isShowing: Boolean
        get() = popup.isShowing

    fun show(anchor: View, xOffset: Int, yOffset: Int) {
        // Only a direction ending in "right" aligns the popup with the anchor's end edge. Null or
        // any other value aligns it with the start edge.
        val gravity = if (direction?.endsWith("right") == true) Gravity.END else Gravity.START
        popup.showAsDropDown(anchor, xOffset, yOffset, gravity)
    }

    fun dismiss() = popup.dismiss()

    class Builder(private val context: Context) {
        private var text: CharSequence? = null
        // Both default to WRAP_CONTENT, so the popup sizes to its text unless setWidthAndHeight is
        // called.
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var outsideTouch = false
        private var direction: String? = null

        fun setText(text: CharSequence?) = apply { this.text = text }

        fun setWidthAndHeight(width: Int, height: Int) = apply {
            this.width = width
            this.height = height
        }

        fun setOutSideTouch(outsideTouch: Boolean) = apply { this.outsideTouch = outsideTouch }

        fun setDirection(direction: String?) = apply { this.direction = direction }

        fun build(): CashierBubble {
            val density = context.resources.displayMetrics.density
            val content = TextView(context).apply {
                text = this@Builder.text
                setTextColor(Color.WHITE)
                val padding = (8 * density).toInt()
                // At density 2 the padding is 16 px, giving 32 px left and right and 16 px top and
                // bottom.
                setPadding(padding * 2, padding, padding * 2, padding)
                background = GradientDrawable().apply {
                    cornerRadius = 8 * density
                    setColor(Color.parseColor("#CC000000"))
                }
            }
            val popup = PopupWindow(content, width, height).apply {
                isOutsideTouchable = outsideTouch
                // Not focusable, so the window under the bubble keeps key focus.
                isFocusable = false
            }
            return CashierBubble(popup, direction)
        }
    }
}
