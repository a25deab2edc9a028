package com.didi.global.fintech.cashier.ui.kts

import android.content.Context
import android.widget.TextView
import com.didi.payment.wallet_ui.text.WalletUITextHighlightUtil
import com.google.gson.Gson

/** Shows the text, or hides the view when there is none. */
fun TextView.content(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
}

/** The text in the normal colour, with the words that the server marks in braces in the highlight colour. */
fun String.highlight(context: Context, normalColor: Int, highlightColor: Int): CharSequence =
    WalletUITextHighlightUtil.highlight(this, normalColor, highlightColor)

/** The value as JSON. */
fun Any?.toJson(): String = Gson().toJson(this)
