/*
 * A top bar built in code: a 48 dp back arrow at the start, centred vertically, and up to two 48
 * dp icon buttons at the end. The back action is set with either a lambda or a click listener.
 */
package com.didi.payment.wallet_ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.didiglobal.driver.au.R

/** The wallet pages' top bar: a back button at the start, buttons at the end. */
class WalletTopNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val backButton = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
        setImageResource(R.drawable.common_title_back_arrow)
    }

    init {
        // 48 dp in pixels, truncated by toInt. For example, density 2.625 gives 126.
        val size = (48 * resources.displayMetrics.density).toInt()
        minimumHeight = size
        addView(backButton, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
    }

    fun configBackBtn(backListener: (() -> Unit)?) {
        // The listener is set even for a null lambda, so a tap is taken and does nothing.
        backButton.setOnClickListener { backListener?.invoke() }
    }

    fun configBackBtn(listener: View.OnClickListener?) {
        backButton.setOnClickListener(listener)
    }

    /** Up to two buttons at the end, the first outermost. */
    fun configRightBtn(firstIcon: Int, firstListener: View.OnClickListener?, secondIcon: Int = 0, secondListener: View.OnClickListener? = null) {
        val size = (48 * resources.displayMetrics.density).toInt()
        // Views are added on each call and never removed. A zero icon skips its slot. The second
        // slot's end margin is one button wide (126 px at density 2.625), so it sits inward of the
        // first even when the first slot is skipped.
        listOf(firstIcon to firstListener, secondIcon to secondListener).forEachIndexed { index, (icon, listener) ->
            if (icon == 0) return@forEachIndexed
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER
                setImageResource(icon)
                setOnClickListener(listener)
            }, LayoutParams(size, size, Gravity.END or Gravity.CENTER_VERTICAL).apply { marginEnd = index * size })
        }
    }
}
