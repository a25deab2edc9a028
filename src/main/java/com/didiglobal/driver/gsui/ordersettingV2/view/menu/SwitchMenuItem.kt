/*
 * Binds one switch-type order-setting menu row. setContainerView looks up the row's views and,
 * when the context is a ViewModelStoreOwner, gets the OrderSettingViewModel; it must run before
 * bindModel, because the views are lateinit. bindModel parses the row's JSON menuContent into an
 * OrderSettingSwitch and sets the title, checked state, editability and dark-mode actions from it.
 * Toggling the switch saves through the view model and is tracked. A new item shows its red flag
 * and description inline and then calls clearNew; any other item offers an info icon that opens
 * the activity's dialog.
 */
package com.didiglobal.driver.gsui.ordersettingV2.view.menu

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundDrawable
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.core.ui.setTextColorRes
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingActivityV2
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingMenu
import com.didiglobal.driver.gsui.ordersettingV2.model.OrderSettingSwitch
import com.didiglobal.driver.gsui.ordersettingV2.viewmodel.OrderSettingViewModel
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.kotlinext.getColorRes
import com.didiglobal.kotlinext.getDrawableRes
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.utils.ThemeAttrUtils
import com.google.gson.Gson

class SwitchMenuItem : OrderSettingItemListener {
    /**
     * All lateinit view fields are assigned in setContainerView; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuSwitch: LinearLayout
    private lateinit var titleTv: GlobalTextView
    private lateinit var moreIv: ImageView
    private lateinit var switch: SwitchCompat
    private lateinit var rightTextTv: GlobalTextView
    private lateinit var descTv: GlobalTextView
    private lateinit var descLayout: View
    private lateinit var redFlag: GlobalTextView
    private lateinit var icon: ImageView
    /**
     * Stays null when the context is not a ViewModelStoreOwner; switch toggles are then tracked
     * but not saved.
     */
    private var viewModel: OrderSettingViewModel? = null

    override fun setContainerView(view: View) {
        menuSwitch = view.findViewById(R.id.order_setting_menu_switch_layout)
        titleTv = view.findViewById(R.id.order_setting_menu_switch_title)
        moreIv = view.findViewById(R.id.order_setting_menu_switch_more)
        switch = view.findViewById(R.id.order_setting_menu_switch)
        rightTextTv = view.findViewById(R.id.order_setting_menu_switch_right_tv)
        descTv = view.findViewById(R.id.order_setting_menu_switch_desc)
        descLayout = view.findViewById(R.id.order_setting_menu_switch_desc_layout)
        redFlag = view.findViewById(R.id.order_setting_menu_switch_red_flag)
        icon = view.findViewById(R.id.order_setting_menu_switch_icon)
        if (view.context is ViewModelStoreOwner) {
            // Providers built on the same owner return the same OrderSettingViewModel, so every
            // row in the activity shares one instance.
            viewModel = ViewModelProvider(view.context as ViewModelStoreOwner).get(OrderSettingViewModel::class.java)
        }
        // The !! throws if getDrawableRes returns null for this drawable.
        DarkModeManager.addViewAction(menuSwitch, BackgroundDrawable(menuSwitch, getDrawableRes(R.drawable.bg_white_round_corner_12r_dark)!!), true)
    }

    override fun getLayoutId(): Int {
        return R.layout.item_order_setting_menu_switch
    }

