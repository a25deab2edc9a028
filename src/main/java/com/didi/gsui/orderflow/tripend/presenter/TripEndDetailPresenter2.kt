/*
 * Runs the trip-end detail screen for a finished ride. readParams registers a local broadcast
 * receiver for payment and cancellation actions. In scene 2 with no serial orders, it also arms a
 * dispatch callback that flags the destination for clearing. bindFragment turns tripInfo into
 * rating data and trip details for the fragment. The exit paths (handleExit, onTripEndConfirmed,
 * exitTripEnd) choose between dialogs and finishing the page, then clear route and cancel state.
 * Serial orders go through startNextSerialOrder and NextOrderCallback. onDestroy drops handler
 * work and unregisters the receiver, so it must pair with readParams.
 */
package com.didi.gsui.orderflow.tripend.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData
import com.didi.gsui.orderflow.rating.Entrance.entity.OrderInfo
import com.didi.gsui.orderflow.rating.RatingState
import com.didi.gsui.orderflow.tripend.view.TripEndActivity
import com.didi.gsui.orderflow.tripend.view.TripEndDetailFragmentOld
import com.didi.sdk.util.ResourcesHelper
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.finish.OrderServiceStarter
import com.didichuxing.driver.orderflow.common.net.legacy.LegacyOrderStatusClient
import com.didichuxing.driver.orderflow.common.net.legacy.TripDetailClient
import com.didichuxing.driver.orderflow.common.net.model.NOfflinePayResponse
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderCancelManager
import com.didichuxing.driver.orderflow.tripend.model.NOrderStateResponse
import com.didichuxing.driver.orderflow.tripend.model.OrderDataHolder
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.core.support.util.PermissionDialogHelper
import com.didiglobal.driver.core.ui.dialog.DialogActionListener
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.bridge.TraceRecorderWrapper
import com.didiglobal.service_api.proxy.ActionCallback
import com.didiglobal.service_api.proxy.CallbackDispatcherProxy
import com.didiglobal.service_api.proxy.SettingsProxy
import com.didiglobal.service_api.proxy.StartStopProxy
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils

/**
 * 行程结束详情页展示逻辑
 */
class TripEndDetailPresenter2(context: Context, bundle: Bundle?) : BaseTripEndPresenter<TripEndDetailFragmentOld>(context, bundle) {
    /**
     * Set true only by the post-trip callback's success. handleExit resets it after showing the
     * dialog, so each arming shows the clear-destination dialog at most once.
     */
    private var needClearDestination = false
    /**
     * Bound to the main looper, so delayed runs reach the fragment on the UI thread. onDestroy
     * removes everything posted here.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            when (intent.action) {
                "ACTION_GET_PAYMENT" -> {
                    DriverLogger.getInstance().logFile2("onReceive ACTION_GOT_PAYMENT")
                    // Payment broadcasts with a blank order id are ignored before any state
                    // changes.
                    if (TextUtil.isBlank(intent.getStringExtra("params_oid"))) return
                    // Called before the status check, so anything it changes in tripInfo is in
                    // place when status 1 rebinds tripInfo.orderInfo.
                    tripInfo.applyPayResult(intent)
                    val payStatus = intent.getIntExtra("params_pay_status", -1)
                    val msg = intent.getStringExtra("params_msg")
                    // Status 1 rebinds the detail view. Any other value, including the default -1
                    // when the extra is missing, only shows the message as a toast.
                    when (payStatus) {
                        1 -> fragment.bindTripEndDetail(tripInfo.orderInfo, scene)
                        else -> ToastUtils.showPlain(msg)
                    }
                }
                "action_order_canceled_by_driver",
                "action_order_cancel_by_passenger" -> {
                    val oid = intent.getStringExtra("params_oid")
                    // Only reacts when a different, non-empty order is cancelled. A cancel for
                    // this page's own orderId is ignored. Otherwise the bottom buttons switch to
                    // mode 1 and any queued next-order run is dropped.
                    if (!TextUtils.isEmpty(oid) && oid != orderId) {
                        fragment.updateBottomButtons(1)
                        cancelPendingNextOrder()
                    }
                }
            }
        }
    }

    /**
     * Kept as one instance because Handler.removeCallbacks matches by identity. A fresh lambda
     * could not be removed.
     */
    private val nextOrderRunnable = Runnable { startNextSerialOrder() }

