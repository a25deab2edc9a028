/*
 * Shows a bottom-anchored dialog that the driver cannot dismiss with back or an outside tap,
 * asking whether to cancel a trip, with its texts taken from TripCancelControlData. The left
 * button runs onContinue, which starts the cancel through Flutter or through CancelOrderManager
 * depending on useFlutter. The right button runs onCancel, which posts a continue-pickup request
 * to the BFF. Both paths report an event and dismiss. A timer started in onCreate closes the
 * dialog after effectiveTime seconds.
 */
package com.didi.gsui.orderflow.common.view

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.didi.gsui.main.CancelOrderManager
import com.didi.sdk.util.ThreadUtil
import com.didi.util.OmegaEventTracker
import com.didiglobal.biz_flutter.order.bridge.OrderChannelHolder
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager
import com.didiglobal.driver.core.support.protobuf.model.TripCancelControlData
import com.didiglobal.driver.core.support.util.SystemUtil2
import com.didichuxing.driver.sdk.log.DriverLogger
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller

open class TripCancelControlDialog(val activity: Activity, val controlData: TripCancelControlData,
    private val requestId: Long, val channel: String, val useFlutter: Boolean) :
    Dialog(activity, R.style.TravelDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.BOTTOM)
        setCancelable(false)
        // The text setters below look up views with findViewById, so the layout must be set first
        // or they find nothing.
        setContentView(R.layout.driver_bottom_dialog_ly)
        setWarningMessage(controlData.warnMsg)
        setTitleText(controlData.alertMsg)
        setLeftButtonText(controlData.cancelButtonText)
        setRightButtonText(controlData.notCancelButtonText)
        setClickListener(object : ClickListener {
            override fun onCancel() {
                sendContinueRequest()
                dismiss()
                OmegaEventTracker.reportPickRefuseConfirmClick(controlData.oid)
            }

            override fun onContinue() {
                // Repeated taps are dropped so the cancel is not started twice.
                if (SystemUtil2.isDoubleClick()) return
                if (useFlutter) {
                    OrderChannelHolder.sendOrderStatus(true, controlData.oid, controlData.interventionType)
                } else {
                    CancelOrderManager.startCancel(true, controlData.oid, controlData.interventionType, channel)
                }
                DriverLogger.getInstance().log("hahah_tag", "TripCancelControlDialog dismiss")
                OmegaEventTracker.reportPickRefuseCancelClick(controlData.oid)
                dismiss()
            }
        })
        // The delay is in milliseconds, so an effectiveTime of 10 fires after 10000 ms. Dismiss is
        // skipped when the activity is unavailable, but the dismiss event is reported whenever the
        // timer fires, even if a button already closed the dialog.
        ThreadUtil.postDelayed({
            if (!PrivacyPolicyManager.getInstance().isActivityUnavailable(activity)) {
                dismiss()
            }
            OmegaEventTracker.reportPickRefusePopupDismiss(controlData.oid)
        }, controlData.effectiveTime * 1000L)
    }

    /**
     * Sends the order id and intervention type so the server records that the driver keeps the
     * pickup.
     */
    private fun sendContinueRequest() {
        val params = mutableListOf<BffCaller.Param>()
        params.add(BffCaller.Param("oid", controlData.oid))
        params.add(BffCaller.Param("intervention_type", controlData.interventionType))
        BffCaller.getInstance().callWithList("themis/dConfirmContinuePickUpPassenger", CancelRequestCallback(), params)
    }

    /**
     * Both outcomes are ignored; the dialog has already been dismissed, whatever the server
     * answers.
     */
    class CancelRequestCallback : ResponseListener<NBaseResponse> {
        override fun onSuccess(method: String, msg: NBaseResponse) {}
        override fun onError(method: String, error: NBaseResponse) {}
    }

    /**
     * Null or empty text hides the whole warning block instead of showing an empty row.
     */
    fun setWarningMessage(warning: CharSequence?) {
        if (TextUtils.isEmpty(warning)) {
            findViewById<View>(R.id.dialog_warning_ly).visibility = View.GONE
        } else {
            findViewById<View>(R.id.dialog_warning_ly).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dialog_warning_text).text = warning
        }
    }

    fun setTitleText(title: CharSequence) {
        findViewById<TextView>(R.id.dialog_title).text = title
    }

    fun setLeftButtonText(text: CharSequence) {
        findViewById<TextView>(R.id.dialog_left_button).text = text
    }

    fun setRightButtonText(text: CharSequence) {
        findViewById<TextView>(R.id.dialog_right_button).text = text
    }

    /**
     * The left button is wired to onContinue and the right button to onCancel.
     */
    fun setClickListener(onClickListener: ClickListener) {
        findViewById<View>(R.id.dialog_left_button).setOnClickListener { onClickListener.onContinue() }
        findViewById<View>(R.id.dialog_right_button).setOnClickListener { onClickListener.onCancel() }
    }

    interface ClickListener {
        fun onContinue()
        fun onCancel()
    }
}
