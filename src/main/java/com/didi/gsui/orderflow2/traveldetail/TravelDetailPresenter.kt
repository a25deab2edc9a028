/*
 * Presenter for a trip-detail screen. It reads an order id from its arguments, requests that
 * order's trip data through a repository, caches the result as a TravelInfoHolder and binds it to
 * the fragment view. `initialize` must run first: it registers a local broadcast receiver and
 * creates the repository, and every request goes through a safe call on that repository, so
 * nothing is sent before then. Order cancel, modify and payment broadcasts are checked against the
 * cached trip, then either refresh the view or reload the data. `handleOperation` sends trip
 * operations by `page_type` to web pages, cancel calls, the cancel flow or an end-trip dialog, and
 * `onDestroy` unregisters the receiver.
 */
package com.didi.gsui.orderflow2.traveldetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.gsui.main.CancelOrderManager
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel
import com.didi.gsui.orderflow.common.TripEndFlow
import com.didi.gsui.orderflow.orderrunning.traveldetail.api.ResultCallback
import com.didi.gsui.orderflow.orderrunning.traveldetail.api.TravelDetailApi
import com.didi.gsui.orderflow.orderrunning.traveldetail.model.TravelInfoHolder
import com.didi.gsui.orderflow2.traveldetail.repository.TravelDetailRepository
import com.didi.gsui.orderflow2.traveldetail.model.StopMatchResponse
import com.didi.util.OmegaEventTracker
import com.didi.util.OrderChatHelper
import com.didichuxing.driver.helper.OrderCallHelper
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.dialog.CommonDialog
import com.didiglobal.driver.core.ui.dialog.DialogActionListener
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil
import com.garvidor.didi.tnet.NBaseResponse

/**
 * Presenter for the trip-detail fragment; the same context and arguments go to PresenterGroup, and
 * the arguments carry the order id under "params_oid".
 */
