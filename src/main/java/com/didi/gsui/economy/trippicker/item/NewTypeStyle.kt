/*
 * Dark-mode action for an order row's "new" tag. apply tints the tag's background drawable a fixed
 * green and switches to a light text color. revert sets the background resource again and uses a
 * dark text color.
 */
package com.didi.gsui.economy.trippicker.item

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.kotlinext.getColor

internal class NewTypeStyle(private val view: View, private val holder: OrderItemViewHolder) : DarkModeManager.ViewAction() {

    override fun apply() {
        val drawable = view.resources.getDrawable(R.drawable.bg_trip_picker_item_order_new_type)
        // SRC_ATOP keeps the drawable's shape and transparency and paints the green over its
        // visible pixels.
        drawable.setColorFilter(Color.parseColor("#0E7349"), PorterDuff.Mode.SRC_ATOP)
        holder.newType.background = drawable
        holder.newType.setTextColor(getColor(R.color.driver_color_common_light_gray))
    }

    override fun revert() {
        holder.newType.setBackgroundResource(R.drawable.bg_trip_picker_item_order_new_type)
        holder.newType.setTextColor(getColor(R.color.driver_color_common_medium_black))
    }
}
