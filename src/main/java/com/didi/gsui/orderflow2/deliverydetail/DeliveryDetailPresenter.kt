/*
 * Drives a delivery-detail screen: it loads trip status for the order id taken from the arguments
 * through the travel repository, keeps the response in a holder and posts an empty, error or
 * success state to an activity-scoped view model. Construction looks up that view model and
 * registers a local broadcast receiver for order cancel, modify and payment-change actions, and
 * onDestroy unregisters it. The receiver refreshes the view or refetches only when the broadcast's
 * order id is found in the loaded trip. Operation taps are routed by page type to a hybrid page, a
 * web view, the cancel flow or a get-off confirmation dialog, whose confirm path runs the trip-end
 * flow for that order.
 */
package com.didi.gsui.orderflow2.deliverydetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didi.gsui.main.CancelOrderManager
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel
import com.didi.gsui.orderflow.common.TripEndFlow
import com.didi.gsui.orderflow.orderrunning.traveldetail.api.ResultCallback
import com.didi.gsui.orderflow.orderrunning.traveldetail.api.TravelDetailApi
import com.didi.gsui.orderflow.orderrunning.traveldetail.model.TravelInfoHolder
import com.didi.gsui.orderflow2.traveldetail.repository.TravelDetailRepository
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.helper.OrderCallHelper
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NTripInfoResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didiglobal.driver.au.R
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.util.TripTracker
import com.didiglobal.driver.core.support.util.WebUtils
import com.didiglobal.driver.core.ui.dialog.CommonDialog
import com.didiglobal.driver.core.ui.dialog.DialogActionListener
import com.didiglobal.driver.order.model.NOrderInfo
import com.didiglobal.driver.util.TextUtil

