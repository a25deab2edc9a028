/*
 * Turns the app's main style color resource into a lowercase "#rrggbb" string that renders pass to
 * their scripts; the alpha channel is dropped.
 */
package com.didiglobal.biz.broadorder.view.order.render

import android.graphics.Color
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R

abstract class ThemeColorRender : OrderView {

    private val logTag = "haha_tag"

    fun getThemeColorHex(): String {
        val context = DriverApplication.getInstance()
        val colorValue = context.resources.getColor(R.color.color_common_main_style_normal, null)
        val builder = StringBuilder()
        var red = Integer.toHexString(Color.red(colorValue))
        var green = Integer.toHexString(Color.green(colorValue))
        var blue = Integer.toHexString(Color.blue(colorValue))
        // Integer.toHexString gives no leading zero, so each channel is padded to two digits: for
        // 0xFF0A80FF, red 10 becomes "a" and then "0a", followed by "80" and "ff", giving
        // "#0a80ff".
        if (red.length == 1) {
            red = "0$red"
        }
        if (green.length == 1) {
            green = "0$green"
        }
        if (blue.length == 1) {
            blue = "0$blue"
        }
        builder.append("#").append(red).append(green).append(blue)

        DriverLogger.getInstance().d3(logTag, "theme_color $builder")
        return builder.toString()
    }
}
