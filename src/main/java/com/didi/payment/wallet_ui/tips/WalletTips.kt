package com.didi.payment.wallet_ui.tips

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.didi.global.fintech.cashier.ui.widget.PopTipView
import com.didi.payment.wallet_ui.UiUtils

/**
 * The wallet's tip: a box with an arrow at its anchor, whose content an IContentView builds. It is
 * placed and drawn as the cashier's PopTipView places its tips.
 */
class WalletTips(context: Context, val contentViewBuilder: IContentView) : LinearLayout(context) {

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    /** How the tip looks: the cashier tip's settings, with the wallet's colour, arrow and corner. */
    class ConfigBuilder(private val contentView: IContentView) : com.didi.global.fintech.cashier.ui.widget.ConfigBuilder() {
        private var mBgColor = super.getBgColor()
        private var mTipArrowMargin = super.getTipArrowMargin()
        private var mTipArrowHeight = super.getTipArrowHeight()
        private var mTipCorner = super.getTipCorner()
        private var mHasLeftImage = false
        private var mTipsLMargin = UiUtils.intSize(PADDING_DP)

        fun setBgColor(color: Int) = apply { mBgColor = color }
        fun setTipArrowMargin(margin: Int) = apply { mTipArrowMargin = margin }
        fun setTipArrowHeight(height: Int) = apply { mTipArrowHeight = height }
        fun setTipCorner(corner: Int) = apply { mTipCorner = corner }
        fun setHasLeftImage(hasImage: Boolean) = apply { mHasLeftImage = hasImage }
        fun setTipsLMargin(margin: Int) = apply { mTipsLMargin = margin }

        override fun getBgColor(): Int = mBgColor
        override fun getTipArrowMargin(): Int = mTipArrowMargin
        override fun getTipArrowHeight(): Int = mTipArrowHeight
        override fun getTipCorner(): Int = mTipCorner

        /** The tip for the anchor, with its content built; a content with an image starts at tipsLMargin. */
        fun build(targetView: View): WalletTips {
            val padding = UiUtils.intSize(PADDING_DP)
            return WalletTips(targetView.context, contentView).apply {
                setPadding(if (mHasLeftImage) mTipsLMargin else padding, 0, padding, 0)
                contentView.build(this)
            }
        }
    }

    companion object {
        private const val PADDING_DP = 16
        private const val SAFE_MARGIN_DP = 24

        /** The widest a tip's content may be: the screen less the safe margins and the padding. */
        @JvmStatic
        fun getMaxContentWidth(): Int = UiUtils.getScreenWidth() - 2 * UiUtils.intSize(SAFE_MARGIN_DP) - 2 * UiUtils.intSize(PADDING_DP)

        /** Places the tip at its anchor within rootView and gives it its background with the arrow. */
        @JvmStatic
        fun handleTipsViewPosition(tipsView: View, builder: ConfigBuilder, targetView: View, rootView: View) =
            PopTipView.handleTipsViewPosition(tipsView, builder, targetView, rootView)

        /** Builds the tip and shows it over the anchor's screen, placed once it has been laid out. */
        @JvmStatic
        fun showTips(targetView: View, builder: ConfigBuilder): WalletTips {
            val tips = builder.build(targetView)
            val root = targetView.rootView.findViewById<ViewGroup>(android.R.id.content) ?: targetView.rootView as ViewGroup
            root.addView(tips, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            tips.post { handleTipsViewPosition(tips, builder, targetView, root) }
            return tips
        }
    }
}