    override fun readParams(bundle: Bundle?) {
        super.readParams(bundle)
        bundle?.let {
            // getLong returns 0 when params_passenger_id is absent, so the view event still fires
            // with a zero passenger id.
            OmegaEventTracker.reportEndServiceView(it.getString("params_oid"), it.getLong("params_passenger_id"))
        }
        val filter = IntentFilter().apply {
            addAction("ACTION_GET_PAYMENT")
            addAction("action_order_canceled_by_driver")
            addAction("action_order_cancel_by_passenger")
        }
        // Registered on the application context. It stays registered until onDestroy unregisters
        // the same receiver instance.
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).registerReceiver(mReceiver, filter)
        setupPostTripCallback()
    }

    override fun bindFragment() {
        val multi = MultiRatingData().apply {
            token = ImConfigPreferences.getInstance().userToken
            productLine = tripInfo.sidString
            dataType = 2
            mOrders = ArrayList<OrderInfo>().apply {
                // Read once for all orders. When orderInfo or orderDetail is null, orderType keeps
                // the OrderInfo default.
                val isCar = tripInfo.orderInfo?.orderDetail?.isCarPool
                tripInfo.orders.forEach { orderDetail ->
                    val isCommented = orderDetail.isComment == 1
                    val score = orderDetail.score.toInt()
                    add(OrderInfo().apply {
                        orderId = orderDetail.oid
                        heardUrl = orderDetail.avatar
                        phone = orderDetail.nick
                        this.isCommented = isCommented
                        this.score = score
                        isCar?.let {
                            this.orderType = it
                        }
                        this.mAddressStart = orderDetail.from
                        this.mAddressEnd = orderDetail.to
                        RatingState.init(tripInfo.orderInfo.blackListLabel, scene == 1)
                    })
                }
            }
            // For example, sid 260 on a carpool trip gives "35". Any other sid gives "18".
            ratingType = resolveRatingType(tripInfo)
        }
        fragment.activity?.let {
            // isDestroyed exists only from API 17, so older devices check isFinishing alone. If
            // fragment.activity is null, nothing is bound at all.
            if (it.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && it.isDestroyed) return
            fragment.apply {
                showRatingData(multi)
                bindTripEndDetail(tripInfo.orderInfo, scene)
                showRapidlyOrderPunish(tripInfo.orderInfo?.rapidlyOrderPunish)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        fragment.dismissDialog()
        // The null token clears every pending run, both nextOrderRunnable and the 3-second refresh
        // lambdas.
        mHandler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).unregisterReceiver(mReceiver)
    }

    fun cancelAndStartNextOrder() {
        // Removing the queued run first keeps a second startNextSerialOrder from firing after this
        // immediate one.
        mHandler.removeCallbacks(nextOrderRunnable)
        startNextSerialOrder()
    }

    fun cancelPendingNextOrder() {
        mHandler.removeCallbacks(nextOrderRunnable)
    }

    fun scheduleTripEndRefresh() {
        // Each call posts a new lambda that removeCallbacks(nextOrderRunnable) cannot match. Only
        // onDestroy's clear-all removes it.
        mHandler.postDelayed({ refreshTripEndPage() }, 3000L)
    }

    /**
     * 查询下一个订单状态，并做页面跳转
     */
    private fun startNextSerialOrder() {
        val serialOid = BroadOrderConfig.getInstance().getSerialOrderId()
        OmegaEventTracker.reportEndNextOrder(serialOid)
        // With no stored serial id, or when the cancel manager can handle that id, the page just
        // finishes and the cancel manager is released. Otherwise the serial order's status is
        // queried.
        if (TextUtil.isBlank(serialOid) || OrderCancelManager.getInstance().canHandleCancel(serialOid)) {
            finishPage()
            OrderCancelManager.getInstance().release()
        } else {
            ToastUtils.showPlain(R.string.serial_order_autoenter_next_order)
            // The activity is attached before the request. NextOrderCallback calls releaseMap on
            // both success and error.
            activity?.also { OrderServingClient.attachActivity(it) }
            LegacyOrderStatusClient().checkOrderStatusWithFlight(serialOid, 0, NextOrderCallback(serialOid, this))
        }
        // Cleared in both branches, so a repeated call finds a blank id and only finishes the
        // page.
        BroadOrderConfig.getInstance().saveSerialOrderId("")
        DriverLogger.getInstance().d4("[startNextSerialOrder] SerialOid= $serialOid")
        DriverLogger.getInstance().logFile2("[startNextSerialOrder] SerialOid= $serialOid")
    }

    /**
     * 确认送达事件
     */
    fun onTripEndConfirmed() {
        if (needClearDestination) {
            OmegaEventTracker.reportEndDestinationStop()
        }
        // If the order can start and the car is offline, the page finishes without the care event
        // or setFlag(1). In latin countries the same flag-and-finish steps wait for dialog
        // confirmation, and cancel only dismisses the dialog.
        if (OrderServiceStarter.canStart(orderId) && !CarStatusManager2.getInstance().isOnline) {
            finishPage()
            clearOrderState()
        } else if (CountryUtils.isCountry("latin")) {
            fragment.showConfirmDialog(object : DialogActionListener {
                override fun onConfirm() {
                    OmegaEventTracker.reportOrderCareSet(orderId, passengerId)
                    SettingsProxy.getInstance().setFlag(1)
                    finishPage()
                    clearOrderState()
                }

                override fun onCancel() {
                    fragment.dismissDialog()
                }
            })
        } else {
            OmegaEventTracker.reportOrderCareSet(orderId, passengerId)
            SettingsProxy.getInstance().setFlag(1)
            finishPage()
            clearOrderState()
        }
    }

    /**
     * 退出
     */
    fun handleExit() {
        // The dialog needs an activity and the armed flag. The flag is reset right away, so the
        // next exit goes straight to exitTripEnd.
        if (activity != null && needClearDestination) {
            showClearDestinationDialog()
            OmegaEventTracker.reportEndDestinationConfirm()
            OmegaEventTracker.reportEndConfirmView()
            needClearDestination = false
        } else {
            exitTripEnd()
        }
    }

    /**
     * 显示清除目的地弹框
     */
    fun showClearDestinationDialog() {
        // Any Throwable while building or showing the dialog is swallowed. The user then sees
        // nothing, and handleExit has already reset the flag.
        try {
            DialogDriver.Builder(activity).setContent(ResourcesHelper.getString(DriverApplication.getInstance().getApplication(), R.string.clear_destination_dialog_content))
                .setRightButtonText(ResourcesHelper.getString(DriverApplication.getInstance().getApplication(), R.string.clear_destination_dialog_negative))
                .setLeftButtonText(ResourcesHelper.getString(DriverApplication.getInstance().getApplication(), R.string.clear_destination_dialog_positive))
                .setListener(object : DialogDriver.ButtonListener() {
                    override fun onFirstButtonClick(dialog: DialogView?, view: View?) {
                        super.onFirstButtonClick(dialog, view)
                        OmegaEventTracker.reportEndConfirmClick()
                        dialog?.dismissIfShowing()
                        exitTripEnd()
                    }

                    override fun onSecondButtonClick(dialog: DialogView?, view: View?) {
                        super.onSecondButtonClick(dialog, view)
                        OmegaEventTracker.reportEndConfirmStop()
                        dialog?.dismissIfShowing()
                        // When the dialog came from handleExit, needClearDestination is already
                        // false here, so onTripEndConfirmed does not send
                        // reportEndDestinationStop.
                        onTripEndConfirmed()
                    }
                }).build().show(false)
        } catch (e: Throwable) {
            // 弹框展示失败时忽略
        }
    }

    fun exitTripEnd() {
        StartStopProxy.getInstance().start()
        // startOff is called only when CarStatusManager2 reports the car offline.
        if (!CarStatusManager2.getInstance().isOnline) CarStatusManager.getInstance().startOff()
        OmegaEventTracker.reportOrderCarConfirm(orderId, passengerId)
        // Without location permission, the page stays open and order state is not cleared, though
        // the start and report calls above have already run.
        if (PermissionDialogHelper.checkLocationPermission()) {
            finishPage()
            clearOrderState()
        }
    }

    /**
     * 离线收款
     */
    fun doOfflinePayment() {
        DriverLogger.getInstance().d4("[doPaymentOffline]")
        OrderServingClient.attachActivity(fragment.activity)
        TripDetailClient().offlineCollection(orderId, object : ResponseListener<NOfflinePayResponse> {
            override fun onSuccess(s: String?, response: NOfflinePayResponse?) {
                OrderServingClient.releaseMap()
                response?.let {
                    // A success response is rebroadcast to this presenter's own receiver with
                    // is_offline_pay as the pay status. A value of 1 rebinds the detail view; any
                    // other value shows a toast.
                    if (it.errno == 0 && it.data != null) {
                        val intent = Intent().apply {
                            action = "ACTION_GET_PAYMENT"
                            putExtra("params_oid", orderId)
                            putExtra("params_pay_status", it.data.is_offline_pay)
                            putExtra("params_pay_type_txt", it.data.pay_type_txt)
                            // The offline extras are added only when is_offline_pay is 1.
                            if (it.data.is_offline_pay == 1) {
                                putExtra("params_pay_offline_txt", "")
                                putExtra("params_pay_offline", it.data.is_offline_pay)
                            }
                        }
                        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent)
                    } else ToastUtils.showPlainLong(it.errmsg)
                } ?: DriverLogger.getInstance().d4("[doPaymentOffline] response NULL")
            }

            override fun onError(s: String?, response: NBaseResponse?) {
                OrderServingClient.releaseMap()
                // A null error response gives no toast, only the map release.
                response?.let { ToastUtils.showPlainLong(it.errmsg) }
            }
        })
    }

    /**
     * 是否还有串单订单
     */
    fun hasSerialOrders(): Boolean {
        // Only carpool trips are checked. A null order list counts as no serial orders.
        return if (tripInfo.isCarPool) {
            OrderServingClient.getOrderList(tripInfo.travelIdString)?.isNotEmpty() ?: false
        } else false
    }

    /**
     * Holds the presenter strongly until the request completes. Every outcome ends in finishPage.
     */
    class NextOrderCallback(val serialOrderId: String, val presenter: TripEndDetailPresenter2) : ResponseListener<NOrderStateResponse> {
        override fun onSuccess(s: String?, response: NOrderStateResponse?) {
            OrderServingClient.releaseMap()
            // Status 5 or higher opens a new trip-end page for the serial order in scene 2, unless
            // the activity is finishing. A null response or a lower status asks for the order
            // detail instead.
            if (response != null && response.order_status >= 5) {
                presenter.activity?.also {
                    if (!it.isFinishing) Intent().apply {
                        setClass(it, TripEndActivity::class.java)
                        putExtra("params_oid", serialOrderId)
                        putExtra("params_passenger_id", presenter.passengerId)
                        putExtra("params_scene", 2)
                        it.startActivity(this)
                    }
                }
            } else {
                OrderServingClient.queryOrderDetail(Intent().putExtra("params_oid", serialOrderId), null)
            }
            presenter.finishPage()
        }

        /**
         * An error takes the same path as a low status: request the serial order's detail, then
         * finish.
         */
        override fun onError(s: String?, response: NBaseResponse?) {
            OrderServingClient.releaseMap()
            OrderServingClient.queryOrderDetail(Intent().putExtra("params_oid", serialOrderId), null)
            presenter.finishPage()
        }
    }

    private fun setupPostTripCallback() {
        // Uses the current order's travel id, or "" when there is no current order.
        val oid = OrderManager.getInstance().getCurrentOrder()?.mTravelId ?: ""
        val serialOrders = OrderServingClient.getOrderList(oid)
        // Armed only in scene 2 when the travel has no serial orders. On success it sets the
        // clear-destination flag and hides the bottom buttons. Failure does nothing.
        if (serialOrders.isNullOrEmpty() && scene == 2) {
            CallbackDispatcherProxy.getInstance().dispatch(object : ActionCallback {
                override fun onSuccess() {
                    needClearDestination = true
                    OmegaEventTracker.reportClearDestination(tripInfo.orderId, true)
                    OmegaEventTracker.reportEndDestinationView()
                    fragment.clearBottomButtons()
                }

                override fun onFailure() {
                }
            })
        }
    }

    private fun resolveRatingType(tripData: OrderDataHolder) = when {
        (260 == tripData.sid) -> when {
            tripData.isCarPool -> "35"
            else -> "34"
        }
        else -> "18"
    }

    companion object {
        /**
         * Only records a trace entry with zero duration. It does not touch the fragment or page
         * state.
         */
        private fun refreshTripEndPage() {
            TraceRecorderWrapper.getInstance().recordWithDuration(true, false, "trip_end_v1_old", 0L)
        }
    }

    /**
     * Runs after finishPage in each exit path that finishes the page. It clears route plans and
     * releases the cancel manager.
     */
    private fun clearOrderState() {
        OrderServingClient.clearRoutePlans()
        OrderCancelManager.getInstance().release()
    }
}
