package com.didi.payment.wallet_ui

import android.content.res.Resources
import android.graphics.Color

/**
 * The wallet's second-level (outlined) button: its border width (px) and the background and
 * border colours of its enabled, pressed and disabled states; a white button with a dark outline
 * unless an app says otherwise.
 */
interface IWalletSecondButtonConfig {
    val borderWidth: Int
        get() = (Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    val enableBgColor: Int
        get() = Color.WHITE
    val enableBorderColor: Int
        get() = Color.parseColor("#333333")
    val pressedBgColor: Int
        get() = Color.parseColor("#F2F2F2")
    val pressedBorderColor: Int
        get() = Color.parseColor("#333333")
    val unableBgColor: Int
        get() = Color.WHITE
    val unableBorderColor: Int
        get() = Color.parseColor("#CCCCCC")
}
