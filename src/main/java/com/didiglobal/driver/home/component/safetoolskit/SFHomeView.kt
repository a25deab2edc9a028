/*
 * Places the safety toolkit bubble, whose behaviour comes from SafeBubbleBaseView, at the bottom
 * start of its parent. It has 15dp side margins and a 16dp bottom margin, with the same 10dp
 * shadow elevation as the reset button.
 */
package com.didiglobal.driver.home.component.safetoolskit

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.didiglobal.driver.au.R
import com.didiglobal.driver.comp.safetoolkit.bubble.SafeBubbleBaseView
import com.didiglobal.driver.home.style.applyElevation
import com.didiglobal.kotlinext.color
import com.didiglobal.kotlinext.dp

class SFHomeView(context: Context) : SafeBubbleBaseView(context) {

    init {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            marginStart = 15.dp
            marginEnd = 15.dp
            bottomMargin = 16.dp
            gravity = Gravity.START or Gravity.BOTTOM
        }
        setLayoutParams(layoutParams)
        applyElevation(this, 10.dp, color(R.color.slide_tool_shadow))
    }
}
