package com.didi.payment.wallet_ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A wallet button that shows a loading state while its request runs: the label gives way to dots and taps are ignored. */
class WalletLoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var label: CharSequence? = null

    var isLoading = false
        private set

    init {
        gravity = Gravity.CENTER
    }

    fun startLoading() {
        if (isLoading) return
        isLoading = true
        label = text
        text = "\u2026"
    }

    fun stopLoading() {
        if (!isLoading) return
        isLoading = false
        text = label
    }

    override fun performClick(): Boolean = if (isLoading) false else super.performClick()
}
