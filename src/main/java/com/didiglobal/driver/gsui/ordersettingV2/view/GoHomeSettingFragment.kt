/*
 * Shows and edits the driver's go-home destination inside the order settings screen, backed by a
 * GoHomeSettingViewModel shared at activity scope. onCreate subscribes to the view model's
 * settingLiveData, onViewCreated looks up the views and asks the view model to load the setting,
 * and every emitted model is drawn by bindModel. Picking a destination opens a search screen
 * through the view model, and onActivityResult turns the returned POI into an AddrInfo that is
 * saved back through the view model. Each bind also registers dark-mode actions with
 * DarkModeManager, so both light and dark styles follow the current data.
 */
package com.didiglobal.driver.gsui.ordersettingV2.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.map.sug.business.data.POI
import com.didi.map.sug.util.DisplayUtil
import com.didi.sdk.util.ResourceUtil
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.base.holder.IndexTripleHolder
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.BackgroundColor
import com.didiglobal.driver.common.viewstate.BackgroundDrawable
import com.didiglobal.driver.common.viewstate.TextColor
import com.didiglobal.driver.common.viewstate.ViewColorFilter
import com.didiglobal.driver.component.stayingarea.StayingAreaManager
import com.didiglobal.driver.core.support.util.getDrawable
import com.didiglobal.driver.core.ui.setTextColorRes
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingActivityV2
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager
import com.didiglobal.driver.gsui.ordersettingV2.model.AddrInfo
import com.didiglobal.driver.gsui.ordersettingV2.model.DestRemainingDesc
import com.didiglobal.driver.gsui.ordersettingV2.model.GoHomeSettingModel
import com.didiglobal.driver.gsui.ordersettingV2.model.clearSavedDestination
import com.didiglobal.driver.gsui.ordersettingV2.model.hasSavedDestination
import com.didiglobal.driver.gsui.ordersettingV2.model.isAddrInfoEmpty
import com.didiglobal.driver.gsui.ordersettingV2.viewmodel.GoHomeSettingViewModel
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.getColor
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import org.greenrobot.eventbus.EventBus

/**
 * 回家设置
 */
