/*
 * Drives the trip-end detail screen: it builds rating data from tripInfo for the fragment and, in
 * scene 2 with offline pay, plays a staged header animation. Offline collection results go out as
 * a local ACTION_GET_PAYMENT broadcast that this presenter's own receiver turns into a rebind or a
 * toast. Closing shows a clear-destination dialog once when offlinePayPending is set, otherwise
 * finishes the trip and leaves the order flow. A saved serial order gets a network status check,
 * after which this page finishes and may open a new trip-end page. readParams registers the
 * receiver that onDestroy unregisters, and onDestroy also drops every handler post.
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
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.anim.chain.AnimationChain
import com.didi.apollo.switches.ApolloConfig
import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData
import com.didi.gsui.orderflow.rating.RatingState
import com.didi.gsui.orderflow.tripend.view.TripEndActivity
import com.didi.gsui.orderflow.tripend.view.TripEndDetailFragment
import com.didi.sdk.util.ResourcesHelper
import com.didi.util.OmegaEventTracker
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
import com.didichuxing.driver.sdk.app.SwitchController
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.BaseFragment
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.car.CarStatusManager2
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.core.support.util.PermissionDialogHelper
import com.didiglobal.driver.core.ui.dialog.DialogActionListener
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.proxy.ActionCallback
import com.didiglobal.service_api.proxy.CallbackDispatcherProxy
import com.didiglobal.service_api.proxy.SettingsProxy
import com.didiglobal.service_api.proxy.StartStopProxy
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils

/**
 * 行程结束 子页面 Presenter
 */
class TripEndDetailPresenter(context: Context, bundle: Bundle?) : BaseTripEndPresenter<TripEndDetailFragment>(context, bundle) {

