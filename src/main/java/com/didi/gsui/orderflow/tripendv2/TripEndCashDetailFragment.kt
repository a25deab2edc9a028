/*
 * Shows the trip-end cash payment screen and routes the driver either to finish the order or to
 * the cash-change and compensation flows. createView binds every view first and then observes two
 * LiveData streams on the activity-scoped TripEndViewModel. tripEndDetail fills in the amount,
 * coupon and detail link, and picks either the primary change panel or the plain button group.
 * cashBackEnabled picks the compensation panel, the online-change entry or the disabled entry
 * according to its state. Clicks either advance the view model's scene state or call the
 * CompensationCallback, which needs tripAmount and moneyUnit from the fee split first. Page resume
 * and hide callbacks, counted by hideCount, track exposure and stay time.
 */
package com.didi.gsui.orderflow.tripendv2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.didi.apollo.switches.ApolloConfig
import com.didi.gsui.orderflow.tripendv2.callback.CompensationCallback
import com.didi.gsui.orderflow.tripendv2.entity.CashBackChecker
import com.didi.gsui.orderflow.tripendv2.entity.CashBackEnabledResponse
import com.didi.gsui.orderflow.tripendv2.entity.TripEndChecks
import com.didi.gsui.orderflow.tripendv2.utils.lazyUnsynchronized
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.sdk.app.AppConfig
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didichuxing.driver.sdk.mvp.MvpView
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.guide.helper.GuideHelper
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter
import com.didiglobal.service_api.bridge.SessionStatsWrapper
import com.didiglobal.ui.tips.TipsPopupWindow
import com.didiglobal.ui.utils.SpanTextBuilder
import com.didiglobal.ui.widget.GlobalButton
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didiglobal.ui.widget.GlobalWebImageView
import com.global.didi.elvish.CurrencyFormatter

/**
 * The constructor's callback is kept in compensationCallback and is the only way the change and
 * other-amount clicks open the compensation flow; the presenter comes from createPresenterGroup.
 */
open class TripEndCashDetailFragment(tripEndV2Activity: CompensationCallback) : BaseFragment<TripEndCashDetailPresenterGroup>(), MvpView<View> {
    companion object

    /**
     * The view model is scoped to the activity, so it is shared with the activity's other
     * fragments; the lazy getter first runs in createView, where requireActivity needs the
     * fragment attached.
     */
    private val viewModel by lazyUnsynchronized {
        ViewModelProvider(requireActivity()).get(TripEndViewModel::class.java)
    }

    override fun createPresenter(): TripEndCashDetailPresenterGroup {
        return createPresenterGroup()
    }

    /**
     * Protected, so a subclass can reuse it; it passes the hosting activity and this fragment's
     * arguments bundle, which may be null.
     */
    protected fun createPresenterGroup(): TripEndCashDetailPresenterGroup {
        return TripEndCashDetailPresenterGroup(requireActivity(), arguments)
    }

    /**
     * Views of the compensation panel that showCompensation fills in; they are bound in createView
     * before any observer can call it.
     */
    private lateinit var onlineChangeCompensationLayout: LinearLayout
    private lateinit var onlineChangeCompensationHint: TextView
    private lateinit var onlineChangeCompensationPriceBtn: GlobalButton
    private lateinit var onlineChangeCompensationOtherPriceBtn: GlobalButton

    /**
     * Wall-clock milliseconds when the primary change panel was last shown; 0 means it was never
     * shown, and onPageHide then skips the stay-time report.
     */
    private var changeShownTime = 0L
    /**
     * Seconds, not milliseconds: onPageHide subtracts it from the current seconds, so a resume at
     * 1000 s and a hide at 1045 s report time 45.
     */
    private var resumeTime = 0L

    private var compensationCallback: CompensationCallback = tripEndV2Activity
    /**
     * Counts onPageHide calls. While it is 0 the first exposure is tracked by the cashBackEnabled
     * observer, and after that by onPageResume.
     */
    private var hideCount = 0

