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

    /**
     * Every bind uses font style 32 for the title and registers dark-mode text colours for both
     * views, light gray for the title and medium gray for the description.
     */
    fun bind(group: OrderSettingMenuGroup) {
        titleTv.setText(group.title)
        titleTv.setFontStyle(32)
        setTextOrHide(descTv, group.desc)
        DarkModeManager.addViewAction(titleTv, TextColor(titleTv, getColorRes(R.color.driver_color_common_light_gray)), true)
        DarkModeManager.addViewAction(descTv, TextColor(descTv, getColorRes(R.color.driver_color_common_medium_gray)), true)
    }

}
