/*
 * Binds one row of the trip assistant menu and turns taps into map mode changes. The item ids act
 * as a choice of three: 0 and 1 set the heat map request type to 1 or 0, and 2 turns on 3D. Each
 * bind reads the live map and saved type back into isChecked, then draws the checked or unchecked
 * style. A tap on an unchecked row checks it, applies its mode and calls refresher so sibling rows
 * can be rebound. Changes are announced with BoolPairHolder events on the default EventBus.
 */
package com.didiglobal.driver.home.setting.settingDrawer

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.BoolPairHolder
import com.didiglobal.driver.biz.map.SingleMapBizManager
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.style.ViewStyles
import com.didiglobal.driver.preference.HomePreferences
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import org.greenrobot.eventbus.EventBus

/**
 * Looks up its child views once and stores itself in the view's tag, so a recycled row can reuse
 * the holder.
 */
class MenuItemViewHolder(
    convertView: View,
    private val context: Context,
    private val refresher: () -> Unit
) : BaseMenuViewHolder(context) {

    private val underlineTextColor =
        ThemeAttrUtils.getColor(context, R.attr.driver_color_underline)

    private val menuContent: View = convertView.findViewById(R.id.menu_item_content)
    private val leftIcon: ImageView = convertView.findViewById(R.id.menu_item_left_iv)
    private val title: GlobalTextView = convertView.findViewById(R.id.menu_item_title)
    private val tick: ImageView = convertView.findViewById(R.id.menu_item_tick)

    init {
        convertView.tag = this
    }

    override fun bind(menuItem: NIndexSettingInfoV2.MenuItem) {
        bindViews(menuItem)

        // Set again on every bind, replacing the listener from the previous item.
        menuContent.setOnClickListener {
            OmegaUtil.trackFeatureHallClick(menuItem.id)

            // Tapping a checked row does nothing, except for id 2 when it is the only child, which
            // unchecks it.
            if (!menuItem.isChecked) {
                menuItem.isChecked = true
                updateStateView(true)

                // Ids other than 0, 1 and 2 only get checked and refreshed, with no event.
                when (menuItem.id) {
                    0 -> {
                        applyMapType(1)
                    }
                    1 -> {
                        applyMapType(0)
                    }
                    2 -> {
                        EventBus.getDefault().post(BoolPairHolder(true, false))
                    }
                }

                // Runs after the state change so a rebind of sibling rows reads the new type
                // through syncState.
                refresher()
            } else {
                if (menuItem.id == 2 && menuItem.isOnlyChild) {
                    menuItem.isChecked = false
                    updateStateView(false)
                    EventBus.getDefault().post(BoolPairHolder(false, false))
                }
            }
        }
    }

    /**
     * Only writes prefs and posts (false, true) when the type really changes; picking the current
     * type posts (false, false).
     */
    private fun applyMapType(mapType: Int) {
        if (HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() != mapType) {
            HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(mapType)
            // Records that the map type has been set at least once.
            HomePreferences.getPreferences().putBooleanAndApply("has_set_map_type", true)
            EventBus.getDefault().post(BoolPairHolder(false, true))
        } else {
            EventBus.getDefault().post(BoolPairHolder(false, false))
        }
    }

    private fun bindViews(menuItem: NIndexSettingInfoV2.MenuItem) {
        title.setText(menuItem.menuTitle)
        ImageLoader.loadImage(context, leftIcon, menuItem.menuIcon)
        DarkModeManager
            .bindView(
                leftIcon, ImageViewTarget(leftIcon, menuItem.menuIcon, menuItem.menuIconDark)
            )
        DarkModeManager
            .bindView(
                title, TextColor(title, nightTextColor)
            )
        ViewStyles.setBackgroundStyle(
            menuContent, R.drawable.bg_home_assist_map, R.drawable.bg_home_assist_map_night
        )
        tick.setImageResource(R.drawable.global_menu_icon_tick)

        // Runs last so the styling reflects the live map state rather than the stale isChecked.
        syncState(menuItem)
    }

    private fun syncState(menuItem: NIndexSettingInfoV2.MenuItem) {
        val mapRouterView = SingleMapBizManager.getInstance().getMapView()
        // is3D is false when there is no map view.
        val is3D = (mapRouterView != null && SingleMapBizManager.getInstance().getMapView()!!.mapView.map.is3DMode())
        when (menuItem.id) {
            0 ->
            {
                // In 3D neither 0 nor 1 is checked; otherwise id 0 is checked when the saved type
                // is 1, and id 1 when it is 0.
                menuItem.isChecked = if(is3D) false else HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() == 1
            }
            1 ->
            {
                menuItem.isChecked = if(is3D) false else HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() == 0
            }
            // Id 2 is checked exactly when the map is in 3D mode.
            2 ->
                menuItem.isChecked = is3D
        }
        // Sent on every bind with the state just computed.
        HomeOmegaUtil.trackTripAssistButtonExposure(menuItem.isChecked, menuItem.id)
        updateStateView(menuItem.isChecked)
    }

    /**
     * Checked rows tint the icon, title and tick with the underline color and use font style 8;
     * unchecked rows clear the tint, use style 4 and hide the tick.
     */
    private fun updateStateView(checked: Boolean) {
        if (checked) {
            leftIcon.setColorFilter(underlineTextColor)
            title.setTextColor(underlineTextColor)
            title.setFontStyle(8)
            tick.visibility = View.VISIBLE
            tick.setColorFilter(underlineTextColor)
        } else {
            leftIcon.clearColorFilter()
            title.setTextColor(textColor)
            // Rebinds dark mode for the title, since setTextColor above sets the day color
            // directly.
            DarkModeManager.bindView(title, TextColor(title, nightTextColor))
            title.setFontStyle(4)
            // INVISIBLE rather than GONE keeps the tick's space, so the row layout does not shift.
            tick.visibility = View.INVISIBLE
        }
    }
}
