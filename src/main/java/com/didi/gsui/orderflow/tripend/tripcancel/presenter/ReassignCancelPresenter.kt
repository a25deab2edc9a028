/*
 * Reassigns an order in two requests. First it sends the chosen reason to the reassign pre-judge
 * endpoint. It shows the returned cancelTips in a dialog, and if the dialog reports the confirm
 * action it reassigns the order through OrderCardClient. After success it notifies OrderCallHelper
 * and finishes the activity. Loading is shown before each request and hidden in both of its
 * callbacks. The companion functions receive the presenter explicitly and reach the activity and
 * oid through it.
 */
package com.didi.gsui.orderflow.tripend.tripcancel.presenter

import android.app.Activity
import com.didi.gsui.main.CancelOrderManager
import com.didi.gsui.orderflow.tripend.tripcancel.TripCancelReasonActivity
import com.didichuxing.driver.helper.OrderCallHelper
import com.didichuxing.driver.model.PreCancelResponse
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient
import com.didichuxing.driver.orderflow.common.net.model.NSeriesOrderCancelResponse
import com.didichuxing.driver.sdk.thread.ScheduleHelper
import com.didichuxing.driver.ui.dialogs.DriverDialogs
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.tnet.bff.BffCaller
import com.garvidor.didi.util.ToastUtils

/**
 * 按所选原因做改派预判，弹窗确认后改派订单
 */
class ReassignCancelPresenter(val activity: TripCancelReasonActivity) : TripCancelCallback {
    /**
     * Holds whatever onCancelWithReason received, which is the activity's "channel" extra. It is
     * later passed to notifyCancelResult.
     */
    private var oid: String? = ""

    override fun onCancelWithReason(reason: String?) {
        oid = reason
    }

    override fun onCancel() {
        activity.finish()
    }

    /**
     * Both ids must be non-null, otherwise the tap does nothing.
     */
    override fun onCancelWithDetail(orderId: String?, reasonId: String?) {
        orderId?.let {
            reasonId?.let {
                startPreJudge(orderId, reasonId)
            }
        }
    }

    private fun startPreJudge(orderId: String, reason: String) {
        // Hidden again in either callback of requestReassignPreJudge.
        OrderStatusHelper.showLoading(activity)

        ScheduleHelper.getInstance().execute {
            requestReassignPreJudge(orderId, reason, this)
        }
    }

    private fun showCancelAdvice(
        activity: Activity,
        response: PreCancelResponse?,
        orderId: String,
        reason: String
    ) {
        // Missing advice or tips counts as a network error, so a toast is shown instead of the
        // dialog.
        if (response?.adviceInfo == null || response.adviceInfo.cancelTips == null) {
            ToastUtils.showInfo(activity.getString(R.string.driver_sdk_network_error))
            return
        }
        // If PrivacyPolicyManager marks the activity unavailable, no dialog is shown and no
        // message appears.
        if (PrivacyPolicyManager.getInstance().isActivityUnavailable(activity)) {
            return
        }

        val tips = response.adviceInfo.cancelTips
        // Same JSON shape as the pre-judge parameter. For example, reason 12 becomes
        // {"reason_id":"12"}.
        val cancelReason = "{\"reason_id\":\"$reason\"}"
        // Read when the dialog is built, so the reassign request uses the cancel type current at
        // that moment.
        val cancelType = CancelOrderManager.cancelType

        // The dialog's action code is passed on as it, and only action 3 leads to a request.
        val dialog = DriverDialogs.buildPreCancelDialog(activity, tips, true, true) {
            cancelOrderOnConfirm(activity, orderId, cancelReason, cancelType, this, it)
        }

        dialog.show()
    }

    companion object {
        private fun requestReassignPreJudge(
            orderId: String,
            reason: String,
            presenter: ReassignCancelPresenter
        ) {
            val caller = BffCaller()
            // The order id and the reason JSON go as the oid and cancel_reason params.
            caller.callWithParams("themis/dReassignPreJudge", object : ResponseListener<PreCancelResponse> {
                override fun onError(id: String, response: NBaseResponse) {
                    OrderStatusHelper.hideLoading()
                    ToastUtils.showInfo(response.errmsg)
                }

                override fun onSuccess(id: String, response: PreCancelResponse?) {
                    OrderStatusHelper.hideLoading()
                    presenter.showCancelAdvice(presenter.activity, response, orderId, reason)
                }
            },
                BffCaller.Param("oid", orderId),
                BffCaller.Param("cancel_reason", "{\"reason_id\":\"$reason\"}"))
        }

        private fun cancelOrderOnConfirm(
            activity: Activity,
            orderId: String,
            cancelReason: String,
            cancelType: String,
            presenter: ReassignCancelPresenter,
            action: Int
        ) {
            // 3 为弹窗中的确认取消操作
            if (action != 3) {
                return
            }
            // Reached only for the confirm action; other actions close the flow without a request.
            OrderStatusHelper.showLoading(activity)

            OrderCardClient().reassignOrderWithReason(orderId, cancelReason, cancelType, object : ResponseListener<NSeriesOrderCancelResponse> {
                override fun onError(id: String?, response: NBaseResponse?) {
                    OrderStatusHelper.hideLoading()
                    ToastUtils.showInfo(response?.errmsg)
                }

                override fun onSuccess(id: String?, response: NSeriesOrderCancelResponse?) {
                    OrderStatusHelper.hideLoading()
                    // The presenter's stored channel value goes as the third argument, and the
                    // screen closes only on success.
                    OrderCallHelper.notifyCancelResult(response, orderId, presenter.oid, true)
                    presenter.activity.finish()
                }
            })
        }
    }
}
