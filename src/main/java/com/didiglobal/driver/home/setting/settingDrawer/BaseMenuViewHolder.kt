/*
 * Base for settings menu row holders: reads day and night text colors once from resources, and
 * leaves binding a menu item to subclasses.
 */
package com.didiglobal.driver.home.setting.settingDrawer

import android.content.Context
import com.didiglobal.driver.au.R

abstract class BaseMenuViewHolder(context: Context) {
    val textColor = context.resources.getColor(R.color.gd_home_assist_text_color)
    val nightTextColor = context.resources.getColor(R.color.gd_home_assist_text_color_night)

    abstract fun bind(menuItem: NIndexSettingInfoV2.MenuItem)
}
