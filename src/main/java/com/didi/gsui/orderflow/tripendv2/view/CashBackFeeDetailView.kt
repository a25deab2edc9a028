/*
 * Builds a popup body that shows a title, up to three fee rows and a confirm button and a return
 * button for a trip-end cash-back or compensation step, and reports display, click and stay-time
 * events to OmegaEventTracker. createView binds the rows, either from cashBackDetail or from
 * cashBackCompDetail, records the display time and sends the show event. createButtonGroup then
 * wires the buttons. In the new layout, the resultType set while binding decides the confirm flow.
 * That flow either calls the view model directly or opens a routed page through openHummerPage.
 * onDetach removes observers from both detail LiveData objects and resets them.
 */
package com.didi.gsui.orderflow.tripendv2.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback
import com.didi.gsui.orderflow.tripendv2.TripEndV2Activity
import com.didi.gsui.orderflow.tripendv2.callback.CompensationCallback
import com.didi.gsui.orderflow.tripendv2.entity.isCompensation
import com.didi.gsui.orderflow.tripendv2.entity.isOnlineChange
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didi.util.OmegaEventTracker
import com.didiglobal.driver.common.ui.ResourceUtils
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.ui.widget.GlobalButtonGroup
import com.didiglobal.ui.widget.globalButtonGroup
import java.io.Serializable

/**
 * Popup content that lists up to three fee rows and offers confirm and return buttons.
 * useNewLayout picks the data source: cashBackCompDetail when true, cashBackDetail when
 * false. It also picks the confirm flow.
 */
