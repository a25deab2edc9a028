/*
 * Binds one setting-drawer menu entry to its row view, rendering its title, icon and day/night
 * styling. The checked state comes from the saved heat map request type and from whether the map
 * is in 3D mode. Clicking an unchecked entry marks it checked. Ids 0 and 1 then save a map request
 * type, and id 2 posts an EventBus BoolPairHolder. The refresher callback runs afterwards. A
 * checked entry unchecks only when it has id 2 and is the only child. A later bind recomputes
 * isChecked in syncChecked, which overrides what the click set.
 */
package com.didiglobal.driver.component.settingDrawer

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.didi.map.sdk.homepage.util.HeatMapPrefs
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.BoolPairHolder
import com.didiglobal.driver.biz.map.SingleMapBizManager
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.viewstate.PaddedBackground
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.preference.HomePreferences
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import org.greenrobot.eventbus.EventBus

/**
 * Views are looked up once from convertView; refresher is invoked after every click that checks an
 * item.
 */
class MenuItemViewHolder(
    convertView: View,
    private val context: Context,
    private val refresher: () -> Unit,
) : SettingItemBase(context) {

    private val underlineColor =
        ThemeAttrUtils.getColor(context, R.attr.driver_color_underline)

    private val contentView: View = convertView.findViewById(R.id.menu_item_content)
    private val leftIcon: ImageView = convertView.findViewById(R.id.menu_item_left_iv)
    private val titleView: GlobalTextView = convertView.findViewById(R.id.menu_item_title)
    private val tickIcon: ImageView = convertView.findViewById(R.id.menu_item_tick)

    init {
        // Stores this holder on its row view so it can be fetched back from the view.
        convertView.tag = this
    }

    override fun bind(menuItem: NIndexSettingInfo.MenuItem) {
        renderItem(menuItem)
        // The listener captures the bound menuItem and replaces any earlier listener, so clicks
        // act on the latest bound item.
        contentView.setOnClickListener { view -> onItemClicked(menuItem, this, view) }
    }

    private fun onItemClicked(menuItem: NIndexSettingInfo.MenuItem, holder: MenuItemViewHolder, view: View) {
        OmegaUtil.trackFeatureHallClick(menuItem.id)
        if (!menuItem.isChecked) {
            menuItem.isChecked = true
            holder.updateCheckedStyle(true)

            // Id 0 requests map type 1 and id 1 requests type 0; id 2 posts BoolPairHolder(true,
            // false); other ids only change the style.
            when (menuItem.id) {
                0 -> {
                    holder.setMapType(1)
                }

                1 -> {
                    holder.setMapType(0)
                }

                2 -> {
                    EventBus.getDefault()
                        .post(BoolPairHolder(true, false))
                }
            }

            holder.refresher()
        } else {
            // 已选中的项只有 id 为 2 且是唯一子项时才能取消选中
            if (menuItem.id == 2 && menuItem.isOnlyChild) {
                // Unchecking mirrors the id 2 selection, posting BoolPairHolder(false, false)
                // instead of (true, false).
                menuItem.isChecked = false
                holder.updateCheckedStyle(false)
                EventBus.getDefault()
                    .post(BoolPairHolder(false, false))
            }

        }
    }

    /**
     * Only a changed type is persisted, together with the has_set_map_type flag, and posts
     * BoolPairHolder(false, true); reselecting the current type posts (false, false).
     */
    private fun setMapType(type: Int) {
        if (HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() != type) {
            HeatMapPrefs.getOrCreateInstance().setHeatMapReqType(type)
            HomePreferences.getPreferences().putBooleanAndApply("has_set_map_type", true)

            EventBus.getDefault()
                .post(BoolPairHolder(false, true))
        } else {
            EventBus.getDefault()
                .post(BoolPairHolder(false, false))
        }
    }

    private fun renderItem(menuItem: NIndexSettingInfo.MenuItem) {
        titleView.text = menuItem.menuTitle
        ImageLoader.loadImage(context, leftIcon, menuItem.menuIcon)
        DarkModeManager.addViewAction(
            leftIcon,
            ImageViewTarget(
                leftIcon,
                menuItem.menuIcon,
                menuItem.menuIconDark
            )
        )
        // Registers dark-mode recoloring of the title; updateCheckedStyle registers it again when
        // an item is unchecked.
        DarkModeManager.addViewAction(titleView, TextColor(titleView, backgroundColor))

        contentView.setBackgroundResource(R.drawable.shape_bg_custom_grey_btn_round_6)

        // The night background is registered only if the drawable resolves; a null result leaves
        // just the day background.
        ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.shape_bg_custom_grey_btn_round_6_night, null
        )?.let {
            DarkModeManager.addViewAction(contentView, PaddedBackground(contentView, it))
        }

        tickIcon.setImageResource(R.drawable.global_menu_icon_tick)

        syncChecked(menuItem)
    }

    private fun syncChecked(menuItem: NIndexSettingInfo.MenuItem) {
        val mapView = SingleMapBizManager.getInstance().getMapView()
        // Counts as false when no map view exists.
        val hasTripAssistPermission = if (mapView != null) {
            SingleMapBizManager.getInstance().getMapView()!!.mapView.map.is3DMode()
        } else {
            false
        }
        // Example: with the map in 2D and saved type 1, id 0 is checked and id 1 is not; in 3D
        // mode only id 2 is checked.
        when (menuItem.id) {
            0 -> {
                menuItem.isChecked =
                    !hasTripAssistPermission && HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() == 1
            }

            1 -> {
                menuItem.isChecked =
                    !hasTripAssistPermission && HeatMapPrefs.getOrCreateInstance().getHeatMapReqType() == 0
            }

            2 -> {
                menuItem.isChecked = hasTripAssistPermission
            }
        }

        // Exposure is tracked on every sync, whether the item is checked or not.
        HomeOmegaUtil.trackTripAssistButtonExposure(menuItem.isChecked, menuItem.id)

        updateCheckedStyle(menuItem.isChecked)
    }


    /**
     * A checked item uses the underline color and shows the tick; an unchecked one clears the icon
     * tint, restores textColor and hides the tick.
     */
    private fun updateCheckedStyle(checked: Boolean) {
        if (checked) {
            leftIcon.setColorFilter(underlineColor)
            titleView.setTextColor(underlineColor)
            titleView.setFontStyle(8)

            tickIcon.visibility = View.VISIBLE
            tickIcon.setColorFilter(underlineColor)
        } else {
            leftIcon.clearColorFilter()
            titleView.setTextColor(textColor)
            DarkModeManager.addViewAction(titleView, TextColor(titleView, backgroundColor))
            titleView.setFontStyle(4)

            tickIcon.visibility = View.GONE
        }
    }
}
