/*
 * Base for setting drawer rows: it supplies shared text and background colors from resources, and
 * subclasses render a menu item in bind.
 */
package com.didiglobal.driver.component.settingDrawer

import android.content.Context
import com.didiglobal.driver.au.R

abstract class SettingItemBase(context: Context) {
    val textColor = context.resources.getColor(R.color.color_333333)
    val backgroundColor = context.resources.getColor(R.color.white)

    abstract fun bind(menuItem: NIndexSettingInfo.MenuItem)
}
