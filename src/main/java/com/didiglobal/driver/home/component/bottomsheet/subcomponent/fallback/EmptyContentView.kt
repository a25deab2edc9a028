/*
 * Shows a vertically centered empty-state message with an optional retry button. The constructor
 * inflates the layout into this LinearLayout, looks up the description and the button, and
 * registers both with the dark-mode manager for medium gray text. A tap on the button goes to
 * whatever listener is stored at that moment, so setRetryListener can be called before or after
 * inflation. Passing null makes taps do nothing.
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

class EmptyContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val descriptionView: GlobalTextView
    private var retryButton: GlobalTextView? = null

    private var retryListener: View.OnClickListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.gd_home_empty_content_view_layout, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        descriptionView = findViewById(R.id.empty_content_description)
        // The lookup is null-safe: if the layout lacks this id, retryButton stays null and no
        // click handler or dark-mode action is set up for it.
        retryButton = findViewById<GlobalTextView>(R.id.empty_content_retry_button)?.apply {
            onClick {
                retryListener?.onClick(it)
            }
            DarkModeManager.instance.addAction(
                this,
                TextColor(
                    this, getColor(R.color.driver_color_common_medium_gray)
                )
            )
        }
        DarkModeManager.instance.addAction(
            this,
            DarkModeManager.combine(listOf(TextColor(descriptionView, getColor(R.color.driver_color_common_medium_gray))))
        )
    }

    fun setRetryListener(listener: View.OnClickListener?) {
        retryListener = listener
    }
}
