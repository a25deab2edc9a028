/*
 * Shows a staying-area card in order settings with an on/off switch, a description or info icon,
 * the fence count when on, and the time left. The view model is shared through the activity.
 * onResume asks it to submit the staying area, and updateView draws every value its LiveData
 * emits. The switch listener resets the area, shows a toast, opens a confirmation popup or routes
 * to area selection. The checked state itself is set in updateView from the model's fence list,
 * and clicks and card shows are tracked through OmegaUtil.
 */
package com.didiglobal.driver.gsui.ordersettingV2.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.drouter.api.DRouter
import com.didi.map.sug.util.DisplayUtil
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.component.stayingarea.StayingAreaManager
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.gsui.ordersettingV2.OrderSettingManager
import com.didiglobal.driver.gsui.ordersettingV2.model.AddrInfo
import com.didiglobal.driver.gsui.ordersettingV2.model.StayingAreaSettingModel
import com.didiglobal.driver.gsui.ordersettingV2.viewmodel.StayingAreaSettingViewModel
import com.didiglobal.driver.ui.InterceptableSwitch
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.kotlinext.getColor
import com.didiglobal.kotlinext.getDrawable
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.global.didi.elvish.CurrencyFormatter

class StayingAreaSettingFragment : Fragment() {

    private lateinit var viewModel: StayingAreaSettingViewModel
    private lateinit var rootLayout: View
    private lateinit var iconView: ImageView
    private lateinit var titleText: TextView
    private lateinit var infoIcon: ImageView
    private lateinit var newFlag: View
    private lateinit var switchView: InterceptableSwitch
    private lateinit var descLayout: View
    private lateinit var descText: TextView
    private lateinit var stayingAreaLayout: View
    private lateinit var stayingAreaCountText: TextView
    private lateinit var timeLeftText: TextView

    /**
     * Set from the model's stayRegions in updateView and opened by both the info icon and the
     * description layout. It is null until the first update.
     */
    private var webUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares one instance with anything else in the
        // same activity that asks for this class.
        viewModel = ViewModelProvider(requireActivity()).get(StayingAreaSettingViewModel::class.java)
        // Registered before any view exists. LiveData only delivers once the fragment is started,
        // which comes after onViewCreated, so the lateinit views are assigned by the time
        // updateView runs.
        viewModel.stayingAreaLiveData.observe(this, Observer {
            updateView(it)
        })
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_staying_area_setting, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(R.id.root_layout)
        iconView = view.findViewById(R.id.stayingarea_setting_icon)
        titleText = view.findViewById(R.id.stayingarea_setting_title)

        infoIcon = view.findViewById(R.id.stayingarea_setting_more)
        infoIcon.setOnClickListener {
            // The last argument separates the two entry points to the same page: 2 for this info
            // icon and 1 for the description layout below.
            OmegaUtil.trackClick(
                    "ibt_gd_stayingarea_switch_page_use_interpretation_ck",
                    "use_interpretation",
                    2)
            WebUtils.openWebView(activity, webUrl, false)
        }

        newFlag = view.findViewById(R.id.stayingarea_setting_new_flag)
        switchView = view.findViewById(R.id.stayingarea_setting_switch)
        switchView.setOnSwitchListener {

            // The tracked value is 2 when the switch is on at click time and 1 when it is off.
            OmegaUtil.trackClick("ibt_gd_stayingarea_switch_page_card_icon_ck",
                    "icon",
                    if (switchView.isChecked) 2 else 1)
            // When fences already exist, the click only resets the staying area. Every branch of
            // this listener returns true.
            if (StayingAreaManager.getInstance().hasFences()) {
                viewModel.resetStayingArea()
                return@setOnSwitchListener true
            }

            // A null model or a null restTime fails the == 0 test and goes on to the address
            // check.
            val swDetail = viewModel.stayingAreaLiveData.value
            if (swDetail?.restTime == 0) {
                OmegaUtil.trackShow(
                        "ibt_gd_stayingarea_switch_page_time_exhaust_toast_sw",
                        "time_exhaust_toast")
                ToastUtils.showLongToastImmediate(getString(R.string.GDriver_Area_Available_today_hqbV))
            } else {
                // hasAddress gives a nullable Boolean, so null is handled like false and routes
                // straight to selection.
                if (OrderSettingManager.instance.hasAddress() == true) {
                    showContinuePopup()
                } else {
                    DRouter.build("unidriver://stayingArea/selected").start()
                }
            }
            return@setOnSwitchListener true
        }

        descLayout = view.findViewById(R.id.stayingarea_setting_desc_layout)
        descLayout.setOnClickListener {
            OmegaUtil.trackClick(
                    "ibt_gd_stayingarea_switch_page_use_interpretation_ck",
                    "use_interpretation",
                    1)
            WebUtils.openWebView(activity, webUrl, false)
        }
        descText = view.findViewById(R.id.stayingarea_setting_desc)

