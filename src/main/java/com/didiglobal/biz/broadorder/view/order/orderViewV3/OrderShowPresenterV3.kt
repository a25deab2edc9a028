/*
 * Shows one broadcast order to the driver and reacts to each stage of it: arrival (vibration, TTS,
 * tracking), grab results, cancellations, refusals and server countdowns. Startup registers with
 * EventBus and loads the cached order model. After that, the base presenter's callbacks drive the
 * flow. Most exits go through handleScene, which stops vibration, calls onClose and asks the view
 * to close, often with a bundle naming the close channel. Callbacks share vibrator, startTime,
 * waitSeconds, isBargaining and countDownTimer, so start must run before the other callbacks, and
 * cancelCheckTask undoes its EventBus registration.
 */
package com.didiglobal.biz.broadorder.view.order.orderViewV3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.broadorder.model.OrderCancelled
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.AppInfo2
import com.didichuxing.driver.sdk.app.ForegroundCallback
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.PlayData
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.bargain.UpdateBargainWaitBarAction
import com.didiglobal.biz.broadorder.BroadOrderManager
import com.didiglobal.biz.broadorder.base.marker.Marker
import com.didiglobal.biz.broadorder.base.marker.Placeholder
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.biz.broadorder.notice.TtsChanceConfig
import com.didiglobal.biz.broadorder.orderrefused.taxireject.TaxiRejectController
import com.didiglobal.biz.broadorder.presenter.AbsOrderShowPresenter2
import com.didiglobal.biz.broadorder.push.BroadOrderHelper
import com.didiglobal.biz.broadorder.push.OrderDispatcher
import com.didiglobal.biz.broadorder.vm.BroadOrderCloseChannel
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.biz_flutter.channel.module.eventbus.impl.BroadcastChannelHelper
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.analysis.monitor.ExtraParams2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.core.support.config.DriverInfoPreferences
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle
import com.didiglobal.driver.core.support.model.EconomyInfoModel
import com.didiglobal.driver.core.support.util.AnalyticsSender
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.order.broad.model.BargainOptionChecker
import com.didiglobal.driver.order.broad.model.BargainOptionsHolder
import com.didiglobal.driver.order.broad.model.BroadOrder
import com.didiglobal.driver.util.CountdownTimer
import com.didiglobal.driver.util.PausableCountdownTimer
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.proxy.StartStopProxy
import com.didiglobal.ui.widget.CustomToast
import com.google.gson.Gson
import com.garvidor.didi.tnet.NBaseResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Open so subclasses can override its callbacks; the view type is fixed to OrderShowViewV3 through
 * the generic base presenter.
 */