class GoHomeSettingFragment : Fragment() {
    /**
     * Taken from the host activity's ViewModelProvider, so it is the same instance as anything
     * else that asks that activity for this view model.
     */
    private lateinit var goHomeSettingViewModel: GoHomeSettingViewModel
    private lateinit var icon: ImageView
    private lateinit var title: GlobalTextView
    private lateinit var infoIcon: ImageView
    private lateinit var destView: View
    private lateinit var destText: GlobalTextView
    private lateinit var destIcon: ImageView
    private lateinit var gohomeLayout: RelativeLayout
    private lateinit var destRemainingDescContainer: LinearLayout
    /**
     * Passed to openDestSearch and checked again in onActivityResult, so only results from this
     * fragment's destination search are handled.
     */
    private val requestCode = 118

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        goHomeSettingViewModel = ViewModelProvider(requireActivity()).get(GoHomeSettingViewModel::class.java)
        // The observer is tied to the fragment's lifecycle and LiveData only delivers once it is
        // started, which comes after onViewCreated, so bindModel never runs before the lateinit
        // views are assigned.
        goHomeSettingViewModel.settingLiveData.observe(this, Observer { bindModel(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating with a null parent means the root's own layout params from the XML are not
        // applied here.
        return inflater.inflate(R.layout.fragment_gohome_setting, null).also {
            val textLightest = Color.parseColor("#141414")
            DarkModeManager.instance.register(it, BackgroundColor(it, textLightest), true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        icon = view.findViewById(R.id.gohome_setting_icon)
        title = view.findViewById(R.id.gohome_setting_tv_title)
        infoIcon = view.findViewById(R.id.gohome_setting_iv_more)
        destView = view.findViewById(R.id.gohome_setting_destination)
        destText = view.findViewById(R.id.gohome_setting_tv_destination)
        destIcon = view.findViewById(R.id.gohome_setting_iv_destination)
        gohomeLayout = view.findViewById(R.id.gohome_setting_layout)
        destRemainingDescContainer = view.findViewById(R.id.dest_remaining_desc_container)
        // The result of loading is not returned; it reaches the screen only through
        // settingLiveData and bindModel.
        goHomeSettingViewModel.loadSetting()
    }

    private fun bindModel(model: GoHomeSettingModel?) {
        // hasAddress holds the AddrInfo only when isAddrInfoEmpty() returns true for it; null
        // here, or a null model, sends binding to the second branch.
        val hasAddress = model?.destination?.addrInfo?.takeIf { it.isAddrInfoEmpty() }
        if (model != null && hasAddress != null) {
            icon.setImageResource(R.drawable.icon_order_setting_gohome_open)
            title.setTextColorRes(R.color.driver_color_underline)
            DarkModeManager.instance.register(icon, ViewColorFilter(icon, getColor(R.color.driver_color_underline_dark)), true)
            DarkModeManager.instance.register(title, TextColor(title, getColor(R.color.driver_color_underline_dark)), true)
            destText.text = hasAddress.destName
            destIcon.setImageResource(R.drawable.icon_order_setting_clear)
            // With a destination shown, tapping its text reopens the search so the driver can pick
            // another one.
            destText.setOnClickListener { _ ->
                goHomeSettingViewModel.openDestSearch(this@GoHomeSettingFragment, requestCode)
                // When the model has no destRemainingNum, 3 is sent to tracking instead.
                OmegaUtil.trackGoHomeDestinationClick(model.destination?.destRemainingNum ?: 3)
            }
            destIcon.setOnClickListener {
                // The clear icon saves an AddrInfo with blank name and address and 0.0 coordinates
                // in place of the current destination.
                goHomeSettingViewModel.saveAddress(AddrInfo("", "", 0.0, 0.0))
                OmegaUtil.trackGoHomeCancelClick()
            }

        } else {
            icon.setImageResource(R.drawable.icon_order_setting_gohome)
            title.setTextColorRes(R.color.color_333333)
            DarkModeManager.instance.register(icon, ViewColorFilter(icon, getColor(R.color.driver_color_common_light_gray)), true)
            DarkModeManager.instance.register(title, TextColor(title, getColor(R.color.driver_color_common_light_gray)), true)
            destText.text = ""
            destIcon.setImageResource(R.drawable.icon_order_setting_arrow)
            // When the driver is inside a staying-area fence, a confirmation popup comes before
            // the search; otherwise the search opens at once.
            destView.setOnClickListener {
                if (StayingAreaManager.getInstance().hasFences()) {
                    showStopAreaPopup()
                } else {
                    goHomeSettingViewModel.openDestSearch(this@GoHomeSettingFragment, requestCode)
                    OmegaUtil.trackGoHomeDestinationClick(model?.destination?.destRemainingNum ?: 3)
                }
            }
        }

        // Runs for both branches, so the remaining-count lines are refreshed even when no
        // destination is set.
        updateRemainingDesc(model?.destination?.destRemainingDescList)

        infoIcon.setOnClickListener {
            val activity = activity as OrderSettingActivityV2
            activity.showDialog(getString(R.string.GDriver_GoHome_Home_address_PzPI), getString(R.string.mode_addvanced_setting_sync_real_destination_hint))
            OmegaUtil.trackGoHomeInfoClick()
        }
        // The combined action styles the destination row, clear or arrow icon, info icon and card
        // background together; apply() gives dark colours and revert() gives the light ones.
        DarkModeManager.instance.register(gohomeLayout, DarkModeManager.combine(listOf<DarkModeManager.ViewAction>(
                ViewColorFilter(destIcon, getColor(R.color.driver_color_common_light_gray)),
                BackgroundDrawable(gohomeLayout, getDrawable(R.drawable.bg_white_round_corner_12r_dark)),
                ViewColorFilter(infoIcon, getColor(R.color.driver_color_common_light_gray)),
                object : DarkModeManager.ViewAction() {
                    override fun apply() {
                        destText.setTextColor(getColor(R.color.driver_color_common_light_gray))
                        destText.setHintTextColor(getColor(R.color.driver_color_common_medium_black))
                    }

                    override fun revert() {
                        destText.setTextColor(getColor(R.color.driver_color_common_medium_black))
                        destText.setHintTextColor(getColor(R.color.driver_color_common_light_gray))
                    }
                },
                BackgroundDrawable(destView, getDrawable(R.drawable.bg_gray_round_corner_6r_dark))
        )), true)

        // A saved-destination flag on the model is handled once: it is cleared first, so a later
        // emission of the same model does not post the event again.
        if (model?.hasSavedDestination() == true) {
            model.clearSavedDestination()
            EventBus.getDefault().post(IndexTripleHolder().also { holder -> holder.secondIndex = 0 })
        }
    }

    /**
     * Rebuilds the list of remaining-count text lines from scratch on every call, so earlier lines
     * never pile up.
     */
    private fun updateRemainingDesc(descList: List<DestRemainingDesc?>?) {
        val activity = activity
        destRemainingDescContainer.removeAllViews()
        // An empty or null list, or a fragment no longer attached to an activity, hides the
        // container and adds nothing.
        if (descList.isNullOrEmpty() || activity == null) {
            destRemainingDescContainer.setVisible(false)
            return
        }

        destRemainingDescContainer.setVisible(true)
        val context = activity

        // 18dp converted to pixels is passed as the size argument when building each line's styled
        // text.
        val px = DisplayUtil.dp2px(context, 18f)

        descList.forEach {
            // Null entries and entries with empty content are skipped, so the container can be
            // visible yet hold no lines.
            if (it == null || TextUtil.isEmpty(it.content)) {
                return@forEach
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val tv = GlobalTextView(context).apply {
                setTextColor(ResourceUtil.getColor(context, R.color.color_text_999999))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }
            params.bottomMargin = DisplayUtil.dp2px(context, 7f)
            // A missing or unparseable highlightColor throws inside parseColor; for example
            // "#FF6600" parses, while "abc" falls back to color_text_333333.
            val color = try {
                Color.parseColor(it.highlightColor)
            } catch (t: Throwable) {
                ResourceUtil.getColor(context, R.color.color_text_333333)
            }
            tv.text = TextUtil.buildSizedColorText(it.content, color, px)
            // The action keeps the content, size and parsed colour, so leaving dark mode rebuilds
            // the text with the colour chosen here.
            DarkModeManager.instance.register(tv, DescriptionStyle(tv, it.content!!, px, color), true)

            destRemainingDescContainer.addView(tv, params)
        }
    }

    /**
     * Dark-mode action for one description line: apply() rebuilds the text in the dark underline
     * colour, revert() in the colour it was created with.
     */
    class DescriptionStyle(private val view: GlobalTextView, private val text: String, private val px: Int, private val color: Int) : DarkModeManager.ViewAction() {
        override fun apply() {
            view.text = TextUtil.buildSizedColorText(text, getColor(R.color.driver_color_underline_dark), px)
        }

        override fun revert() {
            view.text = TextUtil.buildSizedColorText(text, color, px)
        }
    }

    /**
     * Returns without showing anything if the fragment is detached.
     */
    private fun showStopAreaPopup() {
        val activity = activity ?: return
        OmegaUtil.trackShow("ibt_gd_stayingarea_stoparea_open_sw", "biz_card")
        val window = BottomPopupWindow(activity, DarkModeManager.instance.shouldApplyDarkMode())
        window.setTitleWithAction(true, getString(R.string.GDriver_Area_You_currently_OLHs), false)
        val textView = GlobalTextView(activity)
        textView.text = getString(R.string.GDriver_Area_Continuing_to_KvzE)
        textView.setNightMode(DarkModeManager.instance.shouldApplyDarkMode())
        textView.textSize = 16f
        textView.setPadding(DisplayUtil.dp2px(activity, 16f), 0, DisplayUtil.dp2px(activity, 16f), 0)
        window.setContentView(textView)
        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(activity)
        builder.setButton1Text2(getString(R.string.GDriver_Area_Continue_to_mrKG))
        builder.setButton1Listener2 { _ ->
            OmegaUtil.trackClick("ibt_gd_stayingarea_stoparea_open_confirm_ck", "confirm_icon")
            // On confirm, OrderSettingManager is refreshed before the search opens, and the popup
            // is dismissed afterwards.
            OrderSettingManager.instance.refresh()

            goHomeSettingViewModel.openDestSearch(this@GoHomeSettingFragment, requestCode)
            // The model passed to bindModel is not in scope here, so the count is read from the
            // current LiveData value, again falling back to 3.
            val num = goHomeSettingViewModel.settingLiveData.value?.destination?.destRemainingNum ?: 3
            OmegaUtil.trackGoHomeDestinationClick(num)
            window.dismiss()
        }
        builder.setButton2Text2(getString(R.string.cancel))
        builder.setButton2Listener2 {
            OmegaUtil.trackClick("ibt_gd_stayingarea_stoparea_open_cancel_ck", "cancel_icon")
            window.dismiss()
        }
        builder.withUnionStyle(2)
        builder.withTextButtonStyle(2)
        window.setButton(builder.build())
        // Made non-cancelable before showing, leaving the two buttons as the way to close the
        // popup.
        window.setCancelable(false)
        window.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is logged, whatever its request code.
        DriverLogger.getInstance().logPush("Sug finish with result code: $resultCode")
        //Sug搜索结果回调
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (data == null) {
                DriverLogger.getInstance().logPush("Result data is null")
                return
            }
            // A missing extra, or one that is not a POI, ends handling without saving or logging.
            val poi = data.getSerializableExtra("params_poi") as? POI ?: return
            // The POI's display name, address, latitude and longitude become the new go-home
            // destination through the view model.
            goHomeSettingViewModel.saveAddress(AddrInfo(poi.displayName, poi.address, poi.lat, poi.lng))
        }
    }

}
