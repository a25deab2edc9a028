/*
 * Builds an operation popup's content: a full-width picture loaded by Glide from the given URL,
 * carrying the builder's click listener. Below the picture sits a 32dp close button, 16dp away. A
 * close click dismisses the dialog handed to the builder, if any, and then runs the close
 * callback.
 */
package com.didi.payment.wallet_ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.didiglobal.driver.au.R

/**
 * An operation popup's content: its picture, which a tap may follow, and under it a close button
 * that closes the popup ([Builder.setDialog]) and tells [Builder.setOnCloseClick].
 */
class WalletOperationContent(context: Context) : LinearLayout(context) {

    /**
     * Set only by build; reading them on a view made by the constructor alone throws.
     */
    lateinit var mIvImage: ImageView
    lateinit var mIvClose: ImageView

    class Builder {
        private var dialog: Dialog? = null
        private var imageUrl: String? = null
        private var onCloseClick: (() -> Unit)? = null
        private var imageClickListener: View.OnClickListener? = null

        fun setDialog(dialog: Dialog?) = apply { this.dialog = dialog }
        fun setImageUrl(url: String?) = apply { imageUrl = url }
        fun setOnCloseClick(block: () -> Unit) = apply { onCloseClick = block }
        fun setImageClickListener(listener: View.OnClickListener?) = apply { imageClickListener = listener }

        /**
         * imageUrl and imageClickListener are read now, while dialog and onCloseClick are read on
         * each close click, so setDialog may still follow build.
         */
        fun build(context: Context): WalletOperationContent = WalletOperationContent(context).also { view ->
            val density = context.resources.displayMetrics.density
            view.orientation = VERTICAL
            view.gravity = Gravity.CENTER_HORIZONTAL
            view.setBackgroundColor(Color.TRANSPARENT)
            view.mIvImage = ImageView(context).apply {
                adjustViewBounds = true
                setOnClickListener(imageClickListener)
            }
            view.addView(view.mIvImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            Glide.with(context).load(imageUrl).into(view.mIvImage)
            view.mIvClose = ImageView(context).apply {
                setImageResource(R.drawable.wallet_close_button)
                contentDescription = context.getString(R.string.wallet_close_button)
                // Dismisses first, then calls the callback; without a dialog only the callback
                // runs.
                setOnClickListener {
                    dialog?.dismiss()
                    onCloseClick?.invoke()
                }
            }
            // Sizes truncate to whole pixels: at density 2.75, 32dp is 88px and the margin 44px.
            view.addView(view.mIvClose, LayoutParams((32 * density).toInt(), (32 * density).toInt()).apply {
                topMargin = (16 * density).toInt()
            })
        }
    }
}
