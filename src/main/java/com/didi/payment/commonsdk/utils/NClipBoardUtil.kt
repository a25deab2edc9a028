package com.didi.payment.commonsdk.utils

import android.content.ClipboardManager
import android.content.Context

/** Reads what the user copied last (text only; empty when there is none). */
object NClipBoardUtil {

    @JvmStatic
    fun getClipboardText(context: Context?): String {
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return ""
        val clip = manager.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }
}