    /**
     * Set to true only by the dispatcher callback in loadSerialOrderState and cleared only on the
     * first onCloseClicked, so the clear-destination dialog appears at most once per setting;
     * proceedAfterPayment reads it to decide whether to report the stop event.
     */
    private var offlinePayPending = false
    /**
     * Bound to the main looper, so posted runnables run on the UI thread where the fragment can be
     * touched; onDestroy removes everything posted here.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Registered in readParams and unregistered in onDestroy, so it only hears broadcasts while
     * this presenter is alive, including the ACTION_GET_PAYMENT broadcast that doPaymentOffline
     * sends.
     */
    private val actionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "ACTION_GET_PAYMENT" -> {
                    DriverLogger.getInstance().logFile2("onReceive ACTION_GOT_PAYMENT")
                    // ACTION_GOT_PAYMENT 无订单id，不通知UI
                    if (TextUtil.isBlank(intent.getStringExtra("params_oid"))) return
                    // tripInfo is updated from the extras before the status is checked, so a
                    // rebind after a status of 1 shows the new payment data.
                    tripInfo.applyPayResult(intent)
                    // A missing extra yields -1, which takes the toast branch like any status
                    // other than 1.
                    val payStatus = intent.getIntExtra("params_pay_status", -1)
                    val errMsg = intent.getStringExtra("params_msg")
                    if (payStatus == 1) {
                        fragment.bindTripEndDetail(tripInfo.orderInfo, scene)
                    } else {
                        ToastUtils.showPlain(errMsg)
                    }
                }
                "action_order_canceled_by_driver", "action_order_cancel_by_passenger" -> {
                    val curOrderId = intent.getStringExtra("params_oid")
                    // Only a cancel for a non-empty order id that differs from this page's orderId
                    // counts, that being the next order: the bottom buttons are reset and any
                    // pending serialOrderRunnable is removed. A cancel for this page's own order
                    // is ignored.
                    if (!TextUtils.isEmpty(curOrderId) && curOrderId != orderId) {
                        /**
                         * 行程结束页，
                         * 取消下一单， reset按钮
                         */
                        fragment.updateBottomButtons(1)
                        cancelNextSerialOrder()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Handles the status check for the next serial order; both callbacks end with finishPage on
     * the presenter, so the current trip-end page closes whatever the outcome.
     */
    class SerialOrderStateCallback(private val orderId: String, private val presenter: TripEndDetailPresenter) : ResponseListener<NOrderStateResponse> {

        override fun onError(s: String?, response: NBaseResponse?) {
            // Each callback first calls releaseMap, pairing with the attachActivity call made
            // before the request in startNextSerialOrder.
            OrderServingClient.releaseMap()
            val intent: Intent = Intent().putExtra("params_oid", orderId)
            OrderServingClient.queryOrderDetail(intent, null)
            presenter.finishPage()
        }

        override fun onSuccess(s: String?, response: NOrderStateResponse?) {
            OrderServingClient.releaseMap()
            // A null response or a status below 5 goes to queryOrderDetail instead; 5 or above
            // opens a fresh TripEndActivity for the serial order in scene 2, carrying this page's
            // passengerId.
            if (response != null && response.order_status >= 5) {
                presenter.activity?.let {
                    // A finishing activity gets no new page, but finishPage below still runs
                    // because return@let only leaves the let block.
                    if (it.isFinishing) return@let
                    val intent = Intent()
                    intent.setClass(it, TripEndActivity::class.java)
                    intent.putExtra("params_oid", orderId)
                    intent.putExtra("params_passenger_id", presenter.passengerId)
                    intent.putExtra("params_scene", 2)
                    it.startActivity(intent)
                }
            } else {
                val intent: Intent = Intent().putExtra("params_oid", orderId)
                OrderServingClient.queryOrderDetail(intent, null)
            }
            presenter.finishPage()
        }
    }

    /**
     * Delegates to the companion's runNextSerialOrder; onTripResume, cancelNextSerialOrder and
     * onDestroy all remove it from the handler.
     */
    private val serialOrderRunnable = object : Runnable {
        override fun run() {
            runNextSerialOrder(this@TripEndDetailPresenter)
        }
    }

    /**
     * The base class reads the bundle first; the view event is reported only when a bundle exists.
     * The receiver is registered on the application context, then the serial-order state is
     * loaded, which may later set offlinePayPending.
     */
    override fun readParams(data: Bundle?) {
        super.readParams(data)
        data?.let {
            OmegaEventTracker.reportEndServiceView(it.getString("params_oid"), it.getLong("params_passenger_id"))
        }
        val intentFilter = IntentFilter().apply {
            addAction("ACTION_GET_PAYMENT")
            addAction("action_order_canceled_by_driver")
            addAction("action_order_cancel_by_passenger")
        }
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext)
            .registerReceiver(actionReceiver, intentFilter)

        loadSerialOrderState()
    }

    /**
     * Maps each order from tripInfo.getOrders() into a rating OrderInfo inside one
     * MultiRatingData, then hands it to the fragment along with the header, trip detail and punish
     * alert.
     */
    override fun bindFragment() {
        val data = MultiRatingData()
        data.token = ImConfigPreferences.getInstance().userToken
        data.productLine = tripInfo.sidString
        data.dataType = 2
        data.mOrders = arrayListOf()
        val isCarPool = tripInfo.orderInfo?.orderDetail?.isCarPool
        tripInfo.getOrders().forEach {
            val order = data.mOrders
            val orderInfo = com.didi.gsui.orderflow.rating.Entrance.entity.OrderInfo()
            orderInfo.orderId = it.oid
            orderInfo.heardUrl = it.avatar
            orderInfo.phone = it.nick
            // An isComment of 1 marks the order as already rated; any other value leaves it open.
            orderInfo.isCommented = it.isComment == 1
            orderInfo.score = it.score.toInt()
            // When the main order's carpool flag is null, orderType keeps its default.
            if (isCarPool != null) {
                orderInfo.orderType = isCarPool
            }
            orderInfo.mAddressStart = it.from
            orderInfo.mAddressEnd = it.to
            RatingState.init(tripInfo.orderInfo.blackListLabel, scene == 1)
            order.add(orderInfo)
        }

        data.ratingType = getRatingType(tripInfo)
        var activity = (fragment as BaseFragment<*>).activity
        // The fragment is only touched while its activity is alive; isDestroyed exists from API
        // 17, so older devices rely on isFinishing alone.
        if (activity != null && !activity.isFinishing && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed)) {
            fragment.updateHeader(tripInfo.orderInfo)
            // The header animation is handed to showRating as its callback, so when it plays is
            // decided by the fragment.
            fragment.showRating(data) {
                playPayNoticeAnimation(this@TripEndDetailPresenter)
            }
            fragment.bindTripEndDetail(tripInfo.orderInfo, scene)
            fragment.showPunishAlert(tripInfo.orderInfo?.rapidlyOrderPunish)
        }
    }

