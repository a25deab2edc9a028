/*
 * Polls the grab history endpoint with a delayed runnable and turns each response into EventBus
 * posts for the trip picker UI. startQuery schedules queryTask, which fetches history;
 * historyCallback passes a success to processHistory, which updates the polling interval and
 * orderStatus and then reschedules or stops, while errors reschedule until more than seven
 * consecutive failures. Strive results arrive through handleStriveResult, which maps result codes
 * to synthetic OrderItem statuses and either posts them or runs handleGrabSuccess.
 * handleGrabSuccess stops polling, opens the order flow and records the order in
 * ImConfigPreferences, skipping orders already recorded there. The state lives in this singleton
 * object and is shared by every caller.
 */
package com.didi.gsui.economy.trippicker.manager

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.didi.gsui.economy.TripPickerTracker
import com.didi.gsui.economy.common.api.OrderListApi
import com.didi.gsui.economy.common.model.AbsStriveResult
import com.didi.gsui.economy.common.model.EconomyResult
import com.didi.gsui.economy.trippicker.event.FilterState
import com.didi.gsui.economy.trippicker.model.NGrabOrderHistory
import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.driver.helper.SecurityReporter
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.app.ForegroundCallback
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.proxy.NetworkProxy
import com.didiglobal.service_api.toggle.flag.CounterValue
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import org.greenrobot.eventbus.EventBus

object GrabOrderQueryManager {
    /**
     * Delay before a non-immediate poll. Each non-null history replaces it with the server's
     * polling interval in seconds times 1000, so 5 becomes 5000 ms.
     */
    private var queryIntervalMs = 3 * 1000L // 3秒
    /**
     * Set whenever queryTask is posted, so stopQuery only removes the runnable after something was
     * scheduled.
     */
    private var queryScheduled = false
    private var queryImmediately = false

    /**
     * Order ids from the latest history list, rebuilt on each non-null history. Null entries are
     * skipped.
     */
    val grabbedOrderIds: MutableList<String> = mutableListOf()
    /**
     * Read by launchOrderFlow and TripPickerManager.postQueuedOrderEvent. A value above 1 adds the
     * trip picker flag to the order flow arguments.
     */
    var orderCount: Int = 0
    /**
     * Previous orderStatus value, used by the setter to detect changes.
     */
    private var lastStatus = 0
    /**
     * Waiting trip count. The setter posts a CounterValue only when the value changes. It resets
     * NetworkProxy, if the switch is enabled, only when the count crosses between zero and
     * non-zero: 0 to 3 resets, but 3 to 5 only posts.
     */
    var orderStatus: Int = 0
        set(newStatus) {
            field = newStatus
            if (lastStatus != newStatus) {
                val status = CounterValue().apply {
                    count = newStatus
                }
                EventBus.getDefault().post(status)
                // Only when switching between zero and non-zero waiting trips
                if ((lastStatus > 0 && newStatus == 0) || (lastStatus == 0 && newStatus > 0)) {
                    if (SwitchController.getInstance().isEnabled) {
                        NetworkProxy.getInstance().reset()
                    }
                }
            }
            // Updated after the comparisons so the next assignment compares against this value.
            lastStatus = newStatus
        }

    /**
     * A success clears the failure counter. Each error increments it and reschedules a delayed
     * poll, so the first through seventh consecutive errors retry, and the eighth stops polling
     * until startQuery is called again.
     */
    private val historyCallback = object : ResponseListener<NGrabOrderHistory> {
        override fun onSuccess(s1: String?, history: NGrabOrderHistory?) {
            retryCount = 0
            processHistory(history)
        }

        override fun onError(s1: String?, response: NBaseResponse?) {
            retryCount ++
            if (retryCount > 7) {
                return
            }

            startQuery(false)
        }
    }

    /**
     * Consecutive fetch failures, reset only by a successful response.
     */
    var retryCount = 0

    /**
     * Posted and removed by identity, so startQuery and stopQuery must use this same instance.
     */
    private val queryTask = Runnable {
        requestHistory()
    }

    private fun requestHistory() {
        OrderListApi.fetchGrabHistory(historyCallback)
    }

