/*
 * Draws a header background sized to the full screen width: a filled rectangle, then a square icon
 * pushed partly past the right edge and lowered by topOffset. The fill is a vertical gradient on
 * Brazil clients and a flat colour otherwise. Bounds are set once in the constructor. The paints
 * and the scaled icon are built lazily on the first draw() and reused afterwards.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.freeze

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.Drawable

import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.wallet_ui.UiUtils
import com.didiglobal.driver.au.R

class FreezeBgDrawable(topOffset: Int) : Drawable() {

    companion object {
        private val bgStartColor: Int = Color.parseColor("#FFEBEF")

        private val bgEndColor: Int = Color.parseColor("#FAFAFA")

        /**
         * Screen width is read once when the class loads and is shared by every instance.
         */
        private val width: Int = UiUtils.getScreenWidth()

        val targetWidth: Int = UiUtils.intSize(306)
    }

    /**
     * Example: if targetWidth were 300 and topOffset 40, the height would be 300 * 2 + 40 = 640.
     */
    val height: Int = targetWidth * 2 + topOffset

    private val bgRect: Rect = Rect(0, 0, width, height)

    private val bgPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
            if (WalletCommonParamsUtil.isBrazilClient()) { // 仅巴西业务有渐变
                // The start colour is repeated at stops 0 and 0.5, so the top half is solid and
                // only the lower half blends toward the end colour; CLAMP holds the end colours
                // beyond the rectangle.
                shader = LinearGradient(
                    0f, 0f, 0f, height.toFloat(), intArrayOf(bgStartColor, bgStartColor, bgEndColor),
                    floatArrayOf(0f, 0.5f, 1f), Shader.TileMode.CLAMP)
            } else {
                color = bgStartColor
            }
        }
    }

    private val bitmapPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.FILL
        }
    }

    /**
     * The resource is decoded and scaled to a targetWidth-square on first use, then kept for every
     * later draw.
     */
    private val freezeIcon: Bitmap by lazy {
        UiUtils.scaleBitmap(
            BitmapFactory.decodeResource(ApplicationContextProvider.getContext().resources,
                R.drawable.ic_home_header_freeze), targetWidth, targetWidth)
    }

    /**
     * Only 84% of the icon's width lies inside the right edge.
     */
    private val bitmapLeft: Float = width - targetWidth * 0.84f

    private val bitmapTop: Float = topOffset.toFloat()

    init {
        // Bounds match bgRect, so the drawn coordinates line up with the reported bounds.
        setBounds(0, 0, width, height)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bgRect, bgPaint)
        canvas.drawBitmap(freezeIcon, bitmapLeft, bitmapTop, bitmapPaint)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.OPAQUE
    }
}
