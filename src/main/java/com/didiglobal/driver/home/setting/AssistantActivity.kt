/*
 * Screen for the trip assistant settings. On create it shows the light title bar with a back
 * button and title, and binds it to dark mode so its background and text colors swap. Each resume
 * sets the status bar icon style from the map's night mode, and destroy sends a tracking event.
 * The page content comes from SettingDrawerEntry.
 */
package com.didiglobal.driver.home.setting

import android.os.Build
import android.os.Bundle
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didichuxing.driver.sdk.util.StatusBarUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.mvp.BasePage
import com.didiglobal.driver.common.mvp.BasePresenter
import com.didiglobal.driver.common.mvp.PageView
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.setting.settingDrawer.SettingDrawerEntry
import com.didiglobal.ui.widget.GlobalLightTitleBar

class AssistantActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title bar may be null, in which case none of its setup happens.
        lightTitleBar?.let {
            it.setBackButtonVisible(true)
            it.setTitle(getString(R.string.GDriver_homepage_IcbD_Xoxl))
            DarkModeManager.bindView(it, NightModeListener(it))
        }
    }

    override fun onResume() {
        super.onResume()
        // Light status bar icons need API 23 or later; below that the bar is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Passes the opposite of night mode, so dark icons are used by day and light icons by
            // night.
            StatusBarUtils.setLightStatusBar(this, !NightModeChecker.isNightMode(this))
        }
    }

    /**
     * Supplies the page that fills this screen's content.
     */
    override fun getPageName(): BasePage<out BasePresenter<out PageView<*>>, out PageView<*>> {
        return SettingDrawerEntry()
    }

    override fun onDestroy() {
        super.onDestroy()

        HomeOmegaUtil.trackTripAssistPageDestroy()
    }

    override fun useLightTitleBar(): Boolean = true

    /**
     * Dark mode calls apply to switch the title bar to its night colors and revert to restore the
     * day colors.
     */
    private class NightModeListener(private val titleBar: GlobalLightTitleBar) :
        DarkModeManager.ViewAction() {

        override fun apply() {
            titleBar.setBgColor(titleBar.resources.getColor(R.color.gd_home_assist_item_bg_night_color))
            titleBar.setTextColor(titleBar.resources.getColor(R.color.gd_home_assist_text_color_night))
        }

        override fun revert() {
            titleBar.setBgColor(titleBar.resources.getColor(R.color.gd_home_assist_item_bg_color))
            titleBar.setTextColor(titleBar.resources.getColor(R.color.gd_home_assist_text_color))
        }
    }
}
