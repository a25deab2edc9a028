/*
 * Builds a bubble's content as a horizontal row: an optional circular image loaded from imageUrl,
 * then bold text of up to two lines bound from the BubbleRichInfo. imageUrl must be set before
 * build() runs, because build() decides on the image and the text's size and spacing at that
 * moment.
 */
package com.didi.payment.wallet_ui.bubble.content

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.payment.base.utils.GlideUtils
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.bubble.BubbleRichInfo
import com.didi.payment.wallet_ui.tips.IContentView
import com.didi.payment.wallet_ui.tips.WalletTips

/**
 * 自定义ContentView实现
 * BubbleRichInfo：图片+文本
 */
class WalletRichInfoTipsView(private val richInfo: BubbleRichInfo) : IContentView {
    var imageUrl: String? = null

    override fun build(parent: WalletTips) {
        parent.orientation = LinearLayout.HORIZONTAL
        // CENTER_VERTICAL is 16, so the bitwise and leaves it unchanged and children are centred
        // vertically.
        parent.gravity = Gravity.CENTER_VERTICAL and 16
        val context = parent.context
        // 图片
        var image: View? = null
        // A null or empty imageUrl skips the image, and the text then gets no left margin.
        val hasImage = !TextUtils.isEmpty(imageUrl)
        val size = UiUtils.intSize(64)
        if (hasImage) {
            image = ImageView(context)
            image.scaleType = ImageView.ScaleType.FIT_XY
            parent.addView(image, size, size)
            GlideUtils.loadCircleImage(context, imageUrl, (image as ImageView?)!!)
        }

        // 文本
        val textView = TextView(context)
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.typeface = Typeface.DEFAULT_BOLD
        textView.maxLines = 2
        richInfo.bindTextView(textView, null)
        // Measuring with AT_MOST screen bounds gives the text's natural width before layout.
        textView.measure(
            View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenHeight(), View.MeasureSpec.AT_MOST)
        )
        val leftMargin = if (hasImage) UiUtils.intSize(16) else 0
        // The width is the smaller of that natural width and the space left. For example, with a
        // max content width of 600 px, a 128 px image and a 32 px margin, text measured at 500 px
        // is capped to 440 px.
        val lp = ViewGroup.MarginLayoutParams(
            Math.min(
                textView.measuredWidth,
                WalletTips.Companion.getMaxContentWidth() - leftMargin - (if (hasImage) size else 0)
            ), ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.leftMargin = leftMargin
        // Text that fits gets 24 as its top and bottom margin, and wider text, which will wrap or
        // be cut, gets 16.
        val vertical =
            UiUtils.intSize(if (textView.measuredWidth <= WalletTips.Companion.getMaxContentWidth() - leftMargin - (if (hasImage) size else 0)) 24 else 16)
        lp.topMargin = vertical
        lp.bottomMargin = vertical
        parent.addView(textView, lp)
    }
}
