/*
 * Drives a trip status bar from server scene messages for the order currently being served. For
 * orders with status 2, fetchScene starts countdowns on the view: carpool orders get
 * late-passenger and wait-fee timers, and other orders get wait-fee-begin, late-passenger and
 * cancel-fee timers. For other statuses it cancels pending work instead. Every response is
 * published to the view and posted on EventBus as a MsgBoxHolder. Server times are absolute
 * seconds compared with TimeUtils NTP time.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar

import android.os.Handler
import com.didi.gsui.orderflow2.common.OrderStatusHelper
import com.didi.gsui.orderflow2.common.comp.statusbar.model.InTripSceneMsgApi
import com.didi.gsui.orderflow2.common.comp.statusbar.model.InTripSceneMsgResponse
import com.didi.gsui.orderflow2.common.comp.statusbar.msgbox.model.MsgBoxData
import com.didi.gsui.orderflow2.holder.MsgBoxHolder
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import org.greenrobot.eventbus.EventBus

class StatusBarPresenter(private val view: IStatusBarView, private val group: StatusBarPresenter2) {
    /**
     * Created without a looper argument, the handler binds to the creating thread's looper and
     * runs the delayed requests there. cancelCallbacks removes only these posted requests, not the
     * view's timers.
     */
    private val handler = Handler()

    fun cancel() {
        cancelCallbacks()
    }

    fun cancelCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    fun fetchScene(scene: Int) {
        requestSceneMsg(scene, object : SceneCallback {
            override fun onScene(requestOrderInfo: NOrderInfo, data: InTripSceneMsgResponse.SceneData) {
                val status = requestOrderInfo.mStatus
                // Status 2 is the only case that schedules countdowns. Carpool orders go through
                // the late-passenger path, and all others go through scheduleSceneTimers.
                if (status == 2) {
                    if (requestOrderInfo.isCarPool) {
                        handleLateScene(requestOrderInfo, data)
                    } else {
                        scheduleSceneTimers(requestOrderInfo, data)
                    }
                } else {
                    cancelCallbacks()
                    view.showExpandedInfo()
                    view.showCompactInfo()
                }

                publishMessage(requestOrderInfo, data)
            }
        })
    }


    private fun requestSceneMsg(type: Int, callback: SceneCallback) {
        var orderInfo: NOrderInfo? = null
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder()
        } catch (e: Exception) {
        }
        if (orderInfo == null) {
            clearPending()
            return
        }

        // The callback receives the order captured at request time, even if the served order
        // changes before the response arrives.
        val requestOrderInfo = orderInfo

        InTripSceneMsgApi.requestInTripScene(requestOrderInfo, type, object : ResponseListener<InTripSceneMsgResponse> {

            override fun onSuccess(s: String, responseData: InTripSceneMsgResponse?) {
                // A nonzero errno, a null body or null data ends the request without invoking the
                // callback.
                if (responseData == null || responseData.errno != 0 || responseData.data == null) {
                    clearPending()
                    return
                }
                callback.onScene(requestOrderInfo, responseData.data!!)
            }

            override fun onError(s: String, nBaseResponse: NBaseResponse) {
                clearPending()
            }
        })

    }

    private fun clearPending() {
    }

    private fun publishMessage(info: NOrderInfo, sceneData: InTripSceneMsgResponse.SceneData) {
        view.setTitle(sceneData.title)
        view.setMsg(sceneData.content)

        val data = MsgBoxData().apply {
            // A blank scene oid falls back to the order id, and a null scene status falls back to
            // the order status.
            oid = if (TextUtil.isNotBlank(sceneData.oid)) sceneData.oid else info.mOrderId
            status = sceneData.status ?: info.mStatus
            type = sceneData.type
            sceneId = sceneData.sceneId
            tts = sceneData.tts
            tts_priority = sceneData.ttsPriority
            text = sceneData.tipText
            url = sceneData.url
            toast = sceneData.toast
        }

        EventBus.getDefault().post(MsgBoxHolder(data))
    }

    private fun handleLateScene(info: NOrderInfo, sceneData: InTripSceneMsgResponse.SceneData) {
        var lateSeconds = sceneData.passengerLateTime ?: 0L

        if (lateSeconds == 0L) {
            scheduleWaitFee(info, sceneData)
            return
        }

        // Turns the absolute late time into seconds left and stores that value in
        // OrderStatusHelper. For example, 1000 minus a current time of 970 gives 30.
        lateSeconds -= TimeUtils.getNtpTimeSeconds()
        OrderStatusHelper.passengerLateTime = lateSeconds
        if (lateSeconds <= 0) {// 预约时间到
            // This starts a whole new fetchScene cycle, which can come back into this method with
            // the newer data.
            fetchScene(3)
            scheduleWaitFee(info, sceneData)
        } else {
            DriverLogger.getInstance().logFile("Passenger_late_time = $lateSeconds")

            // msgbox有message，不会重新倒计时
            if (view.isMsgBoxShown()) {
                // Returning here also skips scheduleWaitFee, so neither countdown starts from this
                // call while a message box is shown.
                return
            }

            view.setTimerViewShown(true)
            view.startTimer(lateSeconds) {
                view.showExpandedInfo()
                view.setTimerViewShown(false)
                fetchScene(3)
                scheduleWaitFee(info, sceneData)
            }
        }
    }

    private fun scheduleWaitFee(info: NOrderInfo, sceneData: InTripSceneMsgResponse.SceneData) {
        // A null or zero limit means there is no wait-fee countdown, and a limit that has already
        // passed also returns early.
        var seconds = sceneData.waitFeeTimeUpLimit ?: 0L
        if (seconds == 0L) return

        seconds -= TimeUtils.getNtpTimeSeconds()
        if (seconds <= 0) return

        DriverLogger.getInstance().logFile("Wait_fee_time_up_limit = $seconds")

        // 已折叠展开，不默认展开
        if (view.isTripCardFolded()) {
            return
        }

        view.setTimerViewShown(true)
        view.stopTimer(seconds) {
            view.showCompactInfo()
        }
    }

    /**
     * 等候计费费用 > 乘客迟到等待 > 等客取消费用
     */
    private fun scheduleSceneTimers(info: NOrderInfo, sceneData: InTripSceneMsgResponse.SceneData) {
        var scheduled = false
        // Only the first future time among the wait-fee begin time and the passenger late time
        // drives the visible countdown. For example, if both are in the future, the late time is
        // posted as a type 3 handler request instead of starting a second timer.
        remainingTime(sceneData.waitFeeBeginTime).takeIf {
            it > 0
        }?.let {
            scheduleCountdown(info, it, 12)
            scheduled = true
        }

        remainingTime(sceneData.passengerLateTime).takeIf {
            it > 0
        }?.let {
            if (!scheduled) {
                // 等候计费倒计时未开始
                scheduleCountdown(info, it, 3)
                scheduled = true
            } else {
                postDelayedRequest(it, 3)
            }
        }

        remainingTime(sceneData.cancelFeeBeginTime).takeIf {
            it > 0
        }?.let {
            // The cancel-fee time is never shown as a countdown; it is only requested when it
            // arrives.
            postDelayedRequest(it, 13)
        }

        if (!scheduled) {
            view.showExpandedInfo()
            view.setTimerViewShown(false)
        }
    }

    private fun postDelayedRequest(seconds: Long, type: Int) {
        // seconds is an absolute server time, so the delay becomes the time left in milliseconds.
        // For example, 1000 against a current time of 940 posts after 60000 ms.
        val delay = (seconds - TimeUtils.getNtpTimeSeconds()) * 1000
        handler.postDelayed({
            requestSceneMsg(type, object : SceneCallback {
                override fun onScene(requestOrderInfo: NOrderInfo, data: InTripSceneMsgResponse.SceneData) {
                    // Delayed responses are only published and schedule no further timers.
                    publishMessage(requestOrderInfo, data)
                }
            })
        }, delay)
    }

    private fun scheduleCountdown(info: NOrderInfo, seconds: Long, type: Int) {
        val delay = seconds - TimeUtils.getNtpTimeSeconds()
        view.setTimerViewShown(true)
        // When the countdown ends, the bar expands and the given scene type is requested.
        view.startTimer(delay) {
            view.showExpandedInfo()

            requestSceneMsg(type, object : SceneCallback {
                override fun onScene(requestOrderInfo: NOrderInfo, data: InTripSceneMsgResponse.SceneData) {
                    publishMessage(requestOrderInfo, data)

                    // 是否有等候计费倒计时
                    val seconds = remainingTime(data.waitFeeTimeUpLimit)
                    // If the new scene carries a future wait-fee limit, a stopTimer countdown
                    // toward it follows; otherwise the timer view is hidden.
                    if (seconds > 0) {
                        val nt = seconds - TimeUtils.getNtpTimeSeconds()
                        view.setTimerViewShown(true)
                        view.stopTimer(nt) {
                            view.showCompactInfo()
                        }
                    } else {
                        view.setTimerViewShown(false)
                    }
                }
            })
        }
    }


    /**
     * Returns the server timestamp itself when it is still in the future, and 0 otherwise,
     * including for null. With the current time at 940, 1000 gives 1000 and 900 gives 0. Callers
     * subtract the current time themselves.
     */
    private fun remainingTime(remote: Long?): Long {
        if (remote == null) return 0

        return if (remote > TimeUtils.getNtpTimeSeconds()) remote else 0L
    }

    /**
     * Invoked only for responses with errno 0 and non-null data.
     */
    private interface SceneCallback {
        fun onScene(requestOrderInfo: NOrderInfo, data: InTripSceneMsgResponse.SceneData)
    }
}
