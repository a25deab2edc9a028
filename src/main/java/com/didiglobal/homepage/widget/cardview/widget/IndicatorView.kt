/*
 * A single indicator bar that switches between a wide selected look and a narrow unselected look.
 * It does this by rewriting its own layout params width and its background. Both methods read
 * layoutParams, so the view must already carry params, as it does once Indicator adds it at 9dp
 * wide.
 */
package com.didiglobal.homepage.widget.cardview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.didiglobal.driver.au.R
import com.didiglobal.homepage.widget.cardview.utils.ResUtils

class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    init {
        background = resources.getDrawable(R.drawable.indicator_item_unselected_bg)
    }

    fun selectedStatus() {
        layoutParams.run {
            width = ResUtils.dp2Px(22)
            background = resources.getDrawable(R.drawable.indicator_item_selected_bg)
            layoutParams = this
        }
    }

    fun unSelectStatus() {
        layoutParams.run {
            // A bar that is already at the unselected 9dp width is skipped, so resetting idle bars
            // reassigns neither params nor background.
            if (width == ResUtils.dp2Px(9)) {
                return
            }
            width = ResUtils.dp2Px(9)
            background = resources.getDrawable(R.drawable.indicator_item_unselected_bg)
            layoutParams = this
        }
    }
}