    companion object {

        /**
         * Sid 260 gives "35" when isCarPool is true and "34" otherwise; every other sid gives
         * "18". For example sid 260 on a carpool trip traces to "35".
         */
        private fun getRatingType(tripInfo: OrderDataHolder): String {
            return when {
                260 == tripInfo.sid -> {
                    if (tripInfo.isCarPool) "35" else "34"
                }
                else -> "18"
            }
        }

        /**
         * Runs only with an activity, when isOfflinePayEligible holds and scene is 2. The chain
         * plays the mask alpha and pay title, then after 2100 the cost block and tips, then the
         * lower half and bottom bar at 320; the progress bar shows when the first callback's
         * animation starts and hides when the second's ends.
         */
        private fun playPayNoticeAnimation(presenter: TripEndDetailPresenter) {
            val activity = presenter.activity ?: return
            if (!presenter.isOfflinePayEligible || presenter.scene != 2) return

            /**
             *  乘客评分列表行动画
             */
            if (presenter.fragment.ratingView is ViewGroup &&
                presenter.tripInfo.orderInfo?.orderDetail?.isOfflinePay == 1) {
                (presenter.fragment.ratingView as ViewGroup).layoutAnimation =
                    AnimationUtils.loadLayoutAnimation(activity, R.anim.cash_pay_notice_evaluate_lyanimal)
            }

            // Every chained view except the bottom bar is looked up inside this header view, so
            // its layout must contain uphalf_bg, pay_title, progress_bar, layout_cost,
            // tv_cost_tips and downhalf.
            val headerView = presenter.fragment.headerView

            /**
             * 1
             * 待支付蒙版（透明度）变化
             */
            val alphaAnim = AnimationUtils.loadAnimation(activity, R.anim.cash_pay_notice_alpha_800)

            /**
             * 2
             * 待支付文字
             */
            val payTitleAnim = AnimationUtils.loadAnimation(activity, R.anim.cash_pay_notice_title)

            /**
             * 3
             * 费用
             * 费用明细
             */
            val priceAnim = AnimationUtils.loadAnimation(activity, R.anim.cash_pay_notice_cost)

            AnimationChain.Builder(headerView.findViewById(R.id.uphalf_bg), alphaAnim)
                .add(headerView.findViewById(R.id.pay_title), payTitleAnim)
                .setCallback(object : AnimationChain.Callback {
                    override fun onAnimationStart() {
                        presenter.fragment.headerView.findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd() {
                    }
                })
                .add(2100, headerView.findViewById(R.id.layout_cost), priceAnim)
                .add(headerView.findViewById(R.id.tv_cost_tips),
                    AnimationUtils.loadAnimation(activity, R.anim.cash_pay_notice_cost))
                .setCallback(object : AnimationChain.Callback {
                    override fun onAnimationStart() {
                    }

                    override fun onAnimationEnd() {
                        presenter.fragment.headerView.findViewById<View>(R.id.progress_bar).visibility = View.GONE
                    }
                })
                /**
                 * 4 320ms
                 * 乘客评分，按钮变化
                 */
                .add(320, headerView.findViewById(R.id.downhalf),
                    AnimationUtils.loadAnimation(activity, R.anim.cash_pay_notice_alpha_evaluate))
                .add(320, presenter.fragment.bottomBtnBar,
                    AnimationUtils.loadAnimation(activity, R.anim.cash_pay_notice_bottombar))
                .build()
                .start()
        }

        private fun runNextSerialOrder(presenter: TripEndDetailPresenter) {
            presenter.startNextSerialOrder()
        }

        /**
         * Records a trip_end_v1 trace with a zero duration argument; it is reached only through
         * the delayed post in scheduleTripEndPage.
         */
        private fun showTripEndPageNow() {
            com.didiglobal.service_api.bridge.TraceRecorderWrapper.getInstance()
                .recordWithDuration(true, false, "trip_end_v1", 0L)
        }
    }

    /**
     * True only when isOfflinePay is 1, the new completion page is enabled in ApolloConfig, and
     * isCarPool is neither 1 nor 2; for example isOfflinePay 1, isCarPool 0 and the switch on
     * gives true.
     */
    val isOfflinePayEligible: Boolean
        get() = (tripInfo.orderInfo.orderDetail.isOfflinePay == 1
            && ApolloConfig.getInstance().isNewServingCompletePageEnabled
            && tripInfo.orderInfo.orderDetail.isCarPool != 1
            && tripInfo.orderInfo.orderDetail.isCarPool != 2)

    /**
     * 立即开启下一单
     */
    fun onTripResume() {
        // Removing the queued runnable first means the next order is started now, once, rather
        // than again later from the handler.
        handler.removeCallbacks(serialOrderRunnable)
        startNextSerialOrder()
    }

    fun cancelNextSerialOrder() {
        handler.removeCallbacks(serialOrderRunnable)
    }

    /**
     * Posts the trace after 3000 ms; onDestroy's removeCallbacksAndMessages drops it if the page
     * is destroyed before then.
     */
    fun scheduleTripEndPage() {
        handler.postDelayed({ showTripEndPageNow() }, 3000L)
    }

    /**
     * Continues only when a serial order id is saved and OrderCancelManager cannot handle a cancel
     * for it: the activity is attached and SerialOrderStateCallback, which finishes the page,
     * receives the status. Otherwise the page finishes at once and the cancel manager is released.
     */
    private fun startNextSerialOrder() {
        val serialOrderId = BroadOrderConfig.getInstance().serialOrderId
        OmegaEventTracker.reportEndNextOrder(serialOrderId)
        if (!TextUtil.isBlank(serialOrderId) && !OrderCancelManager.getInstance().canHandleCancel(serialOrderId)) {
            ToastUtils.showPlain(R.string.serial_order_autoenter_next_order)
            activity?.let { OrderServingClient.attachActivity(it) }
            LegacyOrderStatusClient()
                .checkOrderStatusWithFlight(serialOrderId, 0, SerialOrderStateCallback(serialOrderId, this))
        } else {
            finishPage()
            OrderCancelManager.getInstance().release()
        }
        // The saved id is cleared on both paths, so a repeated call finds no serial order and
        // takes the finish branch.
        BroadOrderConfig.getInstance().saveSerialOrderId("")
        DriverLogger.getInstance().d4("[startNextSerialOrder] SerialOid= $serialOrderId")
        DriverLogger.getInstance().logFile2("[startNextSerialOrder] SerialOid= $serialOrderId")
    }

    /**
     * Picks one of three exits. When canStart is true and the car is not online, the page closes
     * without setting the flag. When isCountry("latin") is true, a confirm dialog guards the
     * flag-setting exit that other cases take directly; cancel only dismisses it.
     */
    fun proceedAfterPayment() {
        if (offlinePayPending) {
            OmegaEventTracker.reportEndDestinationStop()
        }
        if (OrderServiceStarter.canStart(orderId) && !CarStatusManager2.getInstance().isOnline) {
            finishPage()
            exitOrderFlow()
        } else if (CountryUtils.isCountry("latin")) {
            fragment.showDiscardDialog(object : DialogActionListener {
                override fun onConfirm() {
                    OmegaEventTracker.reportOrderCareSet(orderId, passengerId)
                    SettingsProxy.getInstance().setFlag(1)
                    finishPage()
                    exitOrderFlow()
                }

                override fun onCancel() {
                    fragment.dismissDialog()
                }
            })
        } else {
            OmegaEventTracker.reportOrderCareSet(orderId, passengerId)
            SettingsProxy.getInstance().setFlag(1)
            finishPage()
            exitOrderFlow()
        }
    }

    fun onCloseClicked() {
        // With an activity and a pending offline pay, the first close shows the clear-destination
        // dialog and clears the flag, so any later close goes straight to finishTripEnd.
        if (activity != null && offlinePayPending) {
            showClearDestinationDialog()
            OmegaEventTracker.reportEndDestinationConfirm()
            OmegaEventTracker.reportEndConfirmView()
            offlinePayPending = false
        } else {
            finishTripEnd()
        }
    }

    /**
     * The first (left) button finishes the trip and the second (right) continues through
     * proceedAfterPayment. Any throwable while building or showing is swallowed, leaving the page
     * open with no dialog.
     */
    fun showClearDestinationDialog() {
        try {
            DialogDriver.Builder(this.activity)
                .setContent(ResourcesHelper.getString(DriverApplication.getInstance().application, R.string.clear_destination_dialog_content))
                .setRightButtonText(ResourcesHelper.getString(DriverApplication.getInstance().application, R.string.clear_destination_dialog_negative))
                .setLeftButtonText(ResourcesHelper.getString(DriverApplication.getInstance().application, R.string.clear_destination_dialog_positive))
                .setListener(object : DialogDriver.ButtonListener() {
                    override fun onFirstButtonClick(dialog: DialogView?, view: View?) {
                        super.onFirstButtonClick(dialog, view)
                        OmegaEventTracker.reportEndConfirmClick()
                        dialog?.dismissIfShowing()
                        finishTripEnd()
                    }

                    override fun onSecondButtonClick(dialog: DialogView?, view: View?) {
                        super.onSecondButtonClick(dialog, view)
                        OmegaEventTracker.reportEndConfirmStop()
                        dialog?.dismissIfShowing()
                        proceedAfterPayment()
                    }
                })
                .build()
                .show(false)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Restarts via StartStopProxy and resets SwitchController when it is disabled, but closes the
     * page and leaves the order flow only when checkLocationPermission returns true; otherwise the
     * page stays.
     */
    fun finishTripEnd() {
        StartStopProxy.getInstance().start()
        if (!SwitchController.getInstance().isEnabled) {
            SwitchController.getInstance().reset()
        }
        OmegaEventTracker.reportOrderCarConfirm(orderId, passengerId)
        if (PermissionDialogHelper.checkLocationPermission()) {
            finishPage()
            exitOrderFlow()
        }
    }

    /**
     * Called after finishPage on every leaving path: route plans are cleared and the cancel
     * manager is released.
     */
    private fun exitOrderFlow() {
        OrderServingClient.clearRoutePlans()
        OrderCancelManager.getInstance().release()
    }

    /**
     * The result reaches this presenter only through the ACTION_GET_PAYMENT local broadcast, which
     * actionReceiver turns into a rebind for status 1 or a toast for anything else.
     */
    fun doPaymentOffline() {
        DriverLogger.getInstance().d4("[doPaymentOffline]")
        OrderServingClient.attachActivity((fragment as BaseFragment<*>).activity)
        TripDetailClient()
            .offlineCollection(orderId, object : ResponseListener<NOfflinePayResponse> {
                override fun onError(s: String?, response: NBaseResponse?) {
                    OrderServingClient.releaseMap()
                    // An error without a response body shows nothing to the driver.
                    if (response != null) {
                        ToastUtils.showPlainLong(response.errmsg)
                    }
                }

                override fun onSuccess(s: String?, response: NOfflinePayResponse?) {
                    OrderServingClient.releaseMap()
                    // Success needs errno 0 and non-null data; a null response is only logged, and
                    // any other failure toasts errmsg.
                    if (response == null) {
                        DriverLogger.getInstance().d4("[doPaymentOffline] response NULL")
                    } else if (response.errno == 0 && response.data != null) {
                        val filter = Intent("ACTION_GET_PAYMENT")
                        filter.putExtra("params_oid", orderId)
                        filter.putExtra("params_pay_status", response.data.is_offline_pay)
                        filter.putExtra("params_pay_type_txt", response.data.pay_type_txt)
                        // The offline-pay extras are added only when is_offline_pay is 1.
                        if (response.data.is_offline_pay == 1) {
                            filter.putExtra("params_pay_offline_txt", "")
                            filter.putExtra("params_pay_offline", response.data.is_offline_pay)
                        }
                        LocalBroadcastManager
                            .getInstance(DriverApplication.getInstance().applicationContext)
                            .sendBroadcast(filter)
                    } else {
                        ToastUtils.showPlainLong(response.errmsg)
                    }
                }
            })
    }

    /**
     * False for every non-carpool trip; for carpool, true when the order list for the travel id
     * has at least one entry.
     */
    fun hasSerialOrders(): Boolean {
        return if (!tripInfo.isCarPool) {
            false
        } else {
            val serialOrders = OrderServingClient.getOrderList(tripInfo.travelIdString)
            serialOrders != null && serialOrders.size != 0
        }
    }

    /**
     * Looks up serial orders for the current order's travel id. When there are none and scene is
     * 2, a dispatched action on success sets offlinePayPending and resets the bottom buttons;
     * failure leaves the state unchanged.
     */
    private fun loadSerialOrderState() {
        var travelId = OrderManager.getInstance().currentOrder?.mTravelId ?: ""
        val serialOrders = OrderServingClient.getOrderList(travelId)
        if ((serialOrders == null || serialOrders.size == 0) && scene == 2) {
            CallbackDispatcherProxy.getInstance().dispatch(object : ActionCallback {
                override fun onSuccess() {
                    offlinePayPending = true
                    fragment.resetBottomButtons()
                    OmegaEventTracker.reportClearDestination(tripInfo.orderId, true)
                    OmegaEventTracker.reportEndDestinationView()
                }

                override fun onFailure() {
                }
            })
        }
    }

    /**
     * After the base teardown the dialog is dismissed, all handler posts (serial runnable and
     * delayed trace) are dropped, and the receiver registered in readParams is removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        fragment.dismissDialog()
        handler.removeCallbacksAndMessages(null)
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext)
            .unregisterReceiver(actionReceiver)
    }
}
