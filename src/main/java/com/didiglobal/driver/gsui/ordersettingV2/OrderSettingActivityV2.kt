/*
 * Hosts one of three screens picked by the PARAM_PAGE_TYPE intent extra: order settings, go-home
 * settings or staying-area settings. Any other value, or no extra, closes the activity at once.
 * Each setup method gets its own ViewModel from the activity's ViewModelProvider, points its
 * resultLiveData at the shared observer, sets the title bar and adds its fragment to a FrameLayout
 * built in code. The observer turns ViewState values into loading-dialog and toast calls and
 * closes the page on Finished. showDialog shows text in a bottom popup whose confirm button may
 * open a web page.
 */
package com.didiglobal.driver.gsui.ordersettingV2

import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.viewstate.NightModeTarget
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.gsui.ordersettingV2.view.GoHomeSettingFragment
import com.didiglobal.driver.gsui.ordersettingV2.view.OrderSettingFragmentV2
import com.didiglobal.driver.gsui.ordersettingV2.view.StayingAreaSettingFragment
import com.didiglobal.driver.gsui.ordersettingV2.viewmodel.GoHomeSettingViewModel
import com.didiglobal.driver.gsui.ordersettingV2.viewmodel.OrderSettingViewModel
import com.didiglobal.driver.gsui.ordersettingV2.viewmodel.StayingAreaSettingViewModel
import com.didiglobal.driver.order.filter.annotation.OrderFilterRule
import com.didiglobal.driver.order.filter.annotation.OrderFilteringPolicy
import com.didiglobal.driver.util.OmegaUtil
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.garvidor.didi.util.ScreenUtils

@OrderFilterRule(policy = OrderFilteringPolicy.DISCARD)
class OrderSettingActivityV2 : RawActivity() {

    companion object
    /**
     * Kept after onCreate so finish can tell whether the order-settings exit event should be
     * tracked.
     */
    private var pageType: String? =null
    override fun useLightTitleBar(): Boolean {
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frameLayout = FrameLayout(this)
        // This id is the container that every fragment transaction below adds into.
        frameLayout.id = R.id.order_setting_fragment_container
        setContentView(frameLayout)
        pageType = intent.getStringExtra("PARAM_PAGE_TYPE")
        when (pageType){
            "PARAM_PAGE_TYPE_ORDER_SETTING"->{
                getPageName()
            }
            "PARAM_PAGE_TYPE_GO_HOME_SETTING"->{
                onDismiss()
            }
            "PARAM_PAGE_TYPE_STAYING_AREA_SETTING"->{
                showStayingAreaSettingPage()
            }
            else->{
                finish()
            }
        }
    }

    /**
     * Builds the order settings screen and records its show event. Because this activity is the
     * owner, the observer stops getting updates once the activity is destroyed.
     */
    private fun getPageName() {
        val viewModel = ViewModelProvider(this).get(OrderSettingViewModel::class.java)

        viewModel.resultLiveData.observe(this, observer)

        // The title bar is nullable. Without it, the title and dark-mode setup are skipped, but
        // the fragment is still added.
        lightTitleBar?.let {
            val hthTitleBar = it
            hthTitleBar.setBackButtonVisible(true)
            hthTitleBar.setTitle(getString(R.string.GDriver_Ordersetting_Order_Settings_oFPY))
        }
        lightTitleBar?.let {
            DarkModeManager.instance.register(it, NightModeTarget(it),true)
        }
        // commitAllowingStateLoss lets the add go through even after state is saved, at the cost
        // of losing it if the activity is restored.
        supportFragmentManager.beginTransaction().add(R.id.order_setting_fragment_container, OrderSettingFragmentV2())
            .commitAllowingStateLoss()
        OmegaUtil.trackOrderSettingShow()
    }

    /**
     * Every finish path passes here, including Finished states and unknown page types. Only the
     * order settings page tracks the top-return exit.
     */
    override fun finish() {
        if (pageType == "PARAM_PAGE_TYPE_ORDER_SETTING") {
            OmegaUtil.trackTopReturnExit()
        }
        super.finish()
    }

