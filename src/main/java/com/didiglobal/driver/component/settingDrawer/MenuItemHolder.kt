/*
 * Binds one non-switch entry of the setting drawer to its row views and handles taps on that row.
 * bind logs an exposure and restyles the row through updateViews, then replaces the click
 * listener, which sends some ids to their own screens and others to a web page or router path. For
 * the order-setting entry the holder may register itself on the default EventBus. onDrawerMenuShow
 * then shows a one-time tip and unregisters it, so whether the holder is registered depends on the
 * persisted menuDrawerV2Flag read during updateViews.
 */
package com.didiglobal.driver.component.settingDrawer

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.didi.drouter.api.DRouter
import com.didi.sdk.util.ToastHelper
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.HomepageDrawerEvent
import com.didiglobal.driver.base.holder.HomepageMenuEvent
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager
import com.didiglobal.driver.gsui.ordersettingV2.model.hasSavedDestination
import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingPrefs
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.main.openride.OpenRideGuideActivity
import com.didiglobal.driver.main.openride.OpenRideInfoActivity
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.driver.util.EWalletUtil
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.tips.TipsPopupWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MenuItemHolder(convertView: View, private val context: Context) : SettingItemBase(context) {

    private val contentLayout: RelativeLayout
    private val leftIconView: ImageView
    private val titleTextView: GlobalTextView
    private val tickIndexView: ImageView
    private val subTitleTextView: GlobalTextView
    private val rightTextView: GlobalTextView
    private val newFlagView: ImageView

    init {
        contentLayout = convertView.findViewById(R.id.menu_item_content)
        // Each lookup is cast to a non-null view type, so a missing id in convertView's layout
        // makes construction throw.
        leftIconView = convertView.findViewById(R.id.menu_item_left_iv) as ImageView
        titleTextView = convertView.findViewById(R.id.menu_item_title) as GlobalTextView
        tickIndexView = convertView.findViewById(R.id.menu_item_tick) as ImageView
        subTitleTextView = convertView.findViewById(R.id.menu_item_subtitle) as GlobalTextView
        rightTextView = convertView.findViewById(R.id.menu_item_right_text) as GlobalTextView
        newFlagView = convertView.findViewById(R.id.menu_item_new) as ImageView
        convertView.tag = this
    }

    /**
     * Runs on every bind, and each call installs a new click listener, so taps always act on the
     * most recently bound menuItem.
     */
    override fun bind(menuItem: NIndexSettingInfo.MenuItem) {

        HomeOmegaUtil.trackTripAssistButtonExposure(null, menuItem.id)

        updateViews(menuItem)

        contentLayout.setOnClickListener {
            // Records the tap along with whether the new flag was visible at that moment, before
            // any branch below clears it.
            OmegaUtil.trackSidebarTripGuideClick(menuItem.id, newFlagView.visibility == View.VISIBLE)
            // open ride
            if (menuItem.id == NIndexSettingInfo.OPEN_RIDE_ID) {
                // Open ride needs the driver to be online; otherwise only a toast is shown and
                // nothing is launched.
                if (CarStatusManager2.getInstance().isOnline) {
                    // The guide is shown once: the pref is set before the guide starts, so every
                    // later tap opens the info screen directly.
                    if (!DriverPreferences.getInstance()
                            .getBoolean("open_ride_guide_show_flag", false)
                    ) {
                        DriverPreferences.getInstance()
                            .putBoolean("open_ride_guide_show_flag", true)
                        context.startActivity(
                            Intent(
                                context,
                                OpenRideGuideActivity::class.java
                            )
                        )
                    } else {
                        context.startActivity(Intent(context, OpenRideInfoActivity::class.java))
                    }
                } else {
                    ToastHelper.show(context, R.string.open_ride_check_online_tips)
                }
                return@setOnClickListener
            }

            //e-wallet
            if (menuItem.id == NIndexSettingInfo.WALLET_ENTRY) {
                // When the jump returns false, control falls through to the generic menuUrl and
                // menuRouter handling below.
                if (EWalletUtil.jumpToEWallet(context, menuItem.menuRouter, menuItem.menuUrl, "sidebar")) {
                    return@setOnClickListener
                }
            } else if (menuItem.id == NIndexSettingInfo.REWARD_INDEX) {
                // A non-empty menuUrl opens in a web view; otherwise the fixed route string is
                // opened instead.
                val url = menuItem.menuUrl
                if (!TextUtils.isEmpty(url)) {
                    WebUtils.openWebView(context, url, false)
                } else {
                    WebUtils.openPage(context, "zaldanix://reward/index", url, null)
                }

                return@setOnClickListener
            }

            // Generic path: a non-empty menuUrl takes priority over menuRouter.
            if (!TextUtils.isEmpty(menuItem.menuUrl)) {
                WebUtils.openWebView(context, menuItem.menuUrl, false)
            } else {
                if (menuItem.id == NIndexSettingInfo.TRIP_PICKER) {
                    // Only TRIP_PICKER passes source_trip_picker=1 to its route.
                    DRouter.build(menuItem.menuRouter).putExtra("source_trip_picker", 1).start(context)
                } else {
                    DRouter.build(menuItem.menuRouter).start(context)
                }

            }
            // Reached only by the generic path. Ids 8 and 9 and a successful e-wallet jump keep
            // their new flag and post no HomepageMenuEvent.
            menuItem.clearNewFlag()
            EventBus.getDefault().post(HomepageMenuEvent(false))
        }
    }

    /**
     * Restyles the row from menuItem and binds dark-mode actions, so the icon and text colours
     * follow theme changes.
     */
    private fun updateViews(menuItem: NIndexSettingInfo.MenuItem) {
        titleTextView.text = menuItem.menuTitle
        subTitleTextView.text = menuItem.menuSubTitle

        // Loads the day icon now; the dark-mode binding below carries both icon variants.
        ImageLoader.loadImage(
            context,
            leftIconView,
            menuItem.menuIcon
        )
        DarkModeManager.bindAction(
            leftIconView,
            ImageViewTarget(leftIconView, menuItem.menuIcon, menuItem.menuIconDark)
        )

        DarkModeManager.bindAction(titleTextView, TextColor(titleTextView, backgroundColor))
        DarkModeManager.bindAction(rightTextView, TextColor(rightTextView, backgroundColor))
        DarkModeManager.bindAction(subTitleTextView, TextColor(subTitleTextView, backgroundColor))

        rightTextView.text = menuItem.menuRightText
        // The background and the right arrow are reset on every bind, so a reused row does not
        // keep styling from an earlier item.
        contentLayout.background = null
        tickIndexView.setImageResource(R.drawable.global_icon_right_arrow)
        DarkModeManager.bindAction(
            tickIndexView,
            ViewColorFilter(tickIndexView, context.resources.getColor(R.color.white))
        )

        // For ORDER_SETTING_V2 and GO_HOME_SETTING the flag comes from OrderSettingManager and
        // menuItem.isNewFlagShown is ignored; a null setting gives false.
        val showNewFlag = when {
            menuItem.id == NIndexSettingInfo.ORDER_SETTING_V2 -> {
                // Registers for HomepageDrawerEvent only while the persisted menuDrawerV2Flag is
                // set; the isRegistered check prevents registering twice when the same holder is
                // bound again.
                if (OrderSettingPrefs.instance.menuDrawerV2Flag && !EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                OrderSettingManager.instance.orderSetting?.hasNewItem == true
            }
            menuItem.id == NIndexSettingInfo.GO_HOME_SETTING -> {
                OrderSettingManager.instance.goHomeSetting?.hasSavedDestination() == true
            }
            else -> menuItem.isNewFlagShown
        }
        newFlagView.setVisible(showNewFlag)
    }

    /**
     * Runs for each posted HomepageDrawerEvent while the holder is registered. If flag is true and
     * the pref is still set, it shows the tip, then clears the pref and unregisters. If flag is
     * false, it clears and unregisters without a tip. If flag is true and the pref is already
     * cleared, nothing changes and the holder stays registered.
     */
    @Subscribe
    fun onDrawerMenuShow(action: HomepageDrawerEvent) {
        if (action.flag && OrderSettingPrefs.instance.menuDrawerV2Flag) {
            val position = IntArray(2)
            titleTextView.getLocationOnScreen(position)
            // Example: a title that is not yet laid out reports (0, 0), so no tip appears, yet the
            // pref is still cleared below and the tip is never offered again.
            if (position[0] > 0 && position[1] > 0) {
                val tipView = TipsPopupWindow(context)
                tipView.setText(TextUtil.getString(R.string.GDriver_Ordersetting_Order_Preare_IsVM))
                tipView.setOutsideTouchable(false)
                tipView.setFocusable(true)
                tipView.showBelowCenter(titleTextView, 0, 0)
            }

            // Cleared whether or not the tip appeared, so later binds no longer register the
            // holder.
            OrderSettingPrefs.instance.menuDrawerV2Flag = false

            EventBus.getDefault().unregister(this)
        } else if (!action.flag) {
            OrderSettingPrefs.instance.menuDrawerV2Flag = false
            EventBus.getDefault().unregister(this)
        }
    }
}
