/*
 * Sets the TextView's text highlighted in two colours; null input leaves the text unchanged.
 */
package com.didiglobal.pay.rcv.util

import android.graphics.Color
import android.widget.TextView
import com.didi.payment.wallet_ui.text.WalletUITextHighlightUtil

fun TextView.setHighlightText(s: String?) {
    s ?: return
    text = WalletUITextHighlightUtil.highlight(s, Color.parseColor("#000000"), Color.parseColor("#FF8040"))
}