    /**
     * Builds the go-home settings screen, with the same steps as the order settings one but its
     * own ViewModel, title and fragment.
     */
    private fun onDismiss() {
        val viewModel = ViewModelProvider(this).get(GoHomeSettingViewModel::class.java)
        viewModel.resultLiveData.observe(this, observer)
        val hthTitleBar = lightTitleBar
        hthTitleBar?.setBackButtonVisible(true)
        hthTitleBar?.setTitle(getString(R.string.GDriver_Ordersetting_home_ZJRd))
        lightTitleBar?.let {
            DarkModeManager.instance.register(it, NightModeTarget(it),true)
        }
        supportFragmentManager.beginTransaction().add(R.id.order_setting_fragment_container, GoHomeSettingFragment())
            .commitAllowingStateLoss()
        OmegaUtil.trackGoHomeDestinationShow()
    }

    /**
     * Builds the staying-area screen. Unlike the other two, it does not register the title bar
     * with DarkModeManager, and it records the go-home show event.
     */
    private fun showStayingAreaSettingPage(){
        val viewModel = ViewModelProvider(this).get(StayingAreaSettingViewModel::class.java)
        viewModel.resultLiveData.observe(this,observer)
        val hthTitleBar = lightTitleBar
        hthTitleBar?.setBackButtonVisible(true)
        hthTitleBar?.setTitle(getString(R.string.GDriver_Area_Stay_area_iEYQ))
        supportFragmentManager.beginTransaction().add(R.id.order_setting_fragment_container, StayingAreaSettingFragment())
            .commitAllowingStateLoss()
        OmegaUtil.trackGoHomeDestinationShow()
    }

    /**
     * Shared by all three ViewModels. As a property initialiser it runs at construction, so it
     * exists before onCreate calls observe with it.
     */
    private val observer = Observer<ViewState> { viewState ->
        when (viewState) {
            is ViewState.Loading2 -> showLoadingDialog()
            is ViewState.MessageState -> {
                hideLoadingDialog()
                // An empty message only hides the dialog, with no toast.
                if (viewState.msg.isNotEmpty())
                    ToastUtils.showMidToastText(viewState.msg)
            }
            is ViewState.Failed -> {
                hideLoadingDialog()
                // Null or empty error text hides the dialog without a toast.
                if (!viewState.errmsg.isNullOrEmpty())
                    ToastUtils.showLongToast(viewState.errmsg ?: "")
            }
            is ViewState.ErrorState -> {
                hideLoadingDialog()
                if (!viewState.msg.isNullOrEmpty())
                    ToastUtils.showLongToast(viewState.msg ?: "")
            }

            is ViewState.Finished -> {
                hideLoadingDialog()
                if (viewState.msg.isNotEmpty())
                    ToastUtils.showMidToastText(viewState.msg)
                // The toast is shown before finish, so it still appears as the page closes.
                finish()
            }
            else -> hideLoadingDialog()
        }
    }

    /**
     * 展示跳转框
     */
    fun showDialog(title: String?, text: String?, webUrl: String? = "") {
        // True only when text has at least one character. With no text, no popup appears and the
        // web page, if given, opens directly.
        if (!text.isNullOrEmpty()===true){
            // Popup and text view both take the dark-mode state at the moment the dialog is built.
            val dialog = BottomPopupWindow(this, DarkModeManager.instance.shouldApplyDarkMode())
            val tv = GlobalTextView(this)
            tv.textSize = 16f
            tv.gravity = Gravity.START
            tv.text = text
            tv.setFontStyle(4)
            // 16 dp of padding on each side, converted to pixels. Top and bottom stay 0.
            tv.setPadding(ScreenUtils.dpToPx(16f), 0, ScreenUtils.dpToPx(16f), 0)
            tv.setNightMode(DarkModeManager.instance.shouldApplyDarkMode())
            dialog.setTitle(title)
            dialog.setContentView(tv)
            dialog.setButton(
                GlobalButtonGroup.GlobalButtonGroupBuilder(this)
                    .withButton1Config(getString(R.string.confirm), {
                        // The popup is dismissed before any web page opens. With the default
                        // webUrl, confirm only closes it.
                        dialog.dismiss()
                        if (!webUrl.isNullOrEmpty()===true){
                            WebUtils.openWebView(this, webUrl, false);
                        }
                    }).build()
            )
            dialog.show()

        }else{
            if (!webUrl.isNullOrEmpty()===true){
                WebUtils.openWebView(this, webUrl, false);
            }
        }
    }
}
