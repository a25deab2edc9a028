package com.didi.payment.commonsdk.utils

import android.view.View
import android.widget.TextView

/**
 * View helpers of the payment screens: a text view shows a text, and is hidden when there is none.
 */
object NViewUtils {

    @JvmStatic
    fun setText(view: TextView?, text: String?) {
        view ?: return
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