    /**
     * Views are looked up inside apply before either observer is registered, because both
     * observers and every show method use these lateinit fields.
     */
    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View? = inflater?.inflate(R.layout.layout_trip_end_v2_cashier_detail, container, false)?.apply {
            titleHelpCenter = findViewById(R.id.title_help_center)
            payIcon = findViewById(R.id.pay_icon)
            payText = findViewById(R.id.pay_text)
            payMoney = findViewById(R.id.pay_money)
            payCouponText = findViewById(R.id.pay_coupon_text)
            payDivider = findViewById(R.id.pay_divider)
            payDetail = findViewById(R.id.pay_detail)
            buttonGroup = findViewById(R.id.button_group)
            rlOnlineChange = findViewById(R.id.rl_detail_v2_online_charge)
            btnOnlineChangeLeft = findViewById(R.id.iv_detail_v2_left)
            tvOnlineChangeText = findViewById(R.id.tv_detail_v2_text)
            btnOnlineChangeNext = findViewById(R.id.iv_detail_v2_right)
            btnOnlineChangeRetry = findViewById(R.id.ll_driver_change_unavailable)
            rlDetail = findViewById(R.id.rl_online_charge_2)
            tvDetail = findViewById(R.id.tv_online_charge_2_text)
            btnDetail = findViewById(R.id.iv_online_charge_2_right)
            rlOnlineChangeNew = findViewById(R.id.rl_detail_v2_online_change_new)
            btnOnlineChangeEntryNew = findViewById(R.id.tv_detail_v2_text_new)
            changeLayout = findViewById(R.id.cash_change_layout)
            changeHint = findViewById(R.id.cash_change_hint)
            orderPriceBtn = findViewById(R.id.order_price)
            orderPriceBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
            changeEntryBtn = findViewById(R.id.change_entry)
            changeEntryBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_SUB)