class DeliveryDetailPresenter constructor(context: Context, args: Bundle?) :
        PresenterGroup<DeliveryDetailFragment>(context, args) {
    /**
     * Filled in init. Every fetch result is posted to its detailLiveData.
     */
    private var viewModel: DeliveryDetailViewModel? = null
    /**
     * Set on a successful fetch and cleared on failure or an empty response. hasOrder searches it,
     * and handleOperation reads its travelId.
     */
    private var tripInfo: TravelInfoHolder? = null

    private var tripRepository: TravelDetailApi? = TravelDetailRepository()
    private var context: Context? = context
    private var args: Bundle? = args

    private var orderId: String? = null
    /**
     * Passed unchanged to requestTravelStatus and replaced on each loadTrip call.
     */
    private var mode: Int = 0

    /**
     * Registered in init and unregistered in onDestroy, so it lives exactly as long as the
     * presenter.
     */
    private val orderStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleIntent(intent)
        }
    }


    /**
     * Holds the builder of the dialog it listens to, so that either button can dismiss that same
     * dialog before acting.
     */
    private class GetOffConfirmListener internal constructor(
        private val dialog: CommonDialog.CommonDialogBuilder,
        private val presenter: DeliveryDetailPresenter,
        private val orderId: String?
    ) : DialogActionListener {
        override fun onConfirm() {
            dialog.dismiss()
            presenter.openOrderServing(orderId)
            // 状态变了
            this.presenter.view.refresh()
            OmegaEventTracker.reportTypedEvent("gd_carpool_getOffEarlyConfirm_ck", orderId, 1)
        }

        override fun onCancel() {
            dialog.dismiss()
            OmegaEventTracker.reportTypedEvent("gd_carpool_getOffEarlyCancel_ck", orderId, 1)
        }
    }

    init {
        // The context must be a FragmentActivity, or this cast throws. Scoping to the activity
        // shares one view model with anything else in that activity.
        viewModel =
            ViewModelProvider(this.context as FragmentActivity).get(DeliveryDetailViewModel::class.java)
        registerOrderReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the same application-context manager as registerOrderReceiver; unregistering
        // through a different instance would leave the receiver registered.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext)
            .unregisterReceiver(orderStateReceiver)
    }

    fun loadTrip(mode: Int, fetch: Boolean = true) {
        // The order id is read again from the arguments on every call. A false fetch only skips
        // the loading indicator; the request is still made.
        this.orderId = args?.getString("params_oid")
        this.mode = mode
        fetchTripInfo(fetch)
    }

    /**
     * A null operation does nothing. The tracking event is sent only when event_id is not blank.
     */
    fun handleOperation(operation: NTripInfoResponse.Operation?, oid: String?) {
        operation ?: return
        if (!TextUtil.isBlank(operation.event_id)) {
            OmegaEventTracker.reportTravelEvent(operation.event_id, oid, this.tripInfo?.travelId)
        }
        var order: NOrderInfo? = null
        // A failed lookup is swallowed and leaves order null, so the branches below reach it only
        // through null checks or safe calls.
        try {
            order = OrderServingClient.getOrderById(oid)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val url = operation.url
        // Any page_type without a branch here is ignored silently.
        when (operation.page_type) {
            8 -> {
                OrderCallHelper.getInstance().openHybridPage(
                    DriverApplication.getInstance().applicationContext,
                    oid, url
                )
            }
            1 -> {
                TripTracker.trackTripDetailPickupElementClick(order?.mOrderId, order?.mStatus, 1)
                WebUtils.openWebView(
                    DriverApplication.getInstance().applicationContext,
                    "", url, "orderId=$oid", false
                )
            }
            10 -> {
                // The cancel flow starts unconditionally. The click is tracked only when both a
                // trip and a local order exist.
                CancelOrderManager.startCancelFlow(oid, "", "travel_detail2")
                if (this.tripInfo != null && order != null) {
                    TripTracker.trackTripDetailPickupElementClick(
                        oid,
                        order.mStatus,
                        2
                    )
                }
            }
            9 -> {
                // For carpools, the query carries every order id of the travel, as built by
                // buildOrderIds.
                WebUtils.openWebView(
                    DriverApplication.getInstance().applicationContext,
                    "", url, buildOrderIds(oid), false
                )
            }
            11 -> {
                val mActivity = view.activity
                var title: String? = null
                // Without an activity the title stays null, and the builder below receives a null
                // activity.
                if (mActivity != null) {
                    title = mActivity.resources?.getString(R.string.title_trip_end)
                }
                // The builder is handed to its own listener, so the listener can dismiss it on
                // confirm or cancel.
                val builder = CommonDialog.CommonDialogBuilder(mActivity)
                builder.setMessage(title)
                    .setDescription(
                        TextUtil.getFormattedStringFrom(
                            mActivity,
                            R.string.trip_end_confirm_tips,
                            if (order != null) order.mCarPoolPsgNickName else ""
                        )
                    )
                    .setCancelable2(true)
                    .setDialogListener(
                        GetOffConfirmListener(
                            builder,
                            this,
                            oid
                        )
                    )
                    .show()
            }
        }
    }

    private fun registerOrderReceiver() {
        val filter = IntentFilter()
        filter.addAction("action_order_canceled_by_driver")
        filter.addAction("action_order_cancel_by_passenger")
        filter.addAction("action_order_modify_by_passenger")
        filter.addAction("action_payment_method_change")
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext)
            .registerReceiver(orderStateReceiver, filter)
    }

    /**
     * Broadcasts without an action are dropped. The payment-change action is registered but falls
     * into the empty else branch.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            return
        }
        val oid = intent.getStringExtra("params_oid")
        val action = intent.action ?: return
        when (action) {
            "action_order_canceled_by_driver", "action_order_modify_by_passenger" -> {
                DriverLogger.getInstance()
                    .d("FragmentHolderBackStackImmediate = ========  received")
                if (view != null) {
                    // Refreshes only for orders in the loaded trip. With no trip loaded, hasOrder
                    // is false and nothing happens.
                    if (hasOrder(oid)) {
                        view.refresh()
                    }
                }
            }
            "action_order_cancel_by_passenger" -> {
                DriverLogger.getInstance()
                    .d("FragmentHolderBackStackImmediate = ========  received")
                // Refetches only when the cancelled order belongs to this trip but is not the
                // screen's own order id.
                if (hasOrder(oid) && orderId != oid && view != null) {
                    fetchTripInfo()
                }
            }

            else -> {
            }
        }
    }

    /**
     * Returns false for a blank id or when no trip is loaded. Null travels, order lists and
     * details are skipped, and ids are compared ignoring case, so "b2" matches an order "B2".
     */
    private fun hasOrder(orderId: String?): Boolean {
        if (TextUtil.isBlank(orderId)) {
            return false
        }
        val tripDetailList = tripInfo?.travelList ?: return false
        var detail: NTripInfoResponse.TravelDetail?
        for (anTripDetailList in tripDetailList) {
            detail = anTripDetailList ?: continue
            val list = detail.order_list ?: continue
            var l: NTripInfoResponse.OrderInfo?
            for (anList in list) {
                l = anList ?: continue
                val d = l.order_detail ?: continue
                if (orderId.equals(d.oid, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    private fun fetchTripInfo(fetch: Boolean = true) {
        // With no order id, no request is made and the view is simply refreshed.
        if (TextUtil.isBlank(orderId)) {
            view.refresh()
            return
        }
        if (fetch) {
            view.showLoading()
        }
        // Both callbacks dismiss the loading indicator first. Failure posts ErrorState(null), a
        // null response posts EmptyState(null), and a non-null one posts SuccessState.
        tripRepository?.requestTravelStatus(orderId, mode, object :
            ResultCallback<NTripInfoResponse?> {
            override fun onFailure() {
                view.dismissLoading()
                tripInfo = null
                viewModel?.detailLiveData?.value = TripDetailState.ErrorState(null)
            }

            override fun onSuccess(response: NTripInfoResponse?) {
                view.dismissLoading()
                response?.run {
                    tripInfo = TravelInfoHolder(this)
                    // Only this path sets the tab title, from the response's travelTitle.
                    viewModel?.detailLiveData?.value = TripDetailState.SuccessState(response.travel_list)
                    view.setCurrentTabTitle(response.travelTitle)
                } ?: kotlin.run {
                    tripInfo = null

                    viewModel?.detailLiveData?.value = TripDetailState.EmptyState(null)
                }
            }
        })
    }


    /**
     * A carpool with orders A and B gives "orderId=A|B". Any other order, or one not found
     * locally, gives "orderId=X".
     */
    private fun buildOrderIds(orderId: String?): String? {
        //默认给单聚合的状态值
        var param = "orderId=$orderId"
        var group = ""
        // An order not found locally keeps the single-id parameter.
        val order = OrderServingClient.getOrderById(orderId) ?: return param
        if (order.isCarPool()) {
            val list = OrderServingClient.getOrderList(order.mTravelId)
            // The size check guarantees group ends with "|" before the trim. Trimming an empty
            // string would call substring(0, -1) and throw.
            if (list != null && list.size >= 1) {
                for (info in list) {
                    group += info.mOrderId + "|"
                }
                // 去掉最后一个分隔符
                group = group.substring(0, group.length - 1)
                param = "orderId=$group"
            }
        }
        return param
    }

    /**
     * Returns silently when the order is not found, the view has no activity or the fragment has
     * no parent. The trip-end flow runs only inside a RawActivity, using the parent fragment's
     * serving view model.
     */
    private fun openOrderServing(orderId: String?) {
        val order = findOrder(orderId) ?: return
        val activity = view.activity ?: return
        if (fragment.parentFragment == null) return
        if (activity is RawActivity) {
            val orderServingViewModel = ViewModelProviders.of(fragment.requireParentFragment()).get(
                OrderServingViewModel::class.java)
            TripEndFlow(activity, orderServingViewModel, order).onOrderFinished(order.mOrderId)
            OmegaEventTracker.reportCarpoolFinishOrder(order.mOrderId, order.mIsCarPool)
        }
    }

    /**
     * A blank id returns null without querying the order client.
     */
    private fun findOrder(orderId: String?): NOrderInfo? {
        return if (TextUtil.isBlank(orderId)) {
            null
        } else OrderServingClient.getOrderById(orderId)
    }

}
