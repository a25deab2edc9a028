/*
 * A single top-level function, exposed to Java as PixCopy.copyPix, that writes the value as
 * plain-text clip data labelled "pix" and confirms with a short toast.
 */
@file:JvmName("PixCopy")

package com.didi.payment.pix.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import com.didiglobal.driver.au.R

/** Copies a Pix key to the clipboard and says so. */
fun copyPix(context: Context, value: String?) {
    // A null or empty value copies nothing and shows no toast.
    if (value.isNullOrEmpty()) {
        return
    }
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("pix", value))
    Toast.makeText(context, R.string.pix_key_copied, Toast.LENGTH_SHORT).show()
}
