/*
 * Binds a drawer row that toggles one map layer, chosen by item id: 0 and 1 are the two heat maps,
 * 2 is traffic and 22 is traffic reporting. On bind, syncChecked reads the live state into the
 * item from HeatMapPrefs and the map manager. updateSwitch then paints the icon, title and switch
 * to match, and the shared checkedListener reports that state through callback with a function
 * key. User toggles go through the same listener, while clicks are tracked separately by
 * trackSwitchClick. menuItemData is lateinit and set in bind, so bind must run before any of
 * these.
 */
package com.didiglobal.driver.home.setting.settingDrawer

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didichuxing.map.maprouter.sdk.MapRouterView
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.map.SingleMapBizManager
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.style.ViewStyles
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import com.google.android.material.switchmaterial.SwitchMaterial

class MenuSwitchHolder(convertView: View, private val context: Context, private val callback: (String, Boolean) -> Unit) : BaseMenuViewHolder(context) {

    private val underlineColor: Int = ThemeAttrUtils.getColor(context, R.attr.driver_color_underline)
    private val contentView: View = convertView.findViewById(R.id.menu_item_content)
    private lateinit var menuItemData: NIndexSettingInfoV2.MenuItem
    private val leftIcon: ImageView
    private val titleView: GlobalTextView
    private val switchView: SwitchMaterial

    /**
     * Maps the item id to a callback key. Any other id still updates the item and the views, but
     * calls no callback.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        menuItemData.isChecked = isChecked
        updateSwitch()

        var funcKey = ""

        when (menuItemData.id) {
            0 -> {
                funcKey = "mix_switch_order_heat_map"
            }
            1 -> {
                funcKey = "mix_switch_price_heat_map"
            }
            2 -> {
                funcKey = "mix_switch_traffic"
            }
            22 -> {
                funcKey = "mix_switch_traffic_report"
            }
        }

        if (funcKey.isNotEmpty()) {
            callback.invoke(funcKey, isChecked)
        }
    }

    init {

        leftIcon = convertView.findViewById(R.id.menu_item_left_iv)
        titleView = convertView.findViewById(R.id.menu_item_title)
        switchView = convertView.findViewById(R.id.menu_item_switch)

        convertView.tag = this
    }

    override fun bind(menuItem: NIndexSettingInfoV2.MenuItem) {
        menuItemData = menuItem

        bindContent()
    }

    private fun bindContent() {
        titleView.setText(menuItemData.menuTitle)
        ImageLoader.loadImage(context, leftIcon, menuItemData.menuIcon)
        DarkModeManager.applyViewAction(leftIcon, ImageViewTarget(leftIcon, menuItemData.menuIcon, menuItemData.menuIconDark))
        DarkModeManager.applyViewAction(titleView, TextColor(titleView, nightTextColor))

        ViewStyles.setBackgroundStyle(contentView,
                R.drawable.bg_home_assist_map,
                R.drawable.bg_home_assist_map_night)

        syncChecked()

        switchView.setOnCheckedChangeListener(checkedListener)

        // CompoundButton flips its checked state before the click listener runs, so the tracker
        // sees the new value. For example, turning traffic on logs ibt_traffic_map_open_ck.
        switchView.setOnClickListener {
            trackSwitchClick()
        }
    }

    private fun syncChecked() {
        val mapRouterView: MapRouterView? = SingleMapBizManager.getInstance().getMapView()
        // With no map view, traffic counts as off.
        val isTrafficOn = if (mapRouterView != null) {
            SingleMapBizManager.getInstance().getMapView()!!.mapView.map.isTrafficEnabled
        } else {
            false
        }

        // Per the checks below, reqType 6 turns on both heat-map switches, 4 only id 0 and 2 only
        // id 1. For example, reqType 4 checks id 0 and unchecks id 1. Any other value unchecks
        // both.
        val reqType = HeatMapPrefs.getOrCreateInstance().getHeatMapReqType()
        when (menuItemData.id) {
            0 -> {
                menuItemData.isChecked = reqType == 4 || reqType == 6
            }
            1 -> {
                menuItemData.isChecked = reqType == 2 || reqType == 6
            }
            2 -> {
                menuItemData.isChecked = isTrafficOn
            }
            22 -> {
                menuItemData.isChecked = SingleMapBizManager.getInstance().isPresenterActive()
            }
        }

        HomeOmegaUtil.trackTripAssistButtonExposure(menuItemData.isChecked, menuItemData.id)

        updateSwitch()

        // Calling the listener directly pushes the synced state through callback on every bind,
        // even when the switch did not change.
        checkedListener.onCheckedChanged(switchView, menuItemData.isChecked)
    }

    /**
     * Checked rows use the underline colour and font style 8. Unchecked rows go back to textColor,
     * re-apply the night colour hook and use style 4.
     */
    private fun updateSwitch() {
        if (menuItemData.isChecked) {
            leftIcon.setColorFilter(underlineColor)
            titleView.setTextColor(underlineColor)
            titleView.setFontStyle(8)
        } else {
            leftIcon.clearColorFilter()
            titleView.setTextColor(textColor)
            DarkModeManager.applyViewAction(titleView, TextColor(titleView, nightTextColor))
            titleView.setFontStyle(4)
        }
        switchView.isChecked = menuItemData.isChecked
    }

    private fun trackSwitchClick() {
        val params = HomeOmegaUtil.getBaseParams()
        val eventId = when (menuItemData.id) {
            0 -> {
                if (switchView.isChecked) "ibt_order_heatmap_open_ck"
                else "ibt_order_heatmap_close_ck"
            }
            1 -> {
                if (switchView.isChecked) "ibt_dynamic_heatmap_open_ck"
                else "ibt_dynamic_heatmap_close_ck"
            }
            2 -> {
                if (switchView.isChecked) "ibt_traffic_map_open_ck"
                else "ibt_traffic_map_close_ck"
            }
            22 -> {
                // Only id 22 adds operation_type, set to 1 for on and 0 for off, and it uses one
                // event id for both states.
                params.put("operation_type", if (switchView.isChecked) 1 else 0)
                "ibt_gd_map_report_iconswitch_ck"
            }
            else -> ""
        }

        // Ids without a mapping give an empty event id, and then no event is sent.
        if (eventId.isNotEmpty()) {
            params["driver_id"] = DriverPreferences.getInstance().driverId
            OmegaSDKAdapter.trackEvent(eventId, params)
        }
    }

    companion object
}
