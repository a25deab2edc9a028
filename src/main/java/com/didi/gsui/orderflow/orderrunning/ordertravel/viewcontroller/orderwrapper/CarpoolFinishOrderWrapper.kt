/*
 * Finishes a carpool order. start shows loading and asks OrderServingClient to end the trip by
 * order id, sending the request again after each failure until three attempts have failed. After
 * that it offers a dialog to call a support number or to start over. retryCount is shared by start
 * and requestFinish, and start resets it. When the finish completes, onFinishSuccess sets
 * isTravelEnd, may speak a cash-payment prompt, and sends the driver to the trip-end route. That
 * route carries the order and passenger ids and any popup text from the response's judgeInfo.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravel.viewcontroller.orderwrapper

import android.os.Bundle
import android.view.View
import com.didi.apollo.switches.ApolloConfig
import com.didi.drouter.api.DRouter
import com.didi.gsui.orderflow.common.BaseOrderFlow
import com.didichuxing.driver.orderflow.IOrderServingCallbacks
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper
import com.didichuxing.driver.orderflow.common.net.model.NFinishOrderResponse
import com.didichuxing.driver.orderflow.listener.ServingCallback
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.service_api.bridge.SessionStatsWrapper
import com.didiglobal.service_api.bubble.TipManager
import com.garvidor.didi.tnet.NBaseResponse

class CarpoolFinishOrderWrapper(
    private val activity: RawActivity,
    private val order: NOrderInfo
) : BaseOrderFlow() {

    companion object

    /**
     * Counts the finish requests sent since the last start; requestFinish stops at three.
     */
    private var retryCount = 0

    /**
     * True only when the last completion came with a response through onFinishSuccess;
     * navigateToTripEnd reads it to decide whether to reset the tip bubble.
     */
    private var isTravelEnd = false

    override fun start(bundle: Bundle?) {
        // Reset first, so that a restart from the retry dialog gets three new attempts.
        retryCount = 0
        OrderStatusHelper.showLoading(activity)
        requestFinish(createParams())
    }

    private fun createParams(): Bundle = Bundle()

    private fun requestFinish(params: Bundle?) {
        // 重试超过3次后弹出网络错误弹窗
        if (retryCount >= 3) {
            // Attempts go out with retryCount at 0, 1 and 2; a third failure comes back here with
            // 3, so each start sends at most three requests.
            showRetryDialog()
            return
        }
        // Incremented before the request, so the count includes the one in flight.
        retryCount++
        OrderServingClient.getOrderList(order.mTravelId).size
        OrderServingClient.finishTripById(
            order.mOrderId,
            object : IOrderServingCallbacks.ITripEndCallback {
                override fun onFinishSuccess(rsp: NFinishOrderResponse) {
                    this@CarpoolFinishOrderWrapper.onFinishSuccess(true, rsp)
                }

                // Each retry reuses the same params bundle and runs from inside the failure
                // callback.
                override fun onFinishFailure(nFinishOrderResponse: NBaseResponse) {
                    //递归调用重试方案
                    requestFinish(params)
                }

                override fun onTripEnd() {
                    // Passes false with no response, so isTravelEnd stays false and orders that
                    // are not offline-pay do not navigate.
                    this@CarpoolFinishOrderWrapper.onFinishSuccess(false, null)
                }
            },
            params
        )
    }

    private fun onFinishSuccess(
        success: Boolean,
        model: NFinishOrderResponse?
    ) {
        DriverLogger.getInstance().logFile2(
            "CarpoolFinishOrderWrapper handleFinishOrderSuccess isTravelEnd:$success, mIsOfflinePay:${order.mIsOfflinePay}"
        )
        // Called on this completion path and on the give-up path in showRetryDialog, both after
        // start has shown loading.
        OrderServingClient.sendLoadingBroadcast()
        isTravelEnd = success

        // Offline-pay orders (value 1) always reach trip end after the spoken prompt, even with a
        // null model; other orders navigate only when success is true.
        if (order.mIsOfflinePay == 1) {
            announceCashPayment(model)
        } else {
            if (success) navigateToTripEnd(model)
        }
    }

    private fun announceCashPayment(model: NFinishOrderResponse?) {
        // Fills the passenger nickname into the string resource with String.format before speaking
        // it.
        TtsManager.speak(
            String.format(
                activity.getString(R.string.carpool_cash_order_tts),
                order.mCarPoolPsgNickName
            )
        )
        navigateToTripEnd(model)
    }

    /**
     * Reached after three failed attempts: the left button dials support and the right one
     * restarts the whole flow.
     */
    private fun showRetryDialog() {
        OrderServingClient.sendLoadingBroadcast()

        // A destroyed activity cannot host the dialog, so the method returns without showing
        // anything.
        if (activity.isDestroyed) {
            return
        }

        try {
            DialogDriver.Builder(activity)
                // 弹窗标题
                .setTitle(DriverApplication.getInstance().applicationContext.getString(R.string.network_error_title))
                // 弹窗内容
                .setContent(
                    DriverApplication.getInstance().applicationContext
                        .getString(R.string.finish_order_online_retry_error_txt)
                )
                // 左边按钮文字，这里为呼叫中心
                .setLeftButtonText(
                    DriverApplication.getInstance().applicationContext
                        .getString(R.string.finish_order_online_call_center_btn)
                )
                // 右边按钮文字，这里为重试
                .setRightButtonText(DriverApplication.getInstance().applicationContext.getString(R.string.finish_order_retry_btn))
                .setListener(object : DialogDriver.ButtonListener() {

                    // 左侧按钮点击回调
                    override fun onFirstButtonClick(dialogView: DialogView?, view: View?) {
                        super.onFirstButtonClick(dialogView, view)
                        dialogView?.dismissIfShowing()
                        // Dials the label from SessionStatsWrapper, with "tel:" put in front.
                        AppInfoUtil.callPhone(
                            activity,
                            "tel:" + SessionStatsWrapper.getInstance().label
                        )
                    }

                    // 右边按钮点击回调
                    override fun onSecondButtonClick(dialogView: DialogView?, view: View?) {
                        super.onSecondButtonClick(dialogView, view)
                        dialogView?.dismissIfShowing()
                        // start(null) resets retryCount and shows loading again, allowing three
                        // more attempts.
                        start(null)
                    }
                }).build().show(false)
        } catch (e: Throwable) {
        }
    }

    private fun navigateToTripEnd(nFinishOrderResponse: NFinishOrderResponse?) {
        var bundle = Bundle()
        bundle.run {
            putString("params_oid", order.mOrderId)
            putLong("params_passenger_id", order.passenger_id)
            putInt("params_scene", 2)
        }
        val model = nFinishOrderResponse?.judgeInfo
        // The popup extras are added only when judgeInfo exists, hitRule equals 1 and isValid()
        // passes; otherwise the route gets just the three base keys.
        if (model != null && model.hitRule == 1 && model.isValid()) {
            // 传递信息弹窗的titleString
            bundle.putString("trip_end_popup_title", model.title)
            // 传递信息弹窗的contentString
            bundle.putString("trip_end_popup_content", model.content)
            // 传递信息弹窗的确认按钮文案
            bundle.putString("trip_end_popup_confirm_text", model.okButtonText)
        }
        DRouter.build("/main/tripEnd").putExtras(bundle).start(activity)

        // hide() always runs; reset() follows only when hide() returns true and the trip ended
        // with a response.
        if (TipManager.getInstance().hide() && isTravelEnd) {
            TipManager.getInstance().reset()
        }
        // A ServingCallback activity is told the result through onResult2(true), unless the Apollo
        // switch is on, in which case the call is only logged; any other activity is finished
        // directly.
        if (activity is ServingCallback) {
            if (ApolloConfig.getInstance().isAsyncQuitServiceClosed) {
                DriverLogger.getInstance().d4("mapopt-close-carpoolfinishordder async finish")
            } else {
                (activity as ServingCallback).onResult2(true)
            }
        } else {
            activity.finish()
        }
    }
}
