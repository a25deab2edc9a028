/*
 * Shows a navigation destination panel inflated from a layout, where the address text can be set
 * and a dot indicator takes its color from an order state. Only states 1 and 4 change the dot's
 * background, green and orange, while every call to setIndicatorState makes the dot visible.
 */
package com.didi.map.sdk.sharetrack.external.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.didiglobal.driver.au.R

class NavDestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Holds the last state passed to setIndicatorState.
     */
    private var indicatorState = 0

    init {
        inflate(context, R.layout.map_nav_common_dest_layout, this)
    }

    fun setDestName(destName: String?) {
    }

    fun setDestAddress(address: String?) {
        findViewById<TextView>(R.id.map_nav_dest_address).text = address
    }

    fun setIndicatorState(state: Int) {
        indicatorState = state
        if (state == ORDER_STATE_1) {
            findViewById<View>(R.id.map_nav_dest_indicator).setBackgroundResource(R.drawable.maprouter_nav_dot_green)
        } else if (state == ORDER_STATE_4) {
            findViewById<View>(R.id.map_nav_dest_indicator).setBackgroundResource(R.drawable.maprouter_nav_dot_orange)
        }
        // Any state other than 1 or 4 keeps the dot's earlier background and still makes it
        // visible.
        findViewById<View>(R.id.map_nav_dest_indicator).visibility = View.VISIBLE
    }

    companion object {
        private const val ORDER_STATE_1 = 1
        private const val ORDER_STATE_4 = 4
    }
}
