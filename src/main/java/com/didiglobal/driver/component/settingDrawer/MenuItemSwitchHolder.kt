/*
 * Binds one toggle entry of the setting drawer, with ids 0, 1 and 2, to a row with a switch and
 * reports changes through callback. bind stores the item, and render applies the icon, colours and
 * background. syncCheckedState then copies the heat-map preference and the map's traffic state
 * into the item. The shared mCheckedListener keeps item state, row styling and callback in step,
 * whether the switch fires it or it is called directly. A separate click listener logs which way
 * the switch was flipped.
 */
package com.didiglobal.driver.component.settingDrawer

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didichuxing.map.maprouter.sdk.util.NightModeChecker
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.map.SingleMapBizManager
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * callback receives a tracking tag and the new checked state, and it is called only for ids 0 to
 * 2.
 */
class MenuItemSwitchHolder(convertView: View, private val context: Context,
                           private val callback: (String, Boolean) -> Unit)
    : SettingItemBase(context) {

    /**
     * Set by bind; render, both listeners and the tracking read it, so none of them may run before
     * the first bind.
     */
    private lateinit var menuItemData: NIndexSettingInfo.MenuItem
    private val underlineColor: Int
    private val contentView: View
    private val leftIconView: ImageView
    private val titleTextView: GlobalTextView
    private val switchCompatView: SwitchMaterial

    init {
        // Theme colour used to tint the icon and colour the title while the item is checked.
        this.underlineColor = ThemeAttrUtils.getColor(context, R.attr.driver_color_underline)
        contentView = convertView.findViewById(R.id.menu_item_content)
        leftIconView = convertView.findViewById(R.id.menu_item_left_iv) as ImageView
        titleTextView = convertView.findViewById(R.id.menu_item_title) as GlobalTextView
        switchCompatView = convertView.findViewById(R.id.menu_item_switch) as SwitchMaterial
        convertView.tag = this
    }

    override fun bind(menuItem: NIndexSettingInfo.MenuItem) {
        menuItemData = menuItem
        render()
    }

    private fun render() {
        titleTextView.text = menuItemData.menuTitle

        ImageLoader.loadImage(
            context,
            leftIconView,
            menuItemData.menuIcon
        )
        DarkModeManager.bindAction(
            leftIconView,
            ImageViewTarget(
                leftIconView,
                menuItemData.menuIcon,
                menuItemData.menuIconDark
            )
        )
        DarkModeManager.bindAction(
            titleTextView,
            TextColor(titleTextView, backgroundColor)
        )

        // The day background is set directly; the night drawable is passed to DarkModeManager only
        // when it resolves.
        contentView.setBackgroundResource(R.drawable.shape_bg_custom_grey_btn_round_6)
        val bgNight = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.shape_bg_custom_grey_btn_round_6_night,
            null
        )
        bgNight?.let {
            DarkModeManager
                .bindAction(contentView, PaddedBackground(contentView, it))
        }

        // 根据地图状态设置switch
        syncCheckedState()

        // Attached after syncCheckedState, so on the first bind the switch update in
        // applyCheckedStyle reports nothing; the direct call inside syncCheckedState is what
        // notifies callback.
        switchCompatView.setOnCheckedChangeListener(mCheckedListener)

        // CompoundButton toggles before it runs the click listener, so trackSwitchClick sees the
        // new state: tapping a switch that was off logs the open event.
        switchCompatView.setOnClickListener {
            trackSwitchClick()
        }
    }

    private fun syncCheckedState() {
        // Without a map view, traffic counts as off.
        val isTrafficOpenByMap = if (SingleMapBizManager.getInstance().getMapView() != null) {
            SingleMapBizManager.getInstance().getMapView()!!.mapView.map.isTrafficEnabled
        } else {
            false
        }
        val heatMapStatus = HeatMapPrefs.getOrCreateInstance().getHeatMapReqType()

        // 0: order heat map, 1: price heat map, 2: traffic
        when (menuItemData.id) {
            // Ids 0 and 1 read the same value: 6 checks both heat-map rows, 4 checks only id 0, 2
            // checks only id 1, and any other value leaves both unchecked. Ids above 2 keep their
            // current isChecked.
            0 -> menuItemData.isChecked =
                (heatMapStatus == 4
                        || heatMapStatus == 6)
            1 -> menuItemData.isChecked =
                (heatMapStatus == 2
                        || heatMapStatus == 6)
            2 -> menuItemData.isChecked =
                isTrafficOpenByMap
        }

        // 埋点
        HomeOmegaUtil.trackTripAssistButtonExposure(
            menuItemData.isChecked,
            menuItemData.id
        )

        applyCheckedStyle()

        // Called directly because setChecked notifies only when the state changes; this way
        // callback receives the current state on every bind, even when the switch already matches.
        mCheckedListener.onCheckedChanged(switchCompatView, menuItemData.isChecked)
    }

    /**
     * Applies the checked or unchecked tint, colour and font style, then sets the switch; setting
     * the switch re-enters mCheckedListener when the state differs and the listener is attached.
     */
    private fun applyCheckedStyle() {
        if (menuItemData.isChecked) {
            leftIconView.setColorFilter(underlineColor)
            titleTextView.setTextColor(underlineColor)
            titleTextView.setFontStyle(8)
        } else {
            leftIconView.clearColorFilter()
            titleTextView.setTextColor(
                if (NightModeChecker.isNightMode(context)) backgroundColor else textColor
            )
            titleTextView.setFontStyle(4)
        }
        switchCompatView.isChecked = menuItemData.isChecked
    }

    /**
     * Declared after init, so it is still null during construction; it is first used from render,
     * which runs only after bind.
     */
    private val mCheckedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        menuItemData.isChecked = isChecked
        applyCheckedStyle()

        // Unknown ids map to an empty tag, which skips callback.
        val trackTag = when (menuItemData.id) {
            0 -> "mix_switch_order_heat_map"
            1 -> "mix_switch_price_heat_map"
            2 -> "mix_switch_traffic"
            else -> ""
        }

        if (trackTag.isNotEmpty()) {
            callback(trackTag, isChecked)
        }
    }

    private fun trackSwitchClick() {
        // Ids outside 0 to 2 give an empty event id, and nothing is logged.
        val eventId = when (menuItemData.id) {
            0 -> {
                if (switchCompatView.isChecked) "ibt_order_heatmap_open_ck" else
                    "ibt_order_heatmap_close_ck"
            }
            1 -> {
                if (switchCompatView.isChecked) "ibt_dynamic_heatmap_open_ck" else
                    "ibt_dynamic_heatmap_close_ck"
            }
            2 -> {
                if (switchCompatView.isChecked) "ibt_traffic_map_open_ck" else
                    "ibt_traffic_map_close_ck"
            }
            else -> ""
        }

        if (eventId.isNotEmpty()) {
            val params = HomeOmegaUtil.getBaseParams()
            // The driver id is added to the shared base params before the event is sent.
            params["driver_id"] = DriverPreferences.getInstance().getDriverId()
            OmegaSDKAdapter.trackEvent(eventId, params)
        }
    }
}
