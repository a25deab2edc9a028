/*
 * Shows one airport queue row with an icon, a divider and title, present, bias and total texts,
 * inflated from a layout into a frame that fills its parent's width. The constructor looks up
 * every child view and then registers dark-mode actions that retint the icon and texts and swap
 * the divider colour. Callers fill the row through the setters, which keep the previous text when
 * given null or empty.
 */
package com.didiglobal.driver.home.component.message.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.kotlinext.getColor
import com.didiglobal.service_api.bridge.ViewFactoryWrapper
import com.didiglobal.ui.text.GlobalTextView

@SuppressLint("ViewConstructor")
class AirportItemView(context: Context) : FrameLayout(context) {

    private val icon: ImageView
    private val divider: View
    private val titleView: GlobalTextView
    private val presentView: GlobalTextView
    private val biasView: GlobalTextView
    private val totalView: GlobalTextView

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val view = ViewFactoryWrapper
                .getInstance()
                .createView(context, this, R.layout.airport_message_item)
        icon = view.findViewById(R.id.airport_item_icon)
        divider = view.findViewById(R.id.airport_item_divider)
        titleView = view.findViewById(R.id.airport_item_title)
        presentView = view.findViewById(R.id.airport_item_present)
        biasView = view.findViewById(R.id.airport_item_bias)
        totalView = view.findViewById(R.id.airport_item_total)
        // Must run after every lookup above, because the colour actions capture these view
        // references.
        applyColors()
    }

    private fun applyColors() = DarkModeManager.instance.applyViewActions(this, DarkModeManager.combine(listOf(
            ViewColorFilter(icon, getColor(R.color.color_gray_e_night)),
            TextColor(titleView, getColor(R.color.color_gray_e_night)),
            TextColor(presentView, getColor(R.color.color_gray_e_night)),
            TextColor(biasView, getColor(R.color.color_text_999999)),
            TextColor(totalView, getColor(R.color.color_text_999999)),
            object : DarkModeManager.ViewAction() {

                // In dark mode the divider gets a fixed colour literal rather than a theme
                // resource.
                override fun apply() = divider.setBackgroundColor(0x4D979797)

                // Revert restores the themed divider colour.
                override fun revert() = divider.setBackgroundColor(getColor(R.color.black_alpha_8))

            }
    )))

    fun setTitle(s: String?) {
        // A null or empty string leaves the current text unchanged, while a string of only spaces
        // is still shown.
        s?.takeIf { it.isNotEmpty() }?.apply {
            titleView.text = s
        }
    }

    fun setPresent(s: String?) {
        s?.takeIf { it.isNotEmpty() }?.apply {
            presentView.text = s
        }
    }

    fun setTotal(s: String?) {
        s?.takeIf { it.isNotEmpty() }?.apply {
            totalView.text = s
        }
    }
}
