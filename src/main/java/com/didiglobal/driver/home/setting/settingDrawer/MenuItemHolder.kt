/*
 * Binds one navigation entry of the settings drawer into a reused list row and routes taps on it.
 * The holder looks up its views once in init and stores itself as the row's tag. bind fills in
 * text, icons and dark-mode colours through bindData, then installs a click listener that picks a
 * destination by item id: the OpenRide screens, the e-wallet, a reward page, a web URL or a
 * DRouter route. The list calls updateBackground separately with the row position, which picks the
 * row's background shape and separators. For item id 12 the holder may register on EventBus, so
 * that onDrawerMenuShow can show a tip once and then unregister.
 */
package com.didiglobal.driver.home.setting.settingDrawer

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.didi.drouter.api.DRouter
import com.didi.sdk.util.ToastHelper
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.DrawerMenuFlagHolder
import com.didiglobal.driver.base.holder.OpenDrawerEvent
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.ImageViewTarget
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.gsui.ordersettingV2.model.hasSavedDestination
import com.didiglobal.driver.gsui.ordersettingV2.storage.OrderSettingPrefs
import com.didiglobal.driver.home.HomeOmegaUtil
import com.didiglobal.driver.home.style.ViewStyles
import com.didiglobal.driver.main.openride.OpenRideGuideActivity
import com.didiglobal.driver.main.openride.OpenRideInfoActivity
import com.didiglobal.driver.preference.DriverPreferences
import com.didiglobal.driver.util.EWalletUtil
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.tips.TipsPopupWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MenuItemHolder(convertView: View, private val context: Context) : BaseMenuViewHolder(context) {

    private val contentLayout: RelativeLayout
    private val leftIcon: ImageView
    private val titleView: GlobalTextView
    private val tickView: ImageView
    private val subtitleView: GlobalTextView
    private val rightTextView: GlobalTextView
    private val newBadge: ImageView
    private val topSplit: View
    private val bottomSplit: View


    init {
        contentLayout = convertView.findViewById(R.id.menu_item_content)
        leftIcon = convertView.findViewById(R.id.menu_item_left_iv)
        titleView = convertView.findViewById(R.id.menu_item_title)
        tickView = convertView.findViewById(R.id.menu_item_tick)
        subtitleView = convertView.findViewById(R.id.menu_item_subtitle)
        rightTextView = convertView.findViewById(R.id.menu_item_right_text)
        newBadge = convertView.findViewById(R.id.menu_item_new)
        topSplit = convertView.findViewById(R.id.fl_home_assist_split)
        bottomSplit = convertView.findViewById(R.id.v_home_assist_split)

        // Storing the holder as the tag lets the list fetch it back from a recycled view without
        // repeating the findViewById lookups.
        convertView.tag = this
    }

    override fun bind(menuItem: NIndexSettingInfoV2.MenuItem) {
        // Exposure is tracked on every bind, so a recycled row that is rebound to the same item
        // reports again.
        HomeOmegaUtil.trackTripAssistButtonExposure(null, menuItem.id)

        bindData(menuItem)
        // The listener is replaced on each bind and captures the current menuItem, so a recycled
        // row always acts for the item it shows now.
        contentLayout.setOnClickListener {

            // The badge visibility is read before clearNewFlag runs, so the event records whether
            // NEW was showing when the tap happened.
            OmegaUtil.trackSidebarTripGuideClick(menuItem.id, newBadge.visibility == View.VISIBLE)

            //移除NEW
            menuItem.clearNewFlag()

            //自己处理OpenRide点击事件
            if (menuItem.id == NIndexSettingInfoV2.OPEN_RIDE_ID) {
                // OpenRide needs the driver to be online. While online, the guide opens on the
                // first tap only, and later taps open the info screen. Offline taps just show a
                // toast.
                if (CarStatusManager2.getInstance().isOnline) {
                    if (!DriverPreferences.getInstance().getBoolean("open_ride_guide_show_flag", false)) {
                        // The flag is saved before the activity starts, so the guide is treated as
                        // seen even if the user leaves it at once.
                        DriverPreferences.getInstance().putBooleanAndApply("open_ride_guide_show_flag", true)
                        val intent = Intent(context, OpenRideGuideActivity::class.java)
                        context.startActivity(intent)
                    } else {
                        context.startActivity(Intent(context, OpenRideInfoActivity::class.java))
                    }
                } else {
                    ToastHelper.showShortInfo(context, R.string.open_ride_check_online_tips)
                }
                return@setOnClickListener
            }

            if (menuItem.id == NIndexSettingInfoV2.WALLET_ENTRY) {
                // If jumpToEWallet returns false, control falls through to the generic URL or
                // route handling below.
                if (EWalletUtil.jumpToEWallet(context, menuItem.menuRouter, menuItem.menuUrl, "sidebar")) {
                    return@setOnClickListener
                }
            } else if (menuItem.id == NIndexSettingInfoV2.REWARD_INDEX) {
                val menuUrl = menuItem.menuUrl
                if (!TextUtils.isEmpty(menuUrl)) {
                    //如果有url字段，优先跳转微页面
                    WebUtils.openWebView(this.context, menuUrl, false)
                } else {
                    // This branch runs only when menuUrl is empty, so the fixed route is opened
                    // and that empty menuUrl is passed along with it.
                    WebUtils.openPage(this.context, "zaldanix://reward/index", menuUrl, null)
                }
                return@setOnClickListener
            } else if (menuItem.id == NIndexSettingInfoV2.GO_HOME_SETTING) {
                // There is no return here, so after the event is posted the generic handling below
                // still opens this item's URL or route.
                EventBus.getDefault().post(OpenDrawerEvent(false))
            }

            // Generic rule: a non-empty menuUrl takes priority over menuRouter.
            if (!TextUtils.isEmpty(menuItem.menuUrl)) {
                WebUtils.openWebView(this.context, menuItem.menuUrl, false)
            } else {
                if (menuItem.id == NIndexSettingInfoV2.TRIP_PICKER) {
                    // Only TRIP_PICKER adds source_trip_picker = 1 to the route.
                    DRouter.build(menuItem.menuRouter).putExtra("source_trip_picker", 1).start(context)
                } else {
                    DRouter.build(menuItem.menuRouter).start(context)
                }
            }
        }
    }

    /**
     * Picks the background from the position and the flag. Position 0 with splitVisible gives the
     * map background. Position 0 alone gives the first-row shape. Any other position with
     * splitVisible gives the last-row shape, and otherwise the plain shape is used. The top split
     * is shown only when splitVisible is false: for example, (0, true) hides it and (3, false)
     * shows it.
     */
    fun updateBackground(mPosition: Int, splitVisible: Boolean) {
        DarkModeManager.applyViewAction(topSplit, BackgroundColor(topSplit, context.resources.getColor(R.color.gd_home_assist_item_bg_night_color), context.resources.getColor(R.color.gd_home_assist_item_bg_color)))
        DarkModeManager.applyViewAction(bottomSplit, BackgroundColor(bottomSplit, context.resources.getColor(R.color.gd_home_assist_split_bg_night), context.resources.getColor(R.color.gd_home_assist_bg_color)))
        if (mPosition == 0 && splitVisible) {
            applyBackground(R.drawable.bg_home_assist_map,
                    R.drawable.bg_home_assist_map_night,
                    View.GONE)
        } else if (mPosition == 0) {
            applyBackground(R.drawable.bg_home_assist_normal_first,
                    R.drawable.bg_home_assist_normal_first_night,
                    View.VISIBLE)
        } else if (splitVisible) {
            applyBackground(R.drawable.bg_home_assist_normal_last,
                    R.drawable.bg_home_assist_normal_last_night,
                    View.GONE)
        } else {
            applyBackground(R.drawable.bg_home_assist_normal,
                    R.drawable.bg_home_assist_normal_night,
                    View.VISIBLE)
        }
    }

    /**
     * Sets the day and night backgrounds and the top separator visibility together, so every call
     * to updateBackground updates both.
     */
    private fun applyBackground(dayRes: Int, nightRes: Int, splitVisibility: Int) {
        ViewStyles.setBackgroundStyle(contentLayout, dayRes, nightRes)
        topSplit.visibility = splitVisibility
    }

    /**
     * Every view is set on each bind, including the colours and the arrow, so nothing carries over
     * from the item a recycled row showed before.
     */
    private fun bindData(item: NIndexSettingInfoV2.MenuItem) {
        titleView.text = item.menuTitle
        subtitleView.text = item.menuSubTitle
        ImageLoader.loadImage(context, leftIcon, item.menuIcon)
        DarkModeManager.applyViewAction(leftIcon, ImageViewTarget(leftIcon, item.menuIcon, item.menuIconDark))
        titleView.setTextColor(titleView.resources.getColor(R.color.gd_home_assist_text_color))
        DarkModeManager.applyViewAction(titleView, TextColor(titleView, nightTextColor))
        DarkModeManager.applyViewAction(rightTextView, TextColor(rightTextView, nightTextColor))
        DarkModeManager.applyViewAction(subtitleView, TextColor(subtitleView, nightTextColor))
        rightTextView.text = item.menuRightText
        tickView.setImageResource(R.drawable.global_icon_right_arrow)
        DarkModeManager.applyViewAction(tickView, ViewColorFilter(tickView, context.resources.getColor(R.color.white)))
        //如果是指定的ID，需要自己处理new
        val showNew: Boolean
        // Picks the NEW badge source by id. Id 12 follows the order setting's hasNewItem, and id
        // 11 shows when a go-home destination is saved. Other ids use the item's own flag. A null
        // model gives false.
        when (item.id) {
            12 -> {
                // The holder registers only while menuDrawerV2Flag is set. The isRegistered check
                // stops a second registration when the same row is bound again.
                if (OrderSettingPrefs.instance.menuDrawerV2Flag && !EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
                val orderSettingModel = OrderSettingManager.instance.orderSetting
                showNew = orderSettingModel != null && orderSettingModel.hasNewItem
            }
            11 -> {
                val model = OrderSettingManager.instance.goHomeSetting
                showNew = model?.hasSavedDestination() == true
            }
            else -> showNew = item.isNewFlagShown
        }
        newBadge.setVisible(showNew)
    }

    @Subscribe
    fun onDrawerMenuShow(action: DrawerMenuFlagHolder) {
        // With a true flag and the pref set, the tip appears under the title only when both screen
        // coordinates are above 0. In either case the pref is then cleared and the holder
        // unregisters, so the tip can show at most once. A false flag also clears the pref and
        // unregisters.
        if (action.flag && OrderSettingPrefs.instance.menuDrawerV2Flag) {
            val location = IntArray(2)
            titleView.getLocationOnScreen(location)
            if (location[0] > 0 && location[1] > 0) {
                val tipsPopupWindow = TipsPopupWindow(context)
                tipsPopupWindow.setText(TextUtil.getString(R.string.GDriver_Ordersetting_Order_Preare_IsVM))
                tipsPopupWindow.isOutsideTouchable = false
                tipsPopupWindow.isFocusable = true
                tipsPopupWindow.showBelowCenter(titleView, 0, 0)
            }
            OrderSettingPrefs.instance.menuDrawerV2Flag = false
            EventBus.getDefault().unregister(this)
        } else if (!action.flag) {
            OrderSettingPrefs.instance.menuDrawerV2Flag = false
            EventBus.getDefault().unregister(this)
        }
    }
}
