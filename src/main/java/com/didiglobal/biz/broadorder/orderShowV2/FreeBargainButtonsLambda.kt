/*
 * Configures the two buttons of a bargain popup's button group: a close button and an offer
 * button. Each listener reads the current amount from the edit text and the order from the
 * fragment at click time. It logs tracking events, then acts on the fragment or its presenter.
 * Close resets the detached bargain and dismisses the popup. Offer sends the formatted amount to
 * the presenter's strive call and then changes the timer state. Taps routed to disableListener are
 * only reported.
 */
package com.didiglobal.biz.broadorder.orderShowV2

import android.view.View
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.ui.view.AmountDecimalEditText
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didiglobal.driver.order.broad.model.BroadOrder
import com.didiglobal.driver.order.broad.model.FreeBargainPopupInfo
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.widget.GlobalButtonGroup

/**
 * Lambda class that provides buttons to the GlobalButtonGroup.
 */
@Suppress("UNUSED_PARAMETER")
internal class FreeBargainButtonsLambda(
    private val popupInfo: FreeBargainPopupInfo,
    private val fragment: OrderShowFragmentV2,
    private val bargainAmountEditText: AmountDecimalEditText,
    private val popupWindow: BottomPopupWindow
) : (GlobalButtonGroup.GlobalButtonGroupBuilder) -> Unit {

    override fun invoke(globalButtonGroup: GlobalButtonGroup.GlobalButtonGroupBuilder) {
        globalButtonGroup.withUnionStyle(1)

        globalButtonGroup.withButton1Config(
            text = popupInfo.closeButtonText ?: "",
            listener = { view: View? -> onCloseClicked(fragment, bargainAmountEditText, popupWindow, view) }
        )
        // The disableListener path only reports the entered text; it never calls the presenter or
        // touches the popup.
        globalButtonGroup.withButton2Config(
            text = popupInfo.offerButtonText ?: "",
            listener = View.OnClickListener { view: View? -> onOfferClicked(bargainAmountEditText, fragment, view) },
            disableListener = { view: View -> onEmptyDialogClicked(bargainAmountEditText, fragment, view) }
        )
    }

    private fun onCloseClicked(
        fragment: OrderShowFragmentV2,
        text: AmountDecimalEditText?,
        popup: BottomPopupWindow,
        view: View?
    ) {
        // A click for which SystemUtil2.isWithinInterval(600L) is true is dropped before any
        // tracking, reset or dismissal.
        if (SystemUtil2.isWithinInterval(600L)) {
            return
        }
        val orderId = fragment.getOrder()?.mOid
        val price = text?.text?.toString()
        BroadOrderTracker.trackOfferfareBargainButtonClick(orderId, "close", "", price)
        fragment.resetDetachBargain(1)
        popup.dismiss()
    }

    private fun onOfferClicked(
        text: AmountDecimalEditText?,
        fragment: OrderShowFragmentV2,
        view: View?
    ) {
        if (SystemUtil2.isWithinInterval(600L)) {
            return
        }
        val text1 = text?.text?.toString() ?: ""
        // Tracking gets both the raw text and displayPrice, the plain form from
        // ElvishNumberFormatter, and only displayPrice goes to the presenter.
        val displayPrice = ElvishNumberFormatter.getLazyInstance().formatPlain(text1)
        val order: BroadOrder? = fragment.getOrder()
        val oid = order?.mOid
        BroadOrderTracker.trackOfferfareBargainButtonClick(oid, "offer", displayPrice, text1)
        AnalysisReporter2.getInstance().report(oid, "broadcast", 3)
        // A missing order gives -1 for both the claim period and the wait time, and a missing
        // presenter gives -1 for the remaining seconds, so the analytics event still fires.
        val orderSource = if (null != order) order.getClaimPeriod().toLong() else -1L
        val orderNumber = if (null != order) order.getWaitTime() else -1
        val presenter = fragment.getPresenter()
        val remainTime = presenter?.remainingSeconds ?: -1L
        AnalyticsEvents.trackBroadcastButton(oid, 6, orderSource, orderNumber, remainTime)
        // Both presenter calls are skipped when the fragment has no presenter; the strive call
        // always runs before the timer state change.
        presenter?.striveWithMessage(displayPrice)
        presenter?.onTimerStateChanged(2, -1, null)
    }

    private fun onEmptyDialogClicked(
        text: AmountDecimalEditText?,
        fragment: OrderShowFragmentV2,
        view: View
    ): Unit {
        val data = HashMap<String, Any?>()
        val text1 = text?.text?.toString() ?: ""
        data.put("edit_text_string", text1)
        AnalysisReporter2.getInstance().report(fragment.getOrder()?.mOid, "broadcast", "fb_dialog_click_empty", data)
    }
}