open class OrderShowPresenterV3(context: Context, bundle: Bundle?)
    : AbsOrderShowPresenter2<OrderShowViewV3>(context, bundle) {

    /**
     * Set from the order's waitTime on arrival, then overwritten with the whole seconds left on
     * each tick of startCheckTask's timer, and reset to 0 when that timer finishes; reported as a
     * string when the close button is tapped.
     */
    private var waitSeconds: Long = 0
    /**
     * NTP seconds at order arrival; the tracking calls subtract it from the current NTP time, e.g.
     * arrival at 1000 and close at 1012 gives 12.
     */
    private var startTime: Long = 0
    /**
     * Kept so handleScene and cancelCheckTask can cancel the repeating vibration started in
     * onOrderReceived.
     */
    private var vibrator: Vibrator? = null
    /**
     * Only the latest timer is kept; a type-1 event cancels the previous one before replacing it.
     */
    private var countDownTimer: PausableCountdownTimer? = null

    /**
     * Set to true in onStriveStatus when grabbing is available and the view's orderType is not 1;
     * while true, cancel and failure results close the card with GRAB_ORDER_FAIL instead of
     * showing the result.
     */
    private var isBargaining = false

    /**
     * Optional and injected from outside; every use is null-safe, so the refusal flow works
     * without it.
     */
    private var taxiRejectView: TaxiRejectController? = null

    fun start() {
        // Registering before handleIntent lets the @Subscribe handleIntent also run for
        // Placeholder events posted later, not only for this direct call.
        EventBus.getDefault().register(this)
        handleIntent(null)
    }

    fun setTaxiRejectView(taxiRejectView: TaxiRejectController?) {
        this.taxiRejectView = taxiRejectView
    }

    override fun cancelCheckTask() {
        // Tears down what this presenter started: the reject controller, the looping vibration and
        // the EventBus registration made in start.
        super.cancelCheckTask()
        taxiRejectView?.release()
        taxiRejectView = null
        vibrator?.cancel()
        vibrator = null
        EventBus.getDefault().unregister(this)

    }

    override fun onStriveResult(result: StriveOrderResult?) {}

    /**
     * Checks three cases in order, and the first that matches wins: a jump to the duty page, a
     * serial order, then an automatic taxi reject or a plain close.
     */
    override fun notifyGoAppointRefusePage(isTimeOut: Boolean) {
        if (isTimeOut) {
            OmegaEventReporter.reportBroadcastPageBackClick(currentOrder?.mOid)
        }
        // Builds a fresh bundle instead of reusing the presenter's own, copying only the show
        // channel ("" when absent) and adding the REFUSE_ORDER channel, oid and carpool flag; the
        // stay duration is reported before the view closes.
        if (currentOrder?.reject_order?.is_jump_duty_page == 1) {
            DriverLogger.getInstance().logFile("新版 OrderShowViewPresenterV3-notifyGoAppointRefusePage>>> is timeout=$isTimeOut;oid=${currentOrder?.mOid}")
            val closeBundle = Bundle()
            closeBundle.putString("params_broad_order_show_channel", bundle?.getString("params_broad_order_show_channel", "") ?: "")
            closeBundle.putString("params_broad_order_close_channel", BroadOrderCloseChannel.REFUSE_ORDER.name)
            closeBundle.putString("oid", currentOrder?.mOid)
            closeBundle.putBoolean("is_carpool", currentOrder?.mComboType == 4) //是否是拼车
            view.reportStayDuration()
            view.closeOrderView(BroadOrderState.Refused(), closeBundle)
            OmegaEventReporter.trackEventName("broad_go_regeict_msg")
            return
        }
        // Serial orders close with a null bundle, so this path records no close channel.
        if (currentOrder?.mSerialOrder == 1) {
            ToastUtils.showShortResToastImmediate(R.string.serial_order_rejected)
            handleScene()
            return
        }

        // The business id defaults to 0 when it was never stored; only 326 or 327, combined with
        // auto-reject being enabled, hand the refusal to the reject controller.
        val currentBusiness = DriverInfoPreferences.getInstance().getInt("driver_business_id", 0)

        if (taxiRejectView?.isAutoEnabled() == true &&
                (currentBusiness == 327
                  || currentBusiness == 326)
        ) {
            taxiRejectView?.onReject(isTimeOut, bundle)
        } else {
            // apply mutates the presenter's own bundle in place, so later closes also see
            // REFUSE_ORDER_NO_DUTY; with a null bundle handleScene gets null.
            handleScene(bundle?.apply {
                putString("params_broad_order_close_channel", BroadOrderCloseChannel.REFUSE_ORDER_NO_DUTY.name)
            })
        }
        DriverLogger.getInstance().logFile("新版 OrderShowViewPresenterV3-notifyGoAppointRefusePage-finish")
    }

    override fun onOrderLoaded(broadOrder: BroadOrder) {}

    override fun showToast(result: StriveOrderResult?) {
        // A toast appears only when the application context exists and the text is not blank;
        // otherwise the case is reported, with context_not_null set to 2 when a context exists and
        // 1 when it does not, e.g. blank text with a context reports 2 and "".
        val toastText = result?.toast_text ?: ""
        val context: Context? = DriverApplication.getInstance().applicationContext
        if (context != null && toastText.isNotBlank()) {
            CustomToast.displayToast(context, toastText, 2)
        } else {
            AnalysisReporter2.getInstance().report(currentOrder?.mOid
                , "broadcast"
                , "invalid_input"
                , hashMapOf<String, Any>("context_not_null" to (if (context != null) 2 else 1), "toast_string" to toastText))
        }
    }

    override fun onOrderReceived(order: BroadOrder?) {
        if (order == null) {
            return
        }
        // vibrate with repeat index 0 loops the 1000/1000 ms pattern until cancel, which only
        // handleScene and cancelCheckTask call.
        if (TtsChanceConfig.INSTANCE.isShakeSwitchOn()) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            val patter = longArrayOf(1000, 1000)
            vibrator?.vibrate(patter, 0)
        }
        // 1 only when the order has a bargain area and the checker finds an option with an amount;
        // a missing card or area gives 0.
        val hasBargainPrice = order.cardData?.bargainArea?.run { BargainOptionChecker.hasOptionWithAmount(this) } ?: false
        BroadOrderTracker.INSTANCE.trackBroadcastViewShow(order.mOid, 0, order.claimPeriod,
                null,
                null,
                null,
                order.mPushToken,
                if (hasBargainPrice) 1 else 0,
                order.mSerialOrder == 1)
        // Plays the list built by shouldKeepWaiting before recording waitSeconds and startTime for
        // later tracking.
        playTts(shouldKeepWaiting())
        waitSeconds = order.waitTime.toLong()
        startTime = TimeUtils.getNtpTimeSeconds()
        BroadOrderTracker.INSTANCE.trackBrazilDenialStriveShow(order.mOid, order.mIsCarpoll)
    }

    fun restoreOrderAfterCrash() {
        // A null order counts as claimPeriod 0, so it takes the onShown path.
        if ((currentOrder?.claimPeriod ?: 0) > 0) {
            view.refreshView()
        } else {
            view.onShown()
        }
    }

    /**
     * While bargaining, a cancel closes the card with GRAB_ORDER_FAIL (mutating the presenter's
     * bundle) and, for an OrderCancelled result, broadcasts an economy message. Otherwise the
     * result is shown and startCheckTask closes the card after 2 seconds.
     */
    override fun onCancelResult(result: NBaseResponse?) {
        OmegaEventReporter.trackEventName("broad_go_order_cancel_msg")
        if (isBargaining) {
            bundle?.putString("params_broad_order_close_channel", BroadOrderCloseChannel.GRAB_ORDER_FAIL.name)
            handleScene(bundle)
            AnalysisReporter2.getInstance().report(currentOrder?.mOid, "broadcast", "bargain_cancel_countdown", null)
            if (result is OrderCancelled) {
                showCancelledEconomyMsg(result)
            }
        } else {
            view.orderReceived(currentOrder, result)
            startCheckTask()
        }
    }

    override fun onOrderClosed(broadOrder: BroadOrder?) {
        // Resets the reject controller's counter before blocking further grabs.
        taxiRejectView?.resetCounter()
        view.disableGrab()
    }

    /**
     * 可抢状态：弹出弹窗 或 进行抢单动作
     * @param isAvailable 可抢
     */
    override fun onStriveStatus(broadOrder: BroadOrder?, isAvailable: Boolean) {
        taxiRejectView?.resetCounter()
        val area = broadOrder?.cardData?.bargainArea
        if (isAvailable) {
            // Clears the countdown listener on the current order model before either branch takes
            // over the card.
            BroadOrderManager.getInstance().currentOrderModel?.setCountdownListener(null)
            // orderType 1 closes the card and switches to the wait bar; any other type stays open
            // in bargaining mode with the reject info and countdown.
            if (this.view?.orderType == 1) {
                startWaiting(broadOrder, area)
            } else {
                isBargaining = true
                view?.showRejectInfo(area)
                view?.showCountdown(area)
            }
        } else {
            view.disableGrab()
        }
    }

    private fun startWaiting(broadOrder: BroadOrder?, area: BargainOptionsHolder?) {
        // Stops status polling before closing, then posts the wait bar. A missing bargain info
        // gives empty title and subtitle and a wait time of -2, and a missing order stores "" as
        // the pending id.
        cancelStatusPoll()
        handleScene()
        val orderId = broadOrder?.mOid ?: ""
        val waitTitle = area?.bargainInfo?.waitTitle ?: ""
        val waitContent = area?.bargainInfo?.waitSubtitle ?: ""
        val waitTime: Int = area?.bargainInfo?.waitTime ?: -2
        UpdateBargainWaitBarAction(true, broadOrder?.mOid, waitTitle, waitContent, waitTime).post2()
        BroadOrderConfig.getInstance().setPendingOrderId(orderId)
        AnalysisReporter2.getInstance().report(true, true, null, "start_wait", ExtraParams2(waitTitle, waitTime.toString()))
    }


    /**
     * 抢单成功
     */
    override fun onStriveSuccess() {
        // Signals the grab success to EventBus subscribers through a Marker event.
        EventBus.getDefault().post(Marker())
    }

    override fun reportWaitEnd(result: Int) {
        // The return inside run leaves reportWaitEnd itself (run is inline), so nothing is tracked
        // when there is no order or no stats.
        currentOrder?.run {
            if (orderModel.stats == null) {
                return
            }
            val city = mOid
            val period = claimPeriod

            BroadOrderTracker.INSTANCE.trackRoborderSkip(city, TimeUtils.getNtpTimeSeconds() - startTime, period.toLong())
            BroadOrderTracker.INSTANCE.trackBrazilDenialStriveClick(city, mIsCarpoll)
            // Converts the result code with AnalyticsEvents.toOmegaStatus before sending it along
            // with the stats start time, wait time and countdown.
            val l = AnalyticsEvents.toOmegaStatus(result)
            AnalyticsEvents.trackBroadcastButton(orderModel.order.mOid, l, orderModel.stats.startTime, waitTime, countdown)
        }
    }

    /**
     * @param result 抢单结果
     * @param order  当前订单
     */
    override fun onStriveOrderSuccess(result: StriveOrderResult?, order: BroadOrder?) {
        //抢单成功tip
        showGrabSuccessTip(order, result)

        // Prefers succ_oids when it is non-null and not empty, then the order's mOid, then "",
        // e.g. an empty succ_oids falls back to mOid.
        val orderId = result?.succ_oids?.run { if (isEmpty()) null else this } ?: order?.mOid ?: ""
        handleStriveOrderSuccessToPick(orderId, order)
        AnalyticsSender.sendEvent("broad_grab_success_msg", mapOf("id" to (order?.mOid ?: "")))
        // Applies the TTS chance settings and tells listeners to close home tips once the grab
        // succeeded.
        TtsChanceConfig.INSTANCE.applyEdits()
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext).sendBroadcast(Intent("close_home_tips"))
    }

    override fun onStriveResultFailed() {
        OmegaEventReporter.trackEventName("broad_go_order_strive_result_msg")
        //抢单失败
        if (isBargaining) {
            bundle?.putString("params_broad_order_close_channel", BroadOrderCloseChannel.GRAB_ORDER_FAIL.name)
            handleScene(bundle)
            AnalysisReporter2.getInstance().report(currentOrder?.mOid, "broadcast", "bargain_cancel_countdown2", null)
        } else {
            view.orderReceived(currentOrder, BroadOrderCache.getStriveOrderResult() as NBaseResponse?)
            startCheckTask()
        }
    }

    override fun onCloseButtonClick() {
        super.onCloseButtonClick()
        // Runs the full refusal flow first; tracking follows only when an order and stats exist,
        // and the return inside the inline let exits the whole method.
        notifyGoAppointRefusePage(false)
        val currentOrder = currentOrder
        currentOrder?.let {
            if (orderModel.stats == null) {
                return
            }
            val city = currentOrder.mOid
            val waitTime = currentOrder.claimPeriod
            BroadOrderTracker.INSTANCE.trackCompanionPageClose(city, "" + waitSeconds, TimeUtils.getNtpTimeSeconds() - startTime, waitTime.toLong())
            OmegaEventReporter.reportRefuseButtonClick()
            AnalyticsEvents.trackBroadcastButton(orderModel.order.mOid, 1, orderModel.stats.startTime, it.waitTime, countdown)
        }
    }

    /**
     * With no TTS data the list holds just the short tip. With TTS data, the tip is added only
     * when isPlayDefault is 1, and the content only outside Australia and when non-empty, e.g.
     * isPlayDefault 0 with empty content gives an empty list.
     */
    private fun shouldKeepWaiting(): ArrayList<PlayData> {
        val list = ArrayList<PlayData>()
        val levict = PlayData(R.raw.driver_sdk_order_short_tip)
        val tts = currentOrder?.tts
        if (tts != null) {
            if (tts.isPlayDefault == 1) {
                list.add(levict)
            }
            if (CountryUtils.isNotCountry("australia")) {
                if (tts.content?.isNotEmpty() == true) {
                    list.add(PlayData(tts.content))
                }
            }
        }
        if (tts == null) {
            list.add(levict)
        }
        return list
    }

    private fun startCheckTask() {
        DriverLogger.getInstance().logAndTrack("新版 OrderShowViewPresenterV3-striveOrCanCelFinishCountDown")
        // When the view is already detached, this only logs and starts no timer, so the card is
        // not closed here.
        if (!view.isViewAttached()) {
            DriverLogger.getInstance().logAndTrack(buildLogMessage("striveOrCanCelFinishCountDown", currentOrder?.mOid, currentOrder?.mPushToken))
            return
        }
        // A 2000 ms timer ticking every 100 ms; integer division stores whole seconds left, e.g.
        // 1999 ms gives 1 and 950 ms gives 0.
        object : CountdownTimer(2000L, 100L) {
            override fun onTick(millisToFinish: Long) {
                if (!view.isViewAttached()) {
                    DriverLogger.getInstance().logAndTrack(buildLogMessage("onTick", currentOrder?.mOid, currentOrder?.mPushToken))
                } else {
                    val count = millisToFinish / 1000
                    waitSeconds = count
                    DriverLogger.getInstance().logAndTrack("新版 OrderShowViewPresenterV3-striveOrCanCelFinishCountDown-onTick-count:\u0192 ${count + 1}")
                }
            }

            override fun onFinish() {
                DriverLogger.getInstance().logAndTrack("新版 OrderShowViewPresenterV3-striveOrCanCelFinishCountDown-onFinish")
                // Closes with GRAB_ORDER_FAIL only if the view is still attached when the timer
                // ends; otherwise it only logs.
                if (!view.isViewAttached()) {
                    DriverLogger.getInstance().logAndTrack(buildLogMessage("onFinish", currentOrder?.mOid, currentOrder?.mPushToken))
                } else {
                    waitSeconds = 0L
                    handleScene(bundle?.apply {
                        putString("params_broad_order_close_channel", BroadOrderCloseChannel.GRAB_ORDER_FAIL.name)
                    })
                }
            }
        }.start()
    }

    private fun showGrabSuccessTip(order: BroadOrder?, result: StriveOrderResult?) {
        // Shows a toast only when both the order and the result are present.
        if (order == null
                || result == null) {
            return
        }
        var resId = TextUtil.getString(context, R.string.grab_success)
        // The text is taken from currentOrder, not from the order parameter, so a mismatch between
        // them uses the current order's mIsZhipaiOrder.
        if (currentOrder?.mIsZhipaiOrder == 1) {
            resId = TextUtil.getString(context, R.string.jiedan_success)
        }
        ToastUtils.showMidToastImmediate(resId)
    }

    /**
     * 抢单成功后的跳转逻辑
     */
    private fun handleStriveOrderSuccessToPick(orderId: String, order: BroadOrder?) {
        if (order == null) {
            return
        }
        // Reports arrival only when the bargain area has at least one option; a null area gives
        // null and skips it.
        val target = order.cardData?.bargainArea?.let { BargainOptionChecker.hasAnyBargainOption(it) }
        if (target == true) {
            AnalysisReporter2.getInstance().reportArrival(orderId)
        }
        DriverLogger.getInstance().logAndTrack("新版 OrderShowViewPresenterV3 -handleStriveOrderSuccessToPick")
        // Attaches the serving client only when the presenter's context is an Activity.
        if (context is Activity) {
            OrderServingClient.attachActivity(context as Activity)
        }
        // For a serial order: remove it from the dispatcher, announce it and optionally notify
        // Flutter. If an order is already running, close the card and stop. Otherwise, a found
        // serial order id triggers a local trip-end broadcast and stops. With neither, the code
        // falls through to the normal detail query.
        if (order.mSerialOrder == 1) {
            OrderDispatcher.getInstance().removeOrder(order)
            TtsManager.speak(TextUtil.getString(DriverApplication.getInstance().applicationContext, R.string.tts_serial_ride_start))

            DriverLogger.getInstance().logFile("新版 OrderShowViewPresenterV3 serial order send ACTION_ORDER_GRAB_SUCCESS by grab order")

            if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder()) {
                BroadcastChannelHelper.sendBroadcastWithData("new_serial_broad_order_trip_end", order.mOid)
            }
            if (OrderManager.getInstance().getRunningOrderId() != null) {
                handleScene()
                return
            }
            OmegaEventReporter.reportSerialOrderRunningEmpty(order.mOid)
            val serialOrderId = BroadOrderHelper.getInstance().getSerialOrder(order.mOid)
            if (!TextUtil.isBlank(serialOrderId)) {
                val tripEndIntent = Intent("new_serial_broad_order_trip_end")
                tripEndIntent.putExtra("params_oid", serialOrderId)
                LocalBroadcastManager.getInstance(context).sendBroadcast(tripEndIntent)
                OmegaEventReporter.reportNewModeOrderEndActivity(serialOrderId, order.mOid, order.mPushToken)
                return
            }
        }
        val previousOrder = OrderManager.getInstance().getCurrentOrder()
        // A combo type 0 order that arrives while another order is current is only reported; the
        // flow continues.
        if (order.mComboType == 0 && previousOrder != null) {
            OmegaEventReporter.reportNormalOrderCurrentOrderNotNull(order.mOid, previousOrder.mOrderId, previousOrder.mStatus)
        }
        // The intent carries the chosen order id and a nested bundle that flags a new order for
        // pickup.
        val intent = Intent()
        intent.putExtra("params_oid", orderId)
        val bundle = Bundle()
        bundle.putBoolean("params_gopick_new_order", true)
        intent.putExtra("new_order_params_needed", bundle)
        OrderServingClient.queryOrderDetail(intent, object : ForegroundCallback {
            override fun onForeground() {}

            // Only a background result closes the card here; onForeground does nothing in this
            // callback.
            override fun onBackground() {
                DriverLogger.getInstance().logAndTrack("新版 OrderShowViewPresenterV3 processOrderToServing fail $orderId")
                handleScene()
            }
        })
    }

    private fun showCancelledEconomyMsg(cancelled: OrderCancelled) {
        // Falls back to a fixed string resource when the server message is null or blank, then
        // sends the model as JSON in a local broadcast.
        var msg = cancelled.mMsg
        if (msg.isNullOrBlank()) {
            msg = BaseApplication.getAppContext().getString(R.string.GDriver_Fix_The_rider_IXjm)
        }
        val model = EconomyInfoModel()
        model.title = BaseApplication.getAppContext().getString(R.string.GDriver_Fix_Failed_to_KLQT)
        model.content = msg
        val intent = Intent()
        intent.action = "msg_action_announce"
        intent.putExtra("msg_economy_order", Gson().toJson(model))
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent)
        OmegaEventReporter.reportWithinSpecialMessageArrive("", model.content, "flexFail")
    }

    /**
     * The shared exit for the card. When OrderManager already has a current order and this is a
     * serial order, the passed bundle is dropped and the view closes with null.
     */
    fun handleScene(bundle: Bundle? = null) {
        vibrator?.cancel()
        vibrator = null
        onClose()
        if (OrderManager.getInstance().getCurrentOrder() != null && currentOrder?.mSerialOrder == 1) {
            view.closeOrderView(BroadOrderState.Close(), null)
            return
        }
        view.closeOrderView(BroadOrderState.Close(), bundle)
    }

    /**
     * null when the presenter has no order model.
     */
    fun isGrabEnabled(): Boolean? {
        return orderModel?.canGrab()
    }

    /**
     * Returns false when the order model is null, because null == false is false.
     */
    fun isCancelEnabled(): Boolean? {
        return orderModel?.isFinished == false
    }

    /**
     * Type 1 cancels the old timer and starts a new one of remainSeconds seconds (5 gives 5000
     * ms); remainSeconds of 0 or less leaves only the cancelled timer. Types 2, 3 and 4 pause,
     * resume and cancel it, and any other type is ignored.
     */
    override fun onCountDownChanged(type: Int, remainSeconds: Int, content: String?) {
        when (type) {
            1 -> {
                countDownTimer?.cancel()
                if (remainSeconds <= 0) {
                    return
                }
                //开始倒计时
                countDownTimer = object : PausableCountdownTimer(remainSeconds * 1000L, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        //没必要展示倒计时
                    }

                    // The dialog is dismissed first, so a null context only skips the toast.
                    override fun onFinish() {
                        view?.dismissDialog()
                        val context = context ?: return
                        if (!content.isNullOrBlank()) {
                            CustomToast.displayToast(context, content, 2)
                        }
                    }
                }.run {
                    start()
                }
            }
            2 -> countDownTimer?.pause()
            3 -> countDownTimer?.resume()
            4 -> countDownTimer?.cancel()
        }
    }

    /**
     * Runs directly from start with null and again for each Placeholder posted on EventBus. Both
     * paths start StartStopProxy and handle the cached model. Without a model, the case is
     * reported with the current order id, or "" when there is none, and the card closes.
     */
    @Subscribe
    fun handleIntent(placeholder: Placeholder?) {
        if (placeholder == null) {
            DriverLogger.getInstance().logAndTrack("新版 OrderShowViewPresenterV3 : handleIntent onCreateViewImpl正常执行触发")
        } else {
            DriverLogger.getInstance().logAndTrack("新版 OrderShowViewPresenterV3: handleIntent 通过HomePageActvity发eventbus触发")
        }
        DriverLogger.getInstance().debug("haha_tag", "新版 OrderShowViewPresenterV3 handleIntent ")
        StartStopProxy.getInstance().start()
        val baseOrderModel = BroadOrderCache.getBaseOrderModel()
        if (baseOrderModel != null) {
            handlePushMessage(baseOrderModel)
        } else {
            DriverLogger.getInstance().logAndTrack("新版 OrderShowViewPresenterV3-播单View basemodel is null")
            val current = OrderManager.getInstance().getCurrentOrder()
            current?.let { OmegaEventReporter.reportSerialBroadOrderModelNullFilter(current.mOrderId, 1) }
                    ?: OmegaEventReporter.reportSerialBroadOrderModelNullFilter("", 1)
            view.closeOrderView(BroadOrderState.Close(), null)
        }

    }

    /**
     * The app key is compared without regard to case: brazil gives 1, australia 2, and anything
     * else 0.
     */
    fun getCountryBargainType(): Int {
        val country = AppInfo2.getInstance().appKey
        if ("brazil".equals(country, ignoreCase = true)) {
            return 1
        }
        return if ("australia".equals(country, ignoreCase = true)) {
            2
        } else 0
    }
}
