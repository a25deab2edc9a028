/*
 * Builds a system dialog's content: a vertical, padded white card with rounded corners. It holds a
 * centred black title and, below it, a full-width WalletButton that forwards its clicks to the
 * builder's listener.
 */
package com.didi.payment.wallet_ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.WalletButton

/** The content of a wallet system dialog: a title and one button, on a white rounded card. */
class WalletSystemContent(context: Context) : LinearLayout(context) {

    class Builder {
        private var title: CharSequence? = null
        private var firstBtnText: CharSequence? = null
        private var firstClickListener: ((View) -> Unit)? = null

        fun setTitle(title: CharSequence?) = apply { this.title = title }

        fun setFirstBtnText(text: CharSequence?) = apply { firstBtnText = text }

        fun setFirstClickListener(listener: (View) -> Unit) = apply { firstClickListener = listener }

        /**
         * title and firstBtnText are copied into the views now, so a later setter does not change
         * a view already built.
         */
        fun build(context: Context): WalletSystemContent = WalletSystemContent(context).apply {
            orientation = VERTICAL
            val padding = UiUtils.intSize(24)
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                cornerRadius = UiUtils.floatSize(16)
                setColor(Color.WHITE)
            }
            addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setTextColor(Color.BLACK)
                textSize = 18f
            })
            addView(WalletButton(context).apply {
                text = firstBtnText
                // The listener is read from the builder on each click, so it may be set after
                // build; with none, the click does nothing.
                setOnClickListener { v -> firstClickListener?.invoke(v) }
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                // The gap between title and button matches the card's padding.
                topMargin = UiUtils.intSize(24)
            })
        }
    }
}