    override fun bindModel(menuData: OrderSettingMenu) {
        // Gson returns null for null or empty JSON, and the whole apply block is then skipped.
        Gson().fromJson(menuData.menuContent, OrderSettingSwitch::class.java)?.apply {
            titleTv.text = menuTitle
            // Removing the old listener first keeps the isChecked assignment below from firing the
            // previous binding's save and tracking for a programmatic change.
            switch.setOnCheckedChangeListener(null)
            // Only a status of 1 counts as on; 0 or any other value leaves the switch off.
            switch.isChecked = menuStatus == 1
            rightTextTv.text = menuRightText

            // A canEdit of 1 shows the interactive switch; any other value hides it and shows
            // menuRightText as read-only text instead.
            if (canEdit == 1) {
                switch.setVisible(true)
                rightTextTv.setVisible(false)
            } else {
                switch.setVisible(false)
                rightTextTv.setVisible(true)
            }

            DarkModeManager.let {
                // An enabled item gets the underline theme color and font style 32; a disabled one
                // gets the 333333 color and style 4, each with a matching dark-mode color.
                if (menuStatus == 1) {
                    titleTv.setTextColor(ThemeAttrUtils.getColor(titleTv.context, R.attr.driver_color_underline))
                    titleTv.setFontStyle(32)
                    it.addViewAction(titleTv, TextColor(titleTv, getColorRes(R.color.driver_color_underline_dark)), true)
                } else {
                    titleTv.setTextColorRes(R.color.color_text_333333)
                    titleTv.setFontStyle(4)
                    it.addViewAction(titleTv, TextColor(titleTv, getColorRes(R.color.driver_color_common_light_gray)), true)
                }
                it.addViewAction(rightTextTv, TextColor(rightTextTv, getColorRes(R.color.driver_color_common_medium_gray)), true)
                it.addViewAction(moreIv, ViewColorFilter(moreIv, getColorRes(R.color.driver_color_common_medium_gray)), true)
            }

            // Set after isChecked, so only later changes reach it. A null menuId is saved as an
            // empty string, but the tracking call gets the raw value.
            switch.setOnCheckedChangeListener { _, isChecked ->
                viewModel?.saveOrderSetting(menuId ?: "", isChecked)
                // The third argument reflects whether the red flag is visible at the time of the
                // toggle, not at bind time.
                OmegaUtil.trackOrderSettingChooseClick(menuId, isChecked, redFlag.visibility == View.VISIBLE)
            }

            // A new item shows its description inline instead of behind the info icon.
            if (isNew) {
                redFlag.setVisible(true)
                moreIv.setVisible(false)

                if (!menuDesc.isNullOrEmpty() || !menuH5Url.isNullOrEmpty()) {
                    descLayout.setVisible(true)
                    // The fallback string covers an item that has only an H5 URL and no
                    // description text.
                    descTv.text = if (TextUtils.isEmpty(menuDesc)) {
                        descTv.context.getString(R.string.GDriver_OrderSetting_Notes_to_ZrCw)
                    } else {
                        menuDesc
                    }

                    // Opens the dialog only when the context is an OrderSettingActivityV2; in any
                    // other context the tap does nothing.
                    descTv.setOnClickListener {
                        (descTv.context as? OrderSettingActivityV2)?.showDialog(this.menuTitle, this.menuDesc, this.menuH5Url)
                    }

                    DarkModeManager.let {
                        it.addViewAction(descTv, TextColor(descTv, getColorRes(R.color.driver_color_common_medium_black)), true)
                        it.addViewAction(icon, ViewColorFilter(icon, getColorRes(R.color.driver_color_common_medium_black)), true)
                    }
                } else {
                    descLayout.setVisible(false)
                }

                this.clearNew()
            } else {
                redFlag.setVisible(false)
                descLayout.setVisible(false)

                // The info icon appears when a description or an H5 URL exists, for example a URL
                // alone with an empty description.
                if (menuDesc.isNullOrEmpty() && menuH5Url.isNullOrEmpty()) {
                    moreIv.setVisible(false)
                } else {
                    moreIv.setVisible(true)
                    moreIv.setOnClickListener {
                        val activity = moreIv.context as? OrderSettingActivityV2
                        // Both the dialog and the info-click tracking happen only when the cast
                        // succeeds.
                        if (activity != null) {
                            activity.showDialog(menuTitle, menuDesc, menuH5Url)
                            OmegaUtil.trackOrderSettingInfoClick(menuId)
                        }
                    }
                }
            }

            // Last argument is 1 when the switch has a description
            OmegaUtil.trackOrderSettingSwitchShow(
                menuId,
                menuStatus,
                canEdit,
                if (menuDesc.isNullOrEmpty()) 0 else 1
            )
        }
    }
}
