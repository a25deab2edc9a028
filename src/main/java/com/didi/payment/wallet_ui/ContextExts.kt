@file:JvmName("ContextExts")

package com.didi.payment.wallet_ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** The activity behind the context (through its wrappers), or null when there is none. */
fun getActivityOnly(context: Context?): Activity? {
    var current = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

/** The activity behind this context, or null when there is none. */
fun Context.getActivityContext(): Activity? = getActivityOnly(this)

/** A colour of the app's resources, through the wallet UI library's context. */
fun getColor(id: Int): Int = ContextCompat.getColor(appContext(), id)

/** A drawable of the app's resources, through the wallet UI library's context. */
fun getDrawable(id: Int): Drawable? = ContextCompat.getDrawable(appContext(), id)

private fun appContext(): Context =
    WalletUIManager.context ?: throw IllegalStateException("WalletUIManager.init was not called")

/** A string of the app's resources, through the wallet UI library's context. */
fun getString(id: Int): String = appContext().getString(id)
