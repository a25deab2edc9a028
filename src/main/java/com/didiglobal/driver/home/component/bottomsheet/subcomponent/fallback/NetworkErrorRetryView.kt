/*
 * Shows a network-error message with a retry button whose taps are handed to a listener set from
 * outside. Initialization inflates the layout and stacks the children vertically and centered. It
 * then registers one combined dark-mode action that gives both the description and the button
 * medium gray text. Unlike the nullable button in the empty-content view, both views here are kept
 * as non-null properties, and the click handler is attached directly.
 */
package com.didiglobal.driver.home.component.bottomsheet.subcomponent.fallback

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.kotlinext.getColor
import com.didiglobal.kotlinext.onClick
import com.didiglobal.ui.text.GlobalTextView

class NetworkErrorRetryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val descriptionView: GlobalTextView
    private val retryButton: GlobalTextView

    private var retryListener: View.OnClickListener? = null

    init {
        LayoutInflater.from(context)
                .inflate(R.layout.gd_home_network_error_retry_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        descriptionView = findViewById(R.id.network_error_retry_description)
        retryButton = findViewById(R.id.network_error_retry_button)
        DarkModeManager.instance.addAction(
            this, DarkModeManager.combine(
                listOf(
                    TextColor(
                        descriptionView, getColor(R.color.driver_color_common_medium_gray)
                    ), TextColor(
                        retryButton, getColor(R.color.driver_color_common_medium_gray)
                    )
                )
            )
        )
        // The listener is read on each tap, so replacing it through setRetryListener takes effect
        // at once; while it is null, taps are ignored.
        retryButton.onClick {
            retryListener?.onClick(it)
        }
    }

    fun setRetryListener(listener: View.OnClickListener?) {
        retryListener = listener
    }
}
