package com.didi.global.fintech.cashier.ui.kts

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** The dp length in pixels on this screen. */
fun Context.dp2px(dp: Float): Int = Math.round(dp * resources.displayMetrics.density)

fun Context.dp2px(dp: Int): Int = dp2px(dp.toFloat())

fun View.dp2px(dp: Float): Int = context.dp2px(dp)

fun View.dp2px(dp: Int): Int = context.dp2px(dp.toFloat())

@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)

/** Loads the image of the url, with the given drawable while it loads and when there is none. */
fun ImageView.loadWithDefault(url: String?, @DrawableRes default: Int) {
    if (url.isNullOrEmpty()) {
        setImageResource(default)
        return
    }
    Glide.with(this).load(url).placeholder(default).error(default).into(this)
}
