/*
 * Fills a menu group's header views. The title gets the group's title and font style 32, and the
 * description goes through setTextOrHide. Each view then gets a DarkModeManager text-color action:
 * light gray for the title and medium gray for the description.
 */
package com.didiglobal.driver.gsui.ordersettingV2.view.menu

import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.core.ui.setTextOrHide
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingMenuGroup
import com.didiglobal.kotlinext.getColorRes
import com.didiglobal.ui.text.GlobalTextView

class MenuTextBinder(
    private val titleTv: GlobalTextView,
    private val descTv: GlobalTextView
) {

    fun bind(group: OrderSettingMenuGroup) {
        titleTv.setText(group.title)
        titleTv.setFontStyle(32)
        descTv.setTextOrHide(group.desc)
        // These actions are added again on every bind call, including when the same views are
        // rebound.
        DarkModeManager.addViewAction(titleTv, TextColor(titleTv, R.color.driver_color_common_light_gray.getColorRes()), true)
        DarkModeManager.addViewAction(descTv, TextColor(descTv, R.color.driver_color_common_medium_gray.getColorRes()), true)
    }

}