        stayingAreaLayout = view.findViewById(R.id.stayingarea_setting_staying_area)
        stayingAreaLayout.setOnClickListener {
            OmegaUtil.trackClick("ibt_gd_stayingarea_switch_page_modify_ck", "modify_icon")
            DRouter.build("unidriver://stayingArea/selected").start()
        }
        stayingAreaCountText = view.findViewById(R.id.stayingarea_setting_tv_staying_area_count)

        timeLeftText = view.findViewById(R.id.stayingarea_setting_time_left)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the selection route. The result reaches
        // the card through stayingAreaLiveData.
        viewModel.submitStayingArea()
    }

    private fun updateView(model: StayingAreaSettingModel?) {
        // A null model leaves every view as it was.
        if (model == null) return

        OmegaUtil.trackShow("ibt_gd_stayingarea_switch_page_card_sw",
                "biz_card",
                "switch_card")

        webUrl = model.stayRegions?.url

        // Null fence info counts as empty, which turns the switch off and hides the count row.
        val fenceInfo = model.fenceInfo ?: listOf()

        setVisible(rootLayout, true)

        // staying area desc
        if (StayingAreaManager.getInstance().isNewFlagShown) {
            setVisible(newFlag, false)
            setVisible(infoIcon, true)
            setVisible(descLayout, false)
        } else {
            // First display only: shows the flag and the description, then marks the flag shown,
            // so every later update, even on this screen, takes the branch above with the info
            // icon.
            setVisible(newFlag, true)
            setVisible(infoIcon, false)
            setVisible(descLayout, true)
            descText.text = model.stayRegions?.desc
            StayingAreaManager.getInstance().markNewFlagShown()
        }

        // switch view
        switchView.isChecked = fenceInfo.isNotEmpty()

        // staying area settings
        if (switchView.isChecked) {
            iconView.setImageDrawable(getDrawable(R.drawable.icon_order_setting_stayingarea_enable))
            titleText.setTextColor(getColor(R.color.driver_color_underline))

            // For example, three fences fill the count string with "3".
            setVisible(stayingAreaLayout, true)
            stayingAreaCountText.text =
                    getString(R.string.GDriver_Area__amount_AgKe, fenceInfo.size.toString())
        } else {
            iconView.setImageDrawable(getDrawable(R.drawable.icon_order_setting_stayingarea))
            titleText.setTextColor(getColor(R.color.driver_color_common_bold_black))

            setVisible(stayingAreaLayout, false)
        }

        // 加59再整除60，即把剩余秒数向上取整到整分钟
        val timeLeft = (model.restTime ?: 0) + 59
        // For example, restTime 61 gives 120 / 60 = 2, so formatDuration receives 120 seconds. A
        // restTime of 60 stays 60, and 0 gives 0.
        val amount = timeLeft / 60
        val amountStr = CurrencyFormatter.DistanceFormatter.getInstance().formatDuration(amount * 60, false)
        timeLeftText.text = amountStr
        // Only an exact 0 gets the black color. A null restTime is shown as zero but keeps the
        // highlight color.
        if (model.restTime != 0) {
            timeLeftText.setTextColor(getColor(R.color.driver_color_underline))
        } else {
            timeLeftText.setTextColor(
                    getColor(R.color.driver_color_common_bold_black))
        }
    }

    private fun showContinuePopup() {
        // Shows nothing when the fragment is not attached to an activity.
        val context = activity ?: return

        OmegaUtil.trackShow("ibt_gd_stayingarea_waybill_open_sw", "biz_card")

        val popup = BottomPopupWindow(context)
        popup.setTitleWithAction(true, getString(R.string.GDriver_Area_You_have_vbyG), false)
        val textView = GlobalTextView(context)
        textView.text = getString(R.string.GDriver_Area_Continue_to_vrrs)
        textView.setTextColor(resources.getColor(R.color.gray))
        textView.textSize = 16f
        // 16dp of horizontal padding converted to pixels for the screen density, with no vertical
        // padding.
        textView.setPadding(
                DisplayUtil.dp2px(context, 16f),
                0,
                DisplayUtil.dp2px(context, 16f),
                0)
        popup.setContentView(textView)

        val builder = GlobalButtonGroup.GlobalButtonGroupBuilder(context)
        builder.setButton1Text2(getString(R.string.GDriver_Area_Continue_to_ayHt))
        // Confirm calls submitGoHomeAddress with the AddrInfo built here before opening the
        // selection route, then closes the popup.
        builder.setButton1Listener2 {
            OmegaUtil.trackClick("ibt_gd_stayingarea_waybill_open_confirm_ck", "confirm_icon")
            OrderSettingManager.instance
                    .submitGoHomeAddress(AddrInfo("", "", 0.0, 0.0))
            DRouter.build("unidriver://stayingArea/selected").start()
            popup.dismiss()
        }
        builder.setButton2Text2(getString(R.string.cancel))
        builder.setButton2Listener2 {
            OmegaUtil.trackClick("ibt_gd_stayingarea_waybill_open_cancel_ck", "cancel_icon")
            popup.dismiss()
        }
        builder.withUnionStyle(2)
        builder.withTextButtonStyle(2)
        popup.setButton(builder.build())
        // Made non-cancelable, and both buttons dismiss it themselves.
        popup.setCancelable(false)
        popup.show()
    }

}
