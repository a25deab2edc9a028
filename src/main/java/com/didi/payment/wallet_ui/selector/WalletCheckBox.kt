/*
 * Reuses the WalletRadio selector but draws its background and border as rounded rectangles
 * spanning selectorWidth by selectorHeight from the origin, with corner radius
 * UiUtils.floatSize(14).
 */
package com.didi.payment.wallet_ui.selector

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.ColorInt

import com.didi.payment.wallet_ui.UiUtils

class WalletCheckBox @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defaultStyle: Int = 0, defaultStyleRes: Int = 0) : WalletRadio(context, attr, defaultStyle, defaultStyleRes) {

    override fun drawBg(canvas: Canvas) {
        canvas.drawRoundRect(0f, 0f, selectorWidth, selectorHeight, UiUtils.floatSize(14), UiUtils.floatSize(14), bgPaint.apply { color = bgColor })
    }

    override fun drawBorder(canvas: Canvas, @ColorInt color: Int) {
        // Recolors the shared borderPaint on each call, so the border takes whatever color the
        // caller passes.
        canvas.drawRoundRect(0f, 0f, selectorWidth, selectorHeight, UiUtils.floatSize(14), UiUtils.floatSize(14), borderPaint.apply { this.color = color })
    }
}