class TravelDetailPresenter(private var context: Context?, private var arguments: Bundle?) :
    PresenterGroup<TravelDetailFragment>(context, arguments) {
    /**
     * Stays null until initialize, so any request made earlier is silently skipped through the
     * safe call.
     */
    private var tripDetailRepo: TravelDetailApi? = null

    // 从网络加载成功之后保存
    private var tripDetailInfo: TravelInfoHolder? = null
    /**
     * Set only by reloadTripDetail from the arguments; the passenger-cancel branch and
     * refreshStopMatch both read it.
     */
    private var currentOrderId: String? = null

    /**
     * Forwards every matched action to handleBroadcastIntent; registered in registerActionReceiver
     * and removed in onDestroy.
     */
    private val orderStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleBroadcastIntent(intent)
        }
    }

    /**
     * The receiver is registered before the repository exists, and reloadTripDetail runs last
     * because it needs the repository to send its request.
     */
    fun initialize() {
        registerActionReceiver()
        tripDetailRepo = TravelDetailRepository()
        reloadTripDetail()
    }

    fun getTripDetailInfo(): TravelInfoHolder? {
        return this.tripDetailInfo
    }

    /**
     * 注册订单状态广播
     */
    private fun registerActionReceiver() {
        // Each action added here has a matching branch in handleBroadcastIntent; an action left
        // out of the filter never reaches that branch.
        val intentFilter = IntentFilter().apply {
            // 司机取消
            addAction("action_order_canceled_by_driver")
            // 乘客端取消
            addAction("action_order_cancel_by_passenger")
            addAction("action_order_modify_by_passenger")
            // 支付方式改变
            addAction("action_payment_method_change")
        }
        // Registered on the application-wide local broadcast manager rather than the view, so it
        // stays active until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext)
            .registerReceiver(orderStateReceiver, intentFilter)
    }

    /**
     * 处理广播消息
     */
    private fun handleBroadcastIntent(intent: Intent?) {
        intent ?: return
        // The extra may be missing; containsOrder then returns false, so only the payment branch
        // still acts.
        val oid = intent.getStringExtra("params_oid")
        when (intent.action) {
            "action_order_canceled_by_driver" -> {
                DriverLogger.getInstance().d4("FragmentHolderBackStackImmediate = ========  received")
                // 若包含这个改变的订单，刷新页面
                if (this.view != null && this.containsOrder(oid)) {
                    this.view.refreshOrderServing()
                }
            }

            "action_order_cancel_by_passenger" -> {
                DriverLogger.getInstance().d4("FragmentHolderBackStackImmediate = ========  received")

                // 行程信息中包含这个改变的订单 但不是当前订单才刷新页面
                if (this.containsOrder(oid) && this.view != null && this.currentOrderId != oid) {
                    loadTripDetail(currentOrderId)
                }
            }
            "action_payment_method_change" ->
                reloadTripDetail(false)
            "action_order_modify_by_passenger" -> {
                // Same check as a driver cancel: the order must be in the cached trip and a view
                // must be attached.
                if (this.containsOrder(oid) && this.view != null) {
                    this.view.refreshOrderServing()
                }
            }
        }
    }

    /**
     * Searches every order of every travel in the cache, compared case-insensitively. Returns
     * false for a blank id or before the first successful load.
     */
    private fun containsOrder(oid: String?): Boolean {
        if (TextUtil.isBlank(oid) || this.tripDetailInfo == null) {
            return false
        }
        val list = this.tripDetailInfo?.getTravelList() ?: return false
        for (detail in list) {
            // Null travels, order lists and details are skipped, not treated as a failed search.
            val infoList = detail?.order_list ?: continue
            for (info in infoList) {
                val orderDetail = info?.order_detail ?: continue
                if (oid.equals(orderDetail.oid, true)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 重新加载行程详情
     */
    fun reloadTripDetail(releaseParentView: Boolean = true) {
        // Re-reads the id from the arguments on each call, so currentOrderId follows the current
        // arguments.
        currentOrderId = arguments?.getString("params_oid")
        loadTripDetail(currentOrderId, releaseParentView)
    }

    /**
     * 查询经历列表信息
     *
     * @param orderId
     */
    private fun loadTripDetail(orderId: String?, releaseParentView: Boolean = true) {
        // A blank id makes the view refresh order serving instead of sending a request.
        if (TextUtil.isBlank(orderId)) {
            // 订单销毁了，不需要显示经历详情
            this.view.refreshOrderServing()
            return
        }

        // The payment-change broadcast passes false and keeps the existing views; both callbacks
        // below call dismissLoading whichever path is taken.
        if (releaseParentView) {
            this.view.releaseViews()
        }


        tripDetailRepo?.requestTravelStatus(orderId, -1, object : ResultCallback<NTripInfoResponse?> {

            override fun onSuccess(data: NTripInfoResponse?) {
                view.dismissLoading()

                // A null response or a detached activity counts as a network error, and the
                // previous cache is kept for containsOrder and the other readers.
                if (data == null || view.activity == null) {
                    view.showNetworkError()
                    return
                }
                // The cache is replaced only here, on a usable response.
                tripDetailInfo = TravelInfoHolder(data)
                view.bindTripInfo(tripDetailInfo?.getTripInfo())
            }

            override fun onFailure() {
                view.dismissLoading()
                view.showNetworkError()
            }
        })
    }

    /**
     * Returns at once for a null operation. An event is reported only when event_id is non-blank,
     * and the order lookup below swallows exceptions, so info may be null in the branches that
     * read it.
     */
    fun handleOperation(operation: NTripInfoResponse.Operation?, orderId: String?) {
        operation ?: return
        // 增加统计上报
        if (!TextUtil.isBlank(operation.event_id)) {
            OmegaEventTracker.reportTravelEvent(
                operation.event_id, orderId,
                tripDetailInfo?.getTravelId()
            )
        }
        // 重新获取订单信息
        var info: NOrderInfo? = null
        try {
            info = OrderServingClient.getOrderById(orderId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Type 1 opens a web page with a single "orderId=" query; type 9 uses buildOrderIdParams,
        // which can list every carpool order. Unlisted types do nothing.
        when (operation.page_type) {
            1 -> WebUtils.openWebView(
                DriverApplication.getInstance().applicationContext, "",
                operation.url, "orderId=" + orderId, false
            )
            // Both types go through submitOperation, which turns the page type into the cancel
            // type.
            2, 3 -> submitOperation(orderId, operation.page_type)
            7 ->
                view.activity
            8 -> {
                OmegaEventTracker.reportTripDetailLost(orderId, tripDetailInfo?.getTravelId())
                OrderCallHelper.getInstance().openHybridPage(
                    DriverApplication.getInstance().applicationContext,
                    orderId, operation.url
                )
            }
            9 -> {
                OmegaEventTracker.reportTripDetailCustomerService(orderId, tripDetailInfo?.getTravelId())
                val url = operation.url
                WebUtils.openWebView(
                    DriverApplication.getInstance().applicationContext, "",
                    url, buildOrderIdParams(orderId),
                    false
                )
            }
            10 -> {
                CancelOrderManager.startCancelFlow(orderId, "", "travel_detail2")
                // The cancel report needs both a loaded trip and a found order, but the cancel
                // flow starts either way.
                if (tripDetailInfo != null && info != null) {
                    OmegaEventTracker.reportCancelTrip(orderId, info!!.mStatus)
                }
            }
            11 -> { // 结束行程确认
                val activity = view.activity
                OmegaEventTracker.reportTripDetailJsxc(
                    orderId, tripDetailInfo?.getTravelId(),
                    1
                )
                // When the order lookup failed, the description gets an empty nickname instead of
                // the passenger's.
                CommonDialog.CommonDialogBuilder(activity).let { builder ->
                    builder.setMessage(activity?.resources?.getString(R.string.title_trip_end))
                        .setDescription(
                            TextUtil.getFormattedStringFrom(
                                activity,
                                R.string.trip_end_confirm_tips,
                                if (info != null) info.mCarPoolPsgNickName else ""
                            )
                        )
                        .setCancelable2(true)
                        .setDialogListener(object : DialogActionListener {
                            // Dismisses first, then opens the order detail before refreshing the
                            // serving view.
                            override fun onConfirm() {
                                builder.dismiss()

                                openOrderDetail(orderId)
                                view.refreshOrderServing()
                                OmegaEventTracker.reportTypedEvent(
                                    "gd_carpool_getOffEarlyConfirm_ck",
                                    orderId,
                                    1
                                )
                            }

                            override fun onCancel() {
                                builder.dismiss()
                                OmegaEventTracker.reportTypedEvent(
                                    "gd_carpool_getOffEarlyCancel_ck",
                                    orderId,
                                    1
                                )
                            }
                        }).show()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Turns page type 3 into cancel type 1 and type 2 into 0; any other type returns before the
     * views are released.
     */
    private fun submitOperation(orderId: String?, operationType: Int) {
        val type = when (operationType) {
            3 -> 1
            2 -> 0
            else -> return
        }
        view.releaseViews()
        tripDetailRepo?.cancelTravel(orderId, type, object : ResultCallback<Any?> {
            override fun onSuccess(o: Any?) {
                view.dismissLoading()
                view.refreshOrderServing()
            }

            // On failure only the loading state is cleared; the view is not refreshed.
            override fun onFailure() {
                view.dismissLoading()
            }
        })
    }

    /**
     * Returns silently if the order is not found, the view is detached, the fragment has no parent
     * or the activity is not a RawActivity.
     */
    private fun openOrderDetail(orderId: String?) {
        // 打开详单界面
        val info = getOrderInfo(orderId) ?: return
        val activity = view.activity ?: return

        if (this.fragment.parentFragment == null) {
            return
        }
        // 订单完成, 跳转到详单的界面
        val mvpHolder = activity as? RawActivity ?: return
        // The view model is scoped to the parent fragment, so it is shared with it; the parent
        // check above means requireParentFragment finds one here.
        val viewModel = ViewModelProviders.of(fragment.requireParentFragment())
            .get(OrderServingViewModel::class.java)
        TripEndFlow(mvpHolder, viewModel, info).onOrderFinished(info.mOrderId)
        // 拼车统计
        if (info.isCarPool()) {
            OmegaEventTracker.reportCarpoolFinishOrder(info.mOrderId, info.mIsCarPool)
        }
    }

    /**
     * Returns the single-id string when the order is not in OrderServingClient. For a carpool
     * order with travel orders A and B the result is "orderId=A|B",
     * with the last "|" trimmed. An empty or null travel list keeps the single "orderId=<orderId>"
     * form.
     */
    private fun buildOrderIdParams(orderId: String?): String? {
        var oids = "orderId=" + orderId
        val orderInfo = OrderServingClient.getOrderById(orderId) ?: return oids
        if (orderInfo.isCarPool()) {
            // Orders are looked up by the travel id, so each order in the same carpool travel is
            // listed, including this one.
            val orderList = OrderServingClient.getOrderList(orderInfo.mTravelId)
            if (orderList != null && orderList.isNotEmpty()) {
                oids = "orderId="
                for (info in orderList) {
                    oids += (info.mOrderId + "|")
                }
                oids = oids.substring(0, oids.length - 1)
            }
        }
        return oids
    }

    /**
     * Releases the views and reports the ids from the cache before sending the request. Status 1
     * saves those same ids as paused; any other status clears the saved ids.
     */
    fun setOrderGroupStatus(status: Int) {
        view.releaseViews()
        // 统计接单
        val orderIds = collectOrderIds(tripDetailInfo?.getTravelList())
        if (orderIds != null) {
            OmegaEventTracker.reportStopOrder(joinOrderIds(orderIds), status)
        }

        tripDetailRepo?.queryTravelDetail(status, object : ResultCallback<NBaseResponse?> {
            override fun onSuccess(data: NBaseResponse?) {
                view.dismissLoading()
                if (status == 1) {
                    BroadOrderConfig.getInstance().savePausedReceiveOrderIds(orderIds)
                } else {
                    BroadOrderConfig.getInstance().clearPausedReceiveOrderIds()
                }
                view.refreshOrderServing()
            }

            override fun onFailure() {
                view.dismissLoading()
            }
        })
    }

    /**
     * Returns an empty list, never null, for null input. Null travels, order lists and details are
     * skipped, and duplicate ids are kept in order.
     */
    fun collectOrderIds(trips: List<NTripInfoResponse.TravelDetail?>?): ArrayList<String>? {
        val orderIds = ArrayList<String>()
        trips ?: return orderIds

        for (trip in trips) {
            if (trip == null) {
                continue
            }
            val list = trip.order_list ?: continue
            for (info in list) {
                val detail = info?.order_detail
                detail?.run {
                    orderIds.add(this.oid)
                }
            }
        }
        return orderIds
    }

    /**
     * The leading comma is dropped by substring(1), but a trailing one stays: ["A","B"] builds
     * ",A,B," and returns "A,B,"; an empty list returns "".
     */
    fun joinOrderIds(oids: ArrayList<String>): String {
        val sb = StringBuilder(",")
        for (id in oids) {
            sb.append(id + ",")
        }
        return sb.substring(1)
    }

    /**
     * Does nothing before the first successful load. Otherwise it posts an IMS session for each
     * order that has both a detail and a passenger.
     */
    fun registerPassengerIms() {
        // 注册IMS的
        if (tripDetailInfo == null || tripDetailInfo!!.getTravelList() == null) {
            return
        }
        for (detail in tripDetailInfo!!.getTravelList()) {
            val infoList = detail?.order_list ?: continue

            for (info in infoList) {
                val orderDetail = info?.order_detail
                val passenger = info?.passenger
                if (orderDetail != null && passenger != null) {
                    // A positive im_business_id is used in preference to bussines_id; zero or a
                    // negative value falls back.
                    val business_id = if (orderDetail!!.im_business_id > 0) {
                        orderDetail.im_business_id
                    } else {
                        orderDetail.bussines_id
                    }
                    ImUtils.postSessionEvent(business_id, passenger.passenger_id)
                }
            }
        }
    }

    /**
     * The chat opens even for a null order; the click is reported only when both the order and the
     * cached trip exist. The hint text is null if the context is gone.
     */
    fun showPassengerContact(operateInfo: NOrderInfo?) {
        val activity = view.activity
        OrderChatHelper.openChat(activity, operateInfo, context?.resources?.getString(R.string.pls_use_msg_contact_him))

        // 上报联系点击
        if (operateInfo != null && tripDetailInfo != null) {
            OmegaEventTracker.reportConnectClick(
                operateInfo.mOrderId,
                operateInfo.mStatus, operateInfo.passenger_id.toString()
            )
        }
    }

    /**
     * 根据订单号查询订单信息
     */
    fun getOrderInfo(orderId: String?): NOrderInfo? {
        // A blank id returns null without asking OrderServingClient.
        return if (TextUtil.isBlank(orderId)) null else OrderServingClient.getOrderById(orderId)
    }

    /**
     * Uses currentOrderId, so it follows the last reloadTripDetail. The dialog is dismissed on
     * both outcomes, while binding happens only on success and may receive null data.
     */
    fun refreshStopMatch() {
        view.releaseViews()

        tripDetailRepo?.requestTravelInfo(currentOrderId, object : ResultCallback<StopMatchResponse?> {
            override fun onSuccess(data: StopMatchResponse?) {
                OmegaEventTracker.reportShareStopSuccess(currentOrderId)
                view.dismissLoading()
                view.dismissStopMatchDialog()
                view.bindStopMatchResponse(data)
            }

            override fun onFailure() {
                OmegaEventTracker.reportShareStopError(currentOrderId)
                view.dismissLoading()
                view.dismissStopMatchDialog()
            }
        })
    }

    /**
     * Removes the receiver added in initialize from the application-wide manager, so no broadcast
     * reaches this presenter after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext)
            .unregisterReceiver(orderStateReceiver)
    }
}