    /**
     * Cancels any pending poll first so only one queryTask is queued from here. It then posts the
     * task with no delay or with queryIntervalMs.
     */
    fun startQuery(isNeedQueryImmediately: Boolean) {
        Log.d("GrabOrderQueryManager", "startQuery  isNeedQueryImmediately=$isNeedQueryImmediately")
        stopQuery()
        ThreadUtil.postDelayed(queryTask, if (isNeedQueryImmediately) 0L else queryIntervalMs)
        queryScheduled = true
        queryImmediately = isNeedQueryImmediately
    }

    fun stopQuery() {
        if (queryScheduled) {
            ThreadUtil.remove(queryTask)
            queryScheduled = false
        }
    }

    /**
     * A null history stops polling. Otherwise polling continues only while the server reports
     * waiting trips. An empty list posts a FilterState with no item and isChecked true.
     */
    private fun processHistory(history: NGrabOrderHistory?) {
        if (history == null) {
            stopQuery()
            return
        }

        // Assigned before the startQuery call below, so the next delay already uses the new
        // interval.
        queryIntervalMs = history.getPollingInterval() * 1000L
        // Goes through the orderStatus setter, so this can post a CounterValue and reset the
        // network proxy.
        orderStatus = history.getWaitingTripNum()

        if (history.getWaitingTripNum() == 0) {
            stopQuery()
        } else {
            startQuery(false)
        }

        // Cleared before the null or empty check, so an empty list leaves no stale ids.
        grabbedOrderIds.clear()
        val list = history.getList()
        if (list == null || list.isEmpty()) {
            postOrderEvent(null, true)
            return
        }

        // Ids are collected from the whole list before the status loop, which may stop early.
        for (order in list) {
            order?.let {
                grabbedOrderIds.add(it.order_id)
            }
        }

        for (order in list) {
            order ?: continue
            // The first entry with status 8 or 2 runs the grab-success path and ends the loop.
            // Earlier entries are posted one by one, and later ones are not posted. For statuses
            // [1, 8, 2], the first is posted, the second is handled, and the third is ignored.
            if(order.status == 8 || order.status == 2) {
                handleGrabSuccess(order)
                TripPickerTracker.trackOrderStatusSwitch(order.status, order.order_id)
                break
            } else {
                postOrderEvent(order)
            }
        }
    }

    /**
     * Builds a one-off OrderItem and posts it. content is assigned only when the argument is
     * non-null and non-empty; otherwise the item keeps its default.
     */
    fun pushOrderStatus(oid: String, status: Int, content: String? = null) {
        val payload = NPullOrdersResponse.OrderItem().apply {
            order_id = oid
            this.status = status
            if (!content.isNullOrEmpty()) this.content = content
        }
        postOrderEvent(payload)
    }

    /**
     * Wraps the item in a FilterState. isChecked is assigned whenever bool is non-null, so the
     * default false is written too, and only a null leaves FilterState's own default.
     */
    private fun postOrderEvent(order: NPullOrdersResponse.OrderItem?, bool: Boolean? = false) {
        val filterState = FilterState().apply {
            sortItem = order
            bool?.let { isChecked = it }
        }
        EventBus.getDefault().post(filterState)
    }

    /**
     * SUCCESS runs the grab-success path, and the five terminal failure codes post a status item;
     * both clear the striving order id. WAIT triggers an immediate history poll. Any other code
     * goes to reportGrabFailure, which comes back through this method once with code OTHER.
     */
    fun handleStriveResult(striveOrderResult: AbsStriveResult) {
        val resultCode = striveOrderResult.mResultCode
        DriverLogger.getInstance().logFile("QueryStriveStatus", "handleStriveOrderResult:$resultCode")

        when(resultCode) {
            AbsStriveResult.StriveOrderResultCode.SUCCESS -> {
                handleGrabSuccess(buildOrderItem(striveOrderResult))
                ImConfigPreferences.getInstance().setOidStriving("")
            }

            AbsStriveResult.StriveOrderResultCode.STRIVED_ORDER,
            AbsStriveResult.StriveOrderResultCode.LATE_MISS,
            AbsStriveResult.StriveOrderResultCode.OTHER,
            AbsStriveResult.StriveOrderResultCode.ORDER_CANCEL,
            AbsStriveResult.StriveOrderResultCode.PASSENGER_REJECTED -> {
                postOrderEvent(buildOrderItem(striveOrderResult))
                ImConfigPreferences.getInstance().setOidStriving("")
            }

            AbsStriveResult.StriveOrderResultCode.WAIT -> {
                startQuery(true)
            }

            else -> {
                reportGrabFailure(striveOrderResult.mOid)
            }
        }
    }

