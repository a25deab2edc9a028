package com.didi.payment.wallet_ui

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import com.didiglobal.driver.au.R

/** Size, string and activity helpers of the wallet UI library. */
class UiUtils {
    companion object {
        private val resources: Resources
            get() = (WalletUIManager.context ?: throw IllegalStateException("WalletUIManager.init was not called")).resources

        @JvmStatic
        fun getTopActivity(): Activity? = WalletUIManager.topActivity()

        /** The top activity, unless it is finishing or destroyed. */
        @JvmStatic
        fun getValidTopActivity(): Activity? = getTopActivity()?.takeIf { !it.isFinishing && !it.isDestroyed }

        @JvmStatic
        fun floatSize(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

        @JvmStatic
        fun intSize(dp: Number): Int = (floatSize(dp) + 0.5f).toInt()

        /** The same, as `10.intSize()`. */
        @JvmName("intSizeOf")
        fun Number.intSize(): Int = intSize(this)

        @JvmStatic
        fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

        /** The bitmap at the given size (px). */
        @JvmStatic
        fun scaleBitmap(bitmap: android.graphics.Bitmap, width: Int, height: Int): android.graphics.Bitmap =
            android.graphics.Bitmap.createScaledBitmap(bitmap, width, height, true)

        /** The status bar's height from the system's dimension, in pixels, or in dp when not [px]. */
        @JvmStatic
        fun getStatusBarDirect(px: Boolean): Int {
            val res = Resources.getSystem()
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            val height = if (id > 0) res.getDimensionPixelSize(id) else 0
            return if (px) height else (height / res.displayMetrics.density).toInt()
        }

        @JvmStatic
        fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

        @JvmStatic
        fun getPxByDp(dp: Number): Int = intSize(dp)

        @JvmStatic
        fun getString(id: Int): String = resources.getString(id)

        /** The app's look of the wallet (its DRouter service), if the app registered one. */
        private fun walletUI(): IWalletUI? = com.didi.drouter.api.DRouter.build(IWalletUI::class.java).getService()

        /** The wallet's theme colour, which cards and indicators are drawn in: the app's, else the wallet's own. */
        @JvmStatic
        fun getThemeBgColor(): Int = walletUI()?.getThemeBgColor() ?: resources.getColor(R.color.wallet_ui_theme_bg, null)

        /** Whether text on the theme colour is white: as the app says, else when the theme colour is dark. */
        @JvmStatic
        fun isWhiteInThemeBg(): Boolean = walletUI()?.isWhiteInThemeBg()
            ?: (androidx.core.graphics.ColorUtils.calculateLuminance(getThemeBgColor()) < 0.5)

        /** Lays the view on the wallet's card background (white, rounded). */
        @JvmStatic
        fun withCardBg(view: android.view.View) = view.setBackgroundResource(R.drawable.wallet_ui_card_bg)

        @JvmStatic
        fun getString(context: Context?, id: Int): String = context?.getString(id) ?: getString(id)

        /** The app's drawable, or null when there is none. */
        @JvmStatic
        fun getDrawable(id: Int): android.graphics.drawable.Drawable? =
            androidx.core.content.res.ResourcesCompat.getDrawable(resources, id, null)

        /** The drawable (from the context, or the app's when null), tinted with the colour. */
        @JvmStatic
        fun getTintDrawable(context: Context?, id: Int, color: Int): android.graphics.drawable.Drawable? {
            val drawable = (if (context != null) androidx.core.content.ContextCompat.getDrawable(context, id) else getDrawable(id))?.mutate()
                ?: return null
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color)
            return drawable
        }

        /** The tinted drawable, with its bounds set to a square of the size (px). */
        @JvmStatic
        fun getTintDrawableWithBound(context: Context?, id: Int, color: Int, size: Int): android.graphics.drawable.Drawable? =
            getTintDrawable(context, id, color)?.apply { setBounds(0, 0, size, size) }
    }
}

/** Dp in pixels, for the screen's density. */
fun dp2px(dp: Float): Float = UiUtils.floatSize(dp)
