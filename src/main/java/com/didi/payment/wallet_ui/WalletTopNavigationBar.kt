package com.didi.payment.wallet_ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.didiglobal.driver.au.R

/** The wallet pages' top bar: a back button at the start. */
class WalletTopNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val backButton = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(R.drawable.common_title_back_arrow)
    }

    init {
        val size = (48 * resources.displayMetrics.density).toInt()
        minimumHeight = size
        addView(backButton, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
    }

    fun configBackBtn(backListener: (() -> Unit)?) {
        backButton.setOnClickListener { backListener?.invoke() }
    }
}