    /**
     * Maps result codes to item statuses: SUCCESS to 8, PASSENGER_REJECTED to 3, ORDER_CANCEL to
     * 4, STRIVED_ORDER and LATE_MISS to 5, and anything else, such as OTHER, to 9. The result's
     * reason becomes the item's content.
     */
    private fun buildOrderItem(result: AbsStriveResult): NPullOrdersResponse.OrderItem {
        val order = NPullOrdersResponse.OrderItem()
        when(result.mResultCode) {
            AbsStriveResult.StriveOrderResultCode.SUCCESS -> {
                order.status = 8
            }

            AbsStriveResult.StriveOrderResultCode.PASSENGER_REJECTED -> {
                order.status = 3
            }

            AbsStriveResult.StriveOrderResultCode.ORDER_CANCEL -> {
                order.status = 4
            }

            AbsStriveResult.StriveOrderResultCode.STRIVED_ORDER,
            AbsStriveResult.StriveOrderResultCode.LATE_MISS  -> {
                order.status = 5
            }

            else -> {
                order.status = 9
            }
        }
        order.order_id = result.mOid
        order.content = result.mReason
        return order
    }

    /**
     * Posts status 101 with the localized network error text as content.
     */
    fun reportNetworkError(oid: String) {
        pushOrderStatus(oid, 101, TextUtil.getString(R.string.driver_sdk_local_err_network))
    }

    /**
     * Builds a synthetic EconomyResult with code OTHER, so handleStriveResult takes its failure
     * branch. That branch posts status 9 with the grab-failure text and clears the striving id. It
     * does not loop back here because OTHER is matched explicitly.
     */
    fun reportGrabFailure(mOid: String?) {
        val reason = TextUtil.getString(R.string.driver_sdk_grab_order_failure)
        val fakeResult = EconomyResult().apply {
            mText = reason
            mReason = reason
            this.mOid = mOid
            mResultCode = AbsStriveResult.StriveOrderResultCode.OTHER
        }
        handleStriveResult(fakeResult)
    }

    /**
     * Returns early when ImConfigPreferences already holds this order id, so repeated history or
     * strive results start the order flow only once. The id is recorded last, after the flow is
     * launched.
     */
    private fun handleGrabSuccess(payload: NPullOrdersResponse.OrderItem) {
        if(ImConfigPreferences.getInstance().getGrabbedOrders() != null){
            if(ImConfigPreferences.getInstance().getGrabbedOrders()[payload.order_id] != null){
                return
            }
        }
        // Setting 0 through the setter can post a CounterValue and reset NetworkProxy before
        // polling stops.
        orderStatus = 0
        stopQuery()

        postOrderEvent(payload)

        BroadOrderConfig.getInstance().markStriveOrderSuccess()

        SecurityReporter.reportSecurity("event_grab_order", payload.order_id)
        launchOrderFlow(payload.order_id)

        ImConfigPreferences.getInstance().addGrabbedOrder(payload.order_id)
    }

    /**
     * Asks OrderServingClient for the order detail with arguments requesting a direct jump to
     * serving. The trip picker flag is added only when orderCount is greater than 1.
     */
    private fun launchOrderFlow(oid: String) {
        val intent = Intent()
        intent.putExtra("params_oid", oid)
        val args = Bundle()
        args.putBoolean("params_gopick_new_order", true)

        if (orderCount > 1) {
            args.putBoolean("param_is_from_trip_picker_page", true)
        }
        args.putBoolean("param_is_direct_go_serving", true)
        intent.putExtra("new_order_params_needed", args)
        OrderServingClient.queryOrderDetail(intent, NewOrderFlowCallback())
    }

    /**
     * Hides the top activity's loading dialog whichever of the two callbacks fires.
     */
    class NewOrderFlowCallback : ForegroundCallback {
        override fun onBackground() {
            val topActivity = RawActivity.getTopActivity()
            topActivity?.hideLoadingDialog()
        }

        override fun onForeground() {
            val topActivity = RawActivity.getTopActivity()
            topActivity?.hideLoadingDialog()
        }
    }
}