class CashBackFeeDetailView(
    private val viewModel: TripEndViewModel, private val isOnlineChangeV2: String, private val callback: CompensationCallback,
    private val useNewLayout: Boolean,
    private val driverInputAmount: String
) : BasePopupContent() {
    /**
     * Rows 1 to 3 each have a left label and a right value. Row 3 also has a middle slot that
     * shows only the compensation message.
     */
    private lateinit var msg1Left: GlobalTextView
    private lateinit var msg1Right: GlobalTextView
    private lateinit var msg2Left: GlobalTextView
    private lateinit var msg2Right: GlobalTextView
    private lateinit var msg3Left: GlobalTextView
    private lateinit var msg3MidCompensation: GlobalTextView
    private lateinit var msg3Right: GlobalTextView
    private lateinit var tvMain: GlobalTextView
    private lateinit var tvMainSub: GlobalTextView
    /**
     * Set after binding in createView. Both button listeners subtract it from the click time to
     * report how long the popup stayed open.
     */
    private var pageShownTime = 0L
    /**
     * Both buttons are read once, when the view is built, from popup.leftButton and
     * popup.rightButton. A later update to cashBackCompDetail does not change them.
     */
    private var primaryButton = viewModel.cashBackCompDetail.value?.data?.popup?.leftButton
    private var secondaryButton = viewModel.cashBackCompDetail.value?.data?.popup?.rightButton
    // "COMPENSATION" or "ONLINE_CHANGE", decides what the confirm button does in the new layout
    private var resultType = ""
    /**
     * Both are filled in by bindAndTrack and then reused by the click events, so they hold the
     * values from when the view was built.
     */
    private var tripTitle: String? = ""
    private var mainTitleText: String? = ""
    override fun createView(context: Context): View {
        val layoutView = LayoutInflater.from(context).inflate(com.didiglobal.driver.au.R.layout.layout_cash_back_fee_detail,null)
        tvMain = layoutView.findViewById(com.didiglobal.driver.au.R.id.title_main)
        tvMainSub = layoutView.findViewById(com.didiglobal.driver.au.R.id.title_main_sub)
        msg1Left = layoutView.findViewById(com.didiglobal.driver.au.R.id.msg_1_left)
        msg1Right = layoutView.findViewById(com.didiglobal.driver.au.R.id.msg_1_right)
        msg2Left = layoutView.findViewById(com.didiglobal.driver.au.R.id.msg_2_left)
        msg2Right = layoutView.findViewById(com.didiglobal.driver.au.R.id.msg_2_right)
        msg3Left = layoutView.findViewById(com.didiglobal.driver.au.R.id.msg_3_left)
        msg3MidCompensation = layoutView.findViewById(com.didiglobal.driver.au.R.id.msg_3_mid_compensation)
        msg3Right = layoutView.findViewById(com.didiglobal.driver.au.R.id.msg_3_right)
        // Both start hidden. bindV2Messages makes them visible again where it needs them, and the
        // legacy path leaves them hidden.
        tvMainSub.visibility = View.GONE
        msg3MidCompensation.visibility = View.GONE
        // This runs after every findViewById above, because binding writes to all the lateinit
        // views.
        bindAndTrack(context)
        pageShownTime = System.currentTimeMillis()
        return layoutView
    }

    private fun bindAndTrack(context: Context) {
        val owner = context as LifecycleOwner
        if (!useNewLayout) {
            bindLegacyMessages(context)
        } else {
            bindV2Messages(context)
        }
        val data = viewModel.cashBackCompDetail.value
        // This always reads cashBackCompDetail, even on the legacy path, so tripTitle can be null
        // there.
        tripTitle = data?.data?.type
        // Read after binding, so in the new layout it is the title that bindV2Messages just set.
        // In the legacy path it is whatever text the inflated layout holds.
        mainTitleText = tvMain.text?.toString()
        val omegaFieldMap = data?.data?.omegaFieldMap
        // When secondaryButton exists, its router is reported (even if that router is null).
        // Otherwise the show event falls back to tripTitle.
        secondaryButton?.let {
            OmegaEventTracker.reportChangeAgainConfirmShow(it.router, mainTitleText, omegaFieldMap)
        } ?: OmegaEventTracker.reportChangeAgainConfirmShow(tripTitle, mainTitleText, omegaFieldMap)
    }

    private fun bindV2Messages(context: Context) {
        val data = viewModel.cashBackCompDetail
        // This hides the label and value views of all three rows but does not return. Their text
        // is still set below, and the title, subtitle and compensation message still show.
        if (data.value?.data?.isHideFee == true) {
            val textSize = 16f
            tvMainSub.textSize = textSize
            msg1Left.visibility = View.GONE
            msg1Right.visibility = View.GONE
            msg2Left.visibility = View.GONE
            msg2Right.visibility = View.GONE
            msg3Left.visibility = View.GONE
            msg3Right.visibility = View.GONE
        }

        var feeValue1 = ""
        data.value?.data?.fee?.getOrNull(0)?.let { feeItem ->
            msg1Left.text = feeItem.leftLabel
            // The sign goes after the amount in RTL and before it in LTR. For example, sign "$"
            // and amount "12.50" give "12.50$" in RTL and "$12.50" in LTR.
            val fullText = if (ResourceUtils.isRtl()) {
                feeItem.localeFeeValue + feeItem.currencySign
            } else {
                feeItem.currencySign + feeItem.localeFeeValue
            }
            val spannableString = SpannableString(fullText)
            // Only the amount is enlarged, not the currency sign
            if (ResourceUtils.isRtl()) {
                spannableString.setSpan(
                    RelativeSizeSpan(2f),
                    0,
                    feeItem.localeFeeValue?.length ?: spannableString.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableString.setSpan(
                    RelativeSizeSpan(2f),
                    feeItem.currencySign?.length ?: spannableString.length,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            // Color and bold are applied across the full string, sign included. Only the size
            // differs between the amount and the sign.
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#333333")),
                0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            msg1Right.text = spannableString
            feeValue1 = feeItem.feeValue.toString()
        }
        var feeValue2 = ""
        data.value?.data?.fee?.getOrNull(1)?.let {
            msg2Left.text = it.leftLabel
            // Rows 2 and 3 show rightLabel as plain text. Only row 1 builds its value from the
            // currency sign and the localized amount.
            msg2Right.text = it.rightLabel
            feeValue2 = it.feeValue.toString()
        }
        var feeValue3 = ""
        data.value?.data?.fee?.getOrNull(2)?.let {
            msg3Left.text = it.leftLabel
            msg3Right.text = it.rightLabel
            feeValue3 = it.feeValue.toString()
        }
        tvMain.text = data.value?.data?.title
        tvMainSub.text = data.value?.data?.content
        // In the new layout the subtitle is shown even when content is null, which leaves a
        // visible but empty view.
        tvMainSub.visibility = View.VISIBLE
        // Compensation is checked first, so it wins if both flags are true. If neither is true,
        // resultType stays empty and the confirm button does nothing beyond its tracking events.
        if (data.value?.data.isCompensation) {
            msg3MidCompensation.visibility = View.VISIBLE
            msg3MidCompensation.text = data.value?.data?.compensation?.message
            resultType = "COMPENSATION"
        } else if (data.value?.data.isOnlineChange) {
            // INVISIBLE rather than GONE, so the middle slot still takes up its space in the row 3
            // layout.
            msg3MidCompensation.visibility = View.INVISIBLE
            resultType = "ONLINE_CHANGE"
        }
        // A missing orderId is reported as an empty string. Rows that are absent are reported as
        // empty fee values.
        OmegaEventTracker.reportCompensationVerifyValid(
            viewModel.orderId ?: "",
            feeValue1,
            feeValue2,
            feeValue3
        )
    }

    private fun bindLegacyMessages(context: Context) {

        var feeValue1 = ""
        // The legacy rows come from cashBackDetail, not cashBackCompDetail. Row 1 is
        // formatted the same way as in bindV2Messages.
        viewModel.cashBackDetail.value?.data?.fee?.getOrNull(0)?.let { feeItem ->
            msg1Left.text = feeItem.leftLabel
            val fullText = if (com.didiglobal.driver.common.ui.ResourceUtils.isRtl()) {
                feeItem.localeFeeValue + feeItem.currencySign
            } else {
                feeItem.currencySign + feeItem.localeFeeValue
            }
            val spannableString = SpannableString(fullText)
            if (com.didiglobal.driver.common.ui.ResourceUtils.isRtl()) {
                spannableString.setSpan(
                    RelativeSizeSpan(2f),
                    0,
                    feeItem.localeFeeValue?.length ?: spannableString.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableString.setSpan(
                    RelativeSizeSpan(2f),
                    feeItem.currencySign?.length ?: spannableString.length,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#333333")),
                0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            msg1Right.text = spannableString
            feeValue1 = feeItem.feeValue.toString()
        }

        var feeValue2 = ""
        viewModel.cashBackDetail.value?.data?.fee?.getOrNull(1)?.let {
            msg2Left.text = it.leftLabel
            msg2Right.text = it.rightLabel
            feeValue2 = it.feeValue.toString()
        }

        var feeValue3 = ""
        viewModel.cashBackDetail.value?.data?.fee?.getOrNull(2)?.let {
            msg3Left.text = it.leftLabel
            msg3Right.text = it.rightLabel
            feeValue3 = it.feeValue.toString()
        }

        // The legacy path does not set the title, subtitle or resultType. Only the rows and this
        // event depend on cashBackDetail.
        OmegaEventTracker.reportOnlineChangeVerifyValid(viewModel.orderId ?: "", feeValue1, feeValue2, feeValue3)
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    /**
     * Button 1 is the confirm button and button 2 the return button. In the new layout, button 1
     * takes its text and route from secondaryButton (the popup's right button) and button 2 from
     * primaryButton (the left button).
     */
    override fun createButtonGroup(context: Context): GlobalButtonGroup {
        return globalButtonGroup(context) {
            unionStyle = 2
            singleButtonStyle = 0

            if (!useNewLayout) {
                setButton1Text2(context.getString(com.didiglobal.driver.au.R.string.cashback_confirm_btn_1))
                setButton2Text2(context.getString(com.didiglobal.driver.au.R.string.cashback_confirm_btn_2))
            } else {
                // Default texts. A right button whose router is non-empty replaces the first
                // button's text; a left button whose router is non-empty replaces the second
                // button's text.
                setButton1Text2(context.getString(com.didiglobal.driver.au.R.string.GDriver_optimization_Confirmation_OxHl))
                setButton2Text2(context.getString(com.didiglobal.driver.au.R.string.GDriver_optimization_Return_EkcD))
                secondaryButton?.let {
                    if (!TextUtils.isEmpty(it.router)) {
                        setButton1Text2(secondaryButton?.content)
                    }
                }
                primaryButton?.let {
                    if (!TextUtils.isEmpty(it.router)) {
                        setButton2Text2(primaryButton?.content)
                    }
                }
            }
            // The click and stay-time events are sent before the try block, so they are reported
            // even if the confirm flow throws.
            setButton1Listener2 {
                OmegaEventTracker.reportChangeAgainConfirmClick(tripTitle, mainTitleText)
                OmegaEventTracker.reportChangeAgainConfirmStayTime(System.currentTimeMillis() - pageShownTime)
                // Any exception from the confirm flow is caught and dropped, so the click handler
                // always returns normally.
                try {
                    if (!useNewLayout) {
                        OmegaEventTracker.reportOnlineChangeConfirmClick(viewModel.orderId ?: "", isOnlineChangeV2)
                        // The legacy confirm sets no loading state and does not call
                        // callback.onDismiss.
                        viewModel.confirmCashBack(driverInputAmount)
                    } else {
                        when (resultType) {
                            "ONLINE_CHANGE" -> {
                                // The loading state is set before the request starts.
                                viewModel.shimmerState.value = ViewState.Loading2()
                                viewModel.confirmCashBack(driverInputAmount)
                                OmegaEventTracker.reportOnlineChangeConfirmClick(viewModel.orderId ?: "", isOnlineChangeV2)
                            }

                            "COMPENSATION" -> {
                                val map = HashMap<String, Any>()
                                map["driver_input_amount"] = driverInputAmount
                                // submitParams is stored before either branch below runs, so the
                                // routed page and submitCashBackComp both find the driver's amount
                                // in place.
                                viewModel.submitParams = map
                                if (secondaryButton != null && !TextUtils.isEmpty(secondaryButton?.router)) {
                                    OmegaEventTracker.reportCompensationConfirmWithStyle(
                                        viewModel.orderId ?: "",
                                        secondaryButton?.router,
                                        isOnlineChangeV2
                                    )
                                    openHummerPage(secondaryButton?.router, secondaryButton?.params)
                                } else {
                                    viewModel.shimmerState.value = ViewState.Loading2()
                                    viewModel.submitCashBackComp()
                                    OmegaEventTracker.reportCompensationConfirmClick(viewModel.orderId ?: "", isOnlineChangeV2)
                                }
                                // Runs in both compensation branches, whether a page was opened or
                                // a request was sent.
                                callback.onDismiss()
                            }

                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // A left button with a non-empty router opens that page and keeps the popup open.
            // Without one, the button reports secondaryButton's router and dismisses. The stay
            // time is reported either way.
            setButton2Listener2 {
                if (primaryButton != null && !TextUtils.isEmpty(primaryButton?.router)) {
                    openHummerPage(primaryButton?.router, primaryButton?.params)
                    OmegaEventTracker.reportChangeAgainCancelClick(primaryButton?.router, mainTitleText)
                } else {
                    OmegaEventTracker.reportChangeAgainCancelClick(secondaryButton?.router, mainTitleText)
                    callback.onDismiss()
                }

                OmegaEventTracker.reportChangeAgainConfirmStayTime(System.currentTimeMillis() - pageShownTime)
            }
        }
    }

    /**
     * removeObservers(owner) removes every observer tied to that lifecycle owner on both LiveData
     * objects, not only those this view added. The reset afterwards clears the values, so a later
     * popup does not bind stale data.
     */
    override fun onDetach(context: Context) {
        val owner = context as LifecycleOwner
        viewModel.cashBackDetail.removeObservers(owner)
        viewModel.cashBackCompDetail.removeObservers(owner)
        viewModel.resetCashBackDetail()
        viewModel.resetCashBackCompDetail()
    }

    /**
     * Requires callback to be a TripEndV2Activity, which is used both as the route starter and as
     * the fragment host. params is sent as a Serializable extra under "hummer_params", and the
     * order id goes under "order_id".
     */
    fun openHummerPage(url: String?, params: HashMap<String, Any>?) {
        DRouter.build(url).putExtra("hummer_params", params as Serializable?)
            .putExtra("order_id", viewModel.orderId)
            .start(callback as TripEndV2Activity, object : RouterCallback {
                override fun onResult(routerResult: Result) {
                    // A fragment returned by the route is added (not replaced) into the trip-end
                    // container under the tag "hummer_page" and put on the back stack, so Back
                    // pops it. commitAllowingStateLoss lets the commit go through even after the
                    // activity state has been saved. If the route returns no fragment, nothing is
                    // added here.
                    if (routerResult.fragment != null) {
                        callback.supportFragmentManager.beginTransaction()
                            .addToBackStack(null)
                            .add(
                                com.didiglobal.driver.au.R.id.activity_order_trip_end_container,
                                routerResult.fragment,
                                "hummer_page"
                            ).commitAllowingStateLoss()
                    }
                }
            })
    }
}