            onlineChangeCompensationLayout = findViewById(R.id.online_change_comp_layout);
            onlineChangeCompensationHint = findViewById(R.id.online_change_comp_hint)
            onlineChangeCompensationPriceBtn = findViewById(R.id.online_change_comp_price)
            onlineChangeCompensationPriceBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_MAIN)
            onlineChangeCompensationOtherPriceBtn = findViewById(R.id.online_change_comp_other_price)
            onlineChangeCompensationOtherPriceBtn.setButtonStyle(GlobalButton.GLOBAL_DRIVER_STYLE_SUB)
        }
        // The remote switch is read once per view creation and picks between the new and old
        // online-change entries; newChangeFlag carries the same choice as "1" or "0" for
        // compensation and tracking.
        this.isNewOnlineChange = ApolloConfig.getInstance().isDriverOnlineChangeTreatment
        this.newChangeFlag = if (this.isNewOnlineChange) "1" else "0"

        // The popup is created once per view, shown by scheduleTip, dismissed by the entry clicks
        // and released in onViewDestroyed.
        val changeTip = TipsPopupWindow(requireActivity())
        changeTip.setText(resources.getString(R.string.tripend_v2_online_change_tips))
        changeTip.setOnTipClickListener()
        changeTip.isFocusable = true
        this.changeTips = changeTip

        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; each emission
        // sets every text and listener again and replaces the previous listeners.
        viewModel.tripEndDetail.observe(viewLifecycleOwner) {
            // A detached fragment has no context, so the emission is dropped and the views are
            // left as they were.
            val context = this.context?: return@observe;
            this.titleHelpCenter.setText(R.string.title_help_txt)
            this.titleHelpCenter.setOnClickListener {
                OmegaEventTracker.reportEndMore(viewModel.orderId)
                OmegaEventTracker.reportCashCompletedHelpClick(viewModel.orderId)
                trackWithParams("ibt_gd_cashpage_help_ck", null)
                // Opens the help web page with the current session key and the order id as its
                // query string.
                WebUtils.openWebView(context, "", SessionStatsWrapper.getInstance().getSessionKey(), "orderId=" + viewModel.orderId, false)
            }

            val detail = it?.data?.orderDetail
            ImageLoader.loadImage(this.activity, payIcon, detail?.payIcon)
            val orderAmount = detail?.actualPayFee?.feeStringDifen
            // A missing fee gives an empty text here and in the tracked "amount" parameter.
            orderAmountFormatted = orderAmount ?: ""
            payText.setText(detail?.payText)
            payMoney.setText(orderAmount)
            val feeSplit = detail?.actualPayFee?.feeSplit
            // The first element of feeSplit is the currency unit and the second is the amount.
            // tripAmount and moneyUnit are lateinit and are set only when both are present.
            // Without them, the change and compensation clicks open nothing.
            if (feeSplit != null && feeSplit.size > 1) {
                moneyUnit = feeSplit.first()
                tripAmount = CurrencyFormatter.DistanceFormatter.getInstance().format(feeSplit[1], 0.0).toString()
                // The unit is resized only when the displayed amount text contains it, so an
                // amount shown without the unit keeps its default styling.
                if (orderAmount != null && orderAmount.contains(moneyUnit)) {
                    SpanTextBuilder.with(context, orderAmount)
                        .select(moneyUnit).textSize(35).into(payMoney)
                }
            }

            val couponText = detail?.payCouponText
            // Only the first coupon text is shown; a null or empty list hides both the coupon line
            // and its divider.
            if (couponText != null && couponText.isNotEmpty()) {
                payCouponText.visibility = View.VISIBLE
                payDivider.visibility = View.VISIBLE
                payCouponText.setText(couponText[0])
            } else {
                payCouponText.visibility = View.GONE
                payDivider.visibility = View.GONE
            }
            payDetail.setText(R.string.GDriver_progress_For_details_cAHf)
            // The cost detail link is hidden only for group orders that are not special orders.
            if (viewModel.isGroupOrder && !viewModel.isSpecialOrder) {
                payDetail.visibility = View.GONE
            } else {
                payDetail.visibility = View.VISIBLE
            }
            payDetail.setOnClickListener {
                OmegaEventTracker.reportCashCompletedDetailsClick(viewModel.orderId) //跳转到详情页
                trackWithParams("ibt_gd_cashpage_detail_ck", null)
                OmegaEventTracker.reportEndArrow(viewModel.orderId)
                val orderCostDetailUrl = "oid=" + viewModel.orderId
                WebUtils.openWebView(activity, TextUtil.getStringFrom(activity, R.string.order_cost_detail_check), AppConfig.getInstance().authUrl, orderCostDetailUrl, false)
            }

            // Once set to 1, extraFeeFlag stays 1 for the view's life, because no later emission
            // sets it back to 0.
            if (detail?.isShowExtraTitle == true) {
                this.extraFeeFlag = 1
            }

            // When the primary change is enabled, the change panel replaces the button group. Its
            // two buttons either finish with the order amount or open compensation with flag "1"
            // on the old API.
            if (TripEndChecks.isPrimaryEnabled(detail)) {
                //change entry
                changeLayout.setVisible(true)
                this.buttonGroup.setVisible(false)
                changeHint.text = detail?.cashChange?.changeUserTips
                orderPriceBtn.text = orderAmount
                orderPriceBtn.setOnClickListener {
                    // Advancing the view model's scene state is how the order is completed with
                    // the shown amount.
                    viewModel.advanceSceneState()
                    trackWithParams("ibt_gd_cashpage_btn_ck", hashMapOf("tab" to 2))
                    OmegaEventTracker.reportChangeFinishCashClick() //点击使用订单金额支付
                }
                changeEntryBtn.text = detail?.cashChange?.changeBtnText
                // Posting waits until the button has been laid out so the guide tip can anchor to
                // it; the context is checked again because the view may detach before the post
                // runs.
                changeEntryBtn.post {
                    val context = this.context ?: return@post
                    changeEntryTips =
                        GuideHelper.getInstance().showTips(context, changeEntryBtn, detail?.cashChange?.changeBtnTips)
                    changeEntryTips?.setOnDismissListener {
                        OmegaEventTracker.reportChangeFinishWindowClose()
                    }
                }
                changeEntryBtn.setOnClickListener {
                    trackWithParams("ibt_gd_cashpage_btn_ck", hashMapOf("tab" to 1))
                    openCompensation("1", false)
                    changeEntryTips?.dismiss()
                    OmegaEventTracker.reportChangeFinishOtherAmountClick() //选择其他兑换金额
                }
                // orderType 2 and the start time are overwritten on every emission that takes this
                // branch, so the stay time counts from the latest one.
                this.orderType = 2
                this.changeShownTime = System.currentTimeMillis();
                OmegaEventTracker.reportChangeFinishPageShow()
            } else {
                changeLayout.setVisible(false)
                this.buttonGroup.setVisible(true)
            }

            // Set on every emission whichever branch ran, but the group is only visible when the
            // primary change is not enabled.
            buttonGroup.button1Listener = View.OnClickListener {
                trackWithParams("ibt_gd_cashpage_btn_ck", hashMapOf("tab" to 2))
                OmegaSDKAdapter.trackEvent("ibt_gd_cashcompleted_completed_ck")
                changeEntryTips?.dismiss()
                viewModel.advanceSceneState()
            }
        }

        // States are checked in the order three, two, one and the first match wins, setting
        // orderType 3, 2 or 1 for later tracking. State zero or an unmatched state leaves the
        // views and orderType unchanged.
        viewModel.cashBackEnabled.observe(viewLifecycleOwner) { it ->
            val enabledData = it?.data
            if (CashBackChecker.isStateThree(enabledData)) {
                this.showCompensation(enabledData)
                this.orderType = 3
            } else if (CashBackChecker.isStateTwo(enabledData)) {
                this.showNewOnlineChange(enabledData)
                this.orderType = 2
            } else if (CashBackChecker.isStateOne(enabledData)) {
                this.showOnlineChangeEntry(enabledData)
                this.orderType = 1
            } else if (CashBackChecker.isStateZero(enabledData)) {
                // Do nothing
            }
            // Reported on every emission, with an empty order id and possibly a null state when
            // either is missing.
            OmegaEventTracker.reportOnlineChangeEnterPage(this.viewModel.orderId ?: "", enabledData?.state, this.newChangeFlag)
            // Only before the first hide, so the first exposure and its start time come from the
            // first data; onPageResume covers later ones.
            if (this.hideCount == 0) {
                trackWithParams("ibt_gd_cashpage_sw", null)
                this.resumeTime = TimeUtils.getCurrentTimeSeconds()
            }
        }

        OmegaSDKAdapter.trackEvent("ibt_gd_cashcompleted_pv_ck")
        return root
    }

    /**
     * Skipped until the page has been hidden once, so the first appearance is not tracked twice
     * with the cashBackEnabled observer.
     */
    override fun onPageResume() {
        super.onPageResume()
        if (this.hideCount != 0) {
            this.trackWithParams("ibt_gd_cashpage_sw", null)
            this.resumeTime = TimeUtils.getCurrentTimeSeconds()
        }
    }

    /**
     * Reports seconds since the last recorded exposure and, if the change panel was shown,
     * milliseconds since it appeared; then increments hideCount so later resumes track exposure.
     */
    override fun onPageHide() {
        super.onPageHide()
        this.trackWithParams("ibt_gd_cashpage_time_sw", hashMapOf<String, Any>(
            "time" to (TimeUtils.getCurrentTimeSeconds() - this.resumeTime)
        ))
        if (this.changeShownTime != 0L) OmegaEventTracker.reportChangeFinishStayTime(System.currentTimeMillis() - this.changeShownTime);
        this.hideCount++
    }

    /**
     * The popup is dismissed and released before the base teardown so it does not stay attached
     * after the view is gone.
     */
    override fun onViewDestroyed() {
        changeTips?.dismiss()
        changeTips = null
        super.onViewDestroyed()
    }

    /** Opens the compensation page for the trip's amount; nothing opens before the fee split set it. */
    private fun openCompensation(isOnlineChangeV2: String, newCompensationApi: Boolean) {
        if (::tripAmount.isInitialized && ::moneyUnit.isInitialized) {
            compensationCallback.showCompensation(tripAmount.toDouble(), moneyUnit, isOnlineChangeV2, newCompensationApi)
        }
    }

    /**
     * State three. Paying the order amount advances the scene state, while "other amounts" opens
     * compensation with newChangeFlag on the new API.
     */
    private fun showCompensation(enabledData: CashBackEnabledResponse.EnabledData?) {
        onlineChangeCompensationLayout.setVisible(true)
        onlineChangeCompensationHint.setText(resources.getString(R.string.GDriver_optimization_How_much_BQyH))
        onlineChangeCompensationPriceBtn.text = orderAmountFormatted
        onlineChangeCompensationPriceBtn.setOnClickListener {
            trackWithParams("ibt_gd_cashpage_btn_ck", hashMapOf<String,Any>("tab" to 2))
            OmegaEventTracker.reportCashOrderConfirmClick(viewModel.orderId, orderAmountFormatted)
            viewModel.advanceSceneState()
        }
        onlineChangeCompensationOtherPriceBtn.text = resources.getString(R.string.GDriver_optimization_Other_amounts_lRfL)
        onlineChangeCompensationOtherPriceBtn.setOnClickListener {
            trackWithParams("ibt_gd_cashpage_btn_ck" , hashMapOf<String,Any>("tab" to 1))
            OmegaEventTracker.reportCashOrderOtherAmountClick(viewModel.orderId)
            openCompensation(this.newChangeFlag, true)
        }
        OmegaEventTracker.reportCompensationEnterPage(viewModel.orderId ?: "", enabledData?.state)
    };


    /**
     * State two. The tip is scheduled first, then the new or old entry is made clickable to open
     * compensation on the old API.
     */
    private fun showNewOnlineChange(enabledData: CashBackEnabledResponse.EnabledData?) {
        this.scheduleTip()
        if (this.isNewOnlineChange) {
            rlOnlineChangeNew.setVisible(true)
            rlOnlineChangeNew.setOnClickListener {
                OmegaEventTracker.reportCashOrderOnlineChangeClick(viewModel.orderId)
                changeTips?.dismiss()
                trackWithParams("ibt_gd_cashpage_btn_ck", hashMapOf<String,Any>("tab" to 1))
                openCompensation(this.newChangeFlag, false)
            }
            this.updateEntryText()
            // A pending tip set by markTipPending is used only here, in the new variant. It is
            // cleared, the popup is dismissed and compensation opens at once without a click.
            if (pendingTip) {
                pendingTip = false
                changeTips?.dismiss()
                openCompensation(this.newChangeFlag, false)
            }
        } else {
            rlOnlineChange.setVisible(true)
            rlOnlineChange.setBackgroundResource(R.drawable.bg_driver_change_enabled_corner_all)
            rlOnlineChange.setOnClickListener {
                OmegaEventTracker.reportCashOrderOnlineChangeClick(viewModel.orderId)
                changeTips?.dismiss()
                openCompensation(this.newChangeFlag, false)
            }
            btnOnlineChangeLeft.setImageResource(R.drawable.driver_change_enabled_left_on)
            tvOnlineChangeText.setTextColor(Color.parseColor("#FFFFFF"))
            tvOnlineChangeText.alpha = 1f
        }
    }

    /**
     * State one. The new variant opens the wallet's online-change web page. The old variant shows
     * a dimmed entry with a retry row and a link to the detail page.
     */
    private fun showOnlineChangeEntry(enabledData: CashBackEnabledResponse.EnabledData?) {
        this.scheduleTip()
        val detailUrl = baseUrl + enabledData?.relativeDetailLink
        if (this.isNewOnlineChange) {
            rlOnlineChangeNew.setVisible(true)
            rlOnlineChangeNew.setOnClickListener {
                trackWithParams("ibt_gd_cashpage_btn_ck" , hashMapOf<String,Any>("tab" to 1))
                WebUtils.openWebView(context, newOnlineChangeUrl, true)
            }
            this.updateEntryText()
        } else {
            rlOnlineChange.setVisible(true)
            rlOnlineChange.setBackgroundResource(R.drawable.bg_driver_change_enabled_corner_top)
            btnOnlineChangeNext.setVisible(false)
            btnOnlineChangeRetry.setVisible(true)
            // Retry asks the view model for cashBackEnabled again and hides the entry and detail
            // rows, so the next emission decides what to show.
            btnOnlineChangeRetry.setOnClickListener {
                viewModel.fetchCashBackEnabled()
                btnOnlineChangeNext.setVisible(true)
                btnOnlineChangeRetry.setVisible(false)
                rlOnlineChange.setVisible(false)
                rlDetail.setVisible(false)
            }
            btnOnlineChangeLeft.setImageResource(R.drawable.driver_change_enabled_left_off)
            tvOnlineChangeText.setTextColor(Color.parseColor("#FFFFFF"))
            tvOnlineChangeText.alpha = 0.6f
            rlDetail.setVisible(true)
            tvDetail.setOnClickListener {
                WebUtils.openWebView(context, detailUrl, false)
            }
            btnDetail.setOnClickListener {
                WebUtils.openWebView(context, detailUrl, false)
            }
        }
    }

    /**
     * Remote variants 1, 2 and 3 pick one of three entry texts; any other value keeps the text
     * from the layout.
     */
    private fun updateEntryText() {
        val changeButtonText = ApolloConfig.getInstance().tripEndButtonTextVariant
        if (changeButtonText == 1) {
            btnOnlineChangeEntryNew.setText(R.string.GDriver_Change_Find_zero_MnIT)
        } else if (changeButtonText == 2) {
            btnOnlineChangeEntryNew.setText(R.string.GDriver_Change_Looking_for_vMaz)
        } else if (changeButtonText == 3) {
            btnOnlineChangeEntryNew.setText(R.string.GDriver_Change_Not_enough_CRlh)
        }
    }

    // Shows the online change tip at most maxRetry times in total
    private fun scheduleTip() {
        // While a tip is pending, nothing is counted or shown, because the next state-two render
        // opens compensation directly.
        if (this.pendingTip) {
            return;
        }
        // The count is kept in preferences, so the cap applies across screens and launches. For
        // example, a stored 2 becomes 3 and the tip shows, and the next call sees 3 and returns.
        var showCount = ImConfigPreferences.getInstance().getInt(
            ImConfigPreferences.ONLINE_CHANGE_TIPS_KEY,
            0
        );
        if (showCount == maxRetry) {
            return;
        }
        // The count is saved before the posted show runs, so a tip whose post never runs still
        // counts.
        showCount++;
        ImConfigPreferences.getInstance()
            .putInt(ImConfigPreferences.ONLINE_CHANGE_TIPS_KEY, showCount);
        // The new entry gets the tip centred above it plus a spoken prompt. The old entry gets it
        // above its end edge, with no speech.
        if (isNewOnlineChange) {
            rlOnlineChangeNew.post {
                changeTips?.showAboveCenter(rlOnlineChangeNew, 0, 0)
            }
            TtsManager
                .speak(resources.getString(R.string.GDriver_Change_This_trip_JpFn));
        } else {
            rlOnlineChange.post {
                changeTips?.showAboveEnd(rlOnlineChange, 0, 0)
            }
        }
    }

    /**
     * Called from outside this class; it makes scheduleTip do nothing and makes the next
     * new-variant state-two render open compensation on its own.
     */
    fun markTipPending() {
        this.pendingTip = true
    }


    /**
     * Prefix for the relative detail link of state one, joined by plain string concatenation.
     */
    private val baseUrl = "https://pages.ridehail.example"
    private val newOnlineChangeUrl = "https://pages.ridehail.example/pay_intl_driver/wallet_home/wallet_home.html#/newOnlineChange";
    /**
     * The total number of times scheduleTip may show the tip, counted in preferences.
     */
    private val maxRetry = 3

    private lateinit var titleHelpCenter: TextView
    private lateinit var payIcon: GlobalWebImageView
    private lateinit var payText: TextView
    private lateinit var payMoney: TextView
    private lateinit var payCouponText: TextView
    private lateinit var payDivider: View
    private lateinit var payDetail: TextView
    private lateinit var buttonGroup: GlobalButtonGroup
    private lateinit var rlOnlineChange: RelativeLayout
    private lateinit var btnOnlineChangeLeft: ImageView
    private lateinit var tvOnlineChangeText: TextView
    private lateinit var btnOnlineChangeNext: ImageView
    private lateinit var btnOnlineChangeRetry: RelativeLayout
    private lateinit var rlDetail: RelativeLayout;
    private lateinit var tvDetail: TextView;
    private lateinit var btnDetail: ImageView;
    private lateinit var rlOnlineChangeNew: RelativeLayout
    private lateinit var btnOnlineChangeEntryNew: TextView
    private lateinit var changeLayout: LinearLayout
    private lateinit var changeHint: TextView
    private lateinit var orderPriceBtn: GlobalButton
    private lateinit var changeEntryBtn: GlobalButton
    /**
     * Nullable so onViewDestroyed can drop the popup; it is null again after the view is
     * destroyed.
     */
    private var changeTips: TipsPopupWindow? = null
    /**
     * Set from the guide helper's result when the change button is posted, which may be null; the
     * later dismiss calls are null-safe.
     */
    private var changeEntryTips: TipsPopupWindow? = null
    /**
     * moneyUnit and tripAmount are set only together, from a fee split with at least two elements;
     * openCompensation checks both before use.
     */
    private lateinit var moneyUnit: String
    private lateinit var tripAmount: String
    /**
     * Set on each tripEndDetail emission, to an empty string when the fee is missing; read by
     * baseParams and the compensation panel.
     */
    private lateinit var orderAmountFormatted: String

    /**
     * Flag values set per view or per emission and carried into every tracked event: orderType 1
     * to 3 for the shown entry, extraFeeFlag 0 or 1, and pendingTip set by markTipPending.
     */
    private var isNewOnlineChange = false
    private var newChangeFlag: String = ""
    private var orderType: Int = 0
    private var extraFeeFlag = 0;
    private var pendingTip = false;


    /**
     * Starts from the base parameters and overlays changedParams, so a key given by the caller,
     * such as "tab", is added and any matching base key is replaced.
     */
    private fun trackWithParams(key: String, changedParams: Map<String, Any>?) {
        val params = baseParams()
        changedParams?.let {
            params.putAll(it)
        }
        OmegaSDKAdapter.trackEvent(key, params)
    }

    /**
     * A new map is built on each call, so putAll in trackWithParams never changes another event's
     * parameters; page_id is always 0.
     */
    private fun baseParams(): HashMap<String, Any?> {
        return hashMapOf<String, Any?>(
            "type" to this.orderType,
            "amount" to this.orderAmountFormatted,
            "is_extrafee" to this.extraFeeFlag,
            "page_id" to 0
        )
    }
}
