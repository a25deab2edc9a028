package com.didi.payment.wallet_ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * The wallet's main button that can wait: startLoading hides its text behind a spinner and takes
 * no clicks until stopLoading.
 */
class WalletLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val button = WalletButton(context, attrs)
    private val spinner = ProgressBar(context).apply { visibility = View.GONE }

    var text: CharSequence?
        get() = button.text
        set(value) {
            button.text = value
        }

    val isLoading: Boolean
        get() = spinner.visibility == View.VISIBLE

    init {
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(spinner, LayoutParams(UiUtils.intSize(24), UiUtils.intSize(24), Gravity.CENTER))
        button.isDuplicateParentStateEnabled = true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        button.isEnabled = enabled
    }

    fun startLoading() {
        spinner.visibility = View.VISIBLE
        button.setTextColor(button.textColors.withAlpha(0))
        isClickable = false
    }

    fun stopLoading() {
        spinner.visibility = View.GONE
        button.setTextColor(button.textColors.withAlpha(255))
        isClickable = true
    }

    override fun performClick(): Boolean = if (isLoading) false else super.performClick()
}
