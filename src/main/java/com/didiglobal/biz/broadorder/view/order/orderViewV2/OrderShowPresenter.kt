/*
 * Drives the broadcast order popup, from loading the cached order to closing the view.
 * bindGrabClick registers on EventBus and calls handleIntent, which passes the cached order to
 * handleOrderPush, while onShowOrder sets up the grab button, an optional looping vibration, the
 * prompt audio and the entry time used for dwell tracking. Grab results go through onStriveResult
 * to a toast and handleStriveOrderSuccessToPick, which closes the popup, broadcasts a serial trip
 * end or queries order details. The cancel and result pages show a status mask and then a
 * two-second countdown that ends in closeOrder. release must follow bindGrabClick to unregister
 * from EventBus and stop the vibration.
 */
package com.didiglobal.biz.broadorder.view.order.orderViewV2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.didichuxing.driver.bargain.UpdateBargainWaitBarAction
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ForegroundCallback
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.PlayData
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.biz.broadorder.BroadOrderManager
import com.didiglobal.biz.broadorder.base.marker.Marker
import com.didiglobal.biz.broadorder.base.marker.Placeholder
import com.didiglobal.biz.broadorder.presenter.AbsOrderShowPresenter
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.biz.broadorder.notice.TtsChanceConfig
import com.didiglobal.biz.broadorder.push.BroadOrderHelper
import com.didiglobal.biz.broadorder.push.OrderDispatcher
import com.didiglobal.biz.broadorder.view.order.SerialOrderManager
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.biz_flutter.channel.module.eventbus.impl.BroadcastChannelHelper
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.analysis.monitor.ExtraParams2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.core.support.config.apollo.FlutterApolloToggle
import com.didiglobal.driver.core.support.util.AnalyticsSender
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.order.broad.model.BargainChecker
import com.didiglobal.driver.order.broad.model.BroadOrder
import com.didiglobal.driver.order.broad.model.Tts
import com.didiglobal.driver.util.CountdownTimer
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.service_api.proxy.StartStopProxy
import com.garvidor.didi.tnet.NBaseResponse

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 播单presenter
 */
class OrderShowPresenter(context: Context, bundle: Bundle?) : AbsOrderShowPresenter<OrderShowViewV2>(context, bundle) {

    /**
     * 离开界面时等待的时间
     */
    private var waitTimeSeconds: Long = 0L

    /**
     * 进入界面时的当前时间，用于计算停留时间
     */
    private var startTimeSeconds: Long = 0L

    /**
     * Set only in onShowOrder when the shake switch is on, and cleared in both release and
     * closeOrder, so a repeating vibration does not outlive the popup.
     */
    private var vibrator: Vibrator? = null

    /**
     * Registers for Placeholder events so a later post re-runs handleIntent, then calls
     * handleIntent(null) once to load the cached order right away. EventBus throws if the same
     * subscriber registers twice, so each call must be balanced by release.
     */
    override fun bindGrabClick() {
        super.bindGrabClick()

        // 注册handleIntent
        EventBus.getDefault().register(this)
        handleIntent(null)
    }

    /**
     * Undoes what bindGrabClick and onShowOrder set up: it stops any looping vibration and
     * unregisters from EventBus.
     */
    override fun release() {
        super.release()
        vibrator?.cancel()
        vibrator = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * The back-click report is sent only when shouldBreakOrder is true. The rejected toast and
     * closeOrder run in every case, including the call with false from onCloseButtonClick.
     */
    override fun onRejectOrder(shouldBreakOrder: Boolean) {

        if (shouldBreakOrder) {
            OmegaEventReporter.reportBroadcastPageBackClick(currentOrder?.mOid)
        }

        ToastUtils.showShortResToastImmediate(R.string.serial_order_rejected)
        closeOrder()
    }

    override fun onShowOrder(baseOrderModel: BroadOrder?) {
        baseOrderModel ?: return

        // A positive claimPeriod locks grabbing, and the button counts that period instead of
        // waitTime. For example, claimPeriod 3 gives a disabled button showing 3, while
        // claimPeriod 0 with waitTime 15 gives an enabled button showing 15.
        if (baseOrderModel.claimPeriod > 0) {
            setGrabButtonEnabled(false)
            view.setForbiddenGrabCountBtnText(baseOrderModel.claimPeriod)
        } else {
            view.setGrabCountBtnText(baseOrderModel.waitTime)
            setGrabButtonEnabled(true)
        }

        if (TtsChanceConfig.INSTANCE.isShakeSwitchOn()) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // By the Android pattern rules, this waits 1000 ms and then vibrates 1000 ms. Repeat
            // index 0 loops the pattern until closeOrder or release cancels it.
            val pattern = longArrayOf(1000, 1000)
            vibrator?.vibrate(pattern, 0)
        }

        BroadOrderTracker.INSTANCE.trackBroadcastViewShow(
                baseOrderModel.mOid,
                0,
                baseOrderModel.claimPeriod,
                baseOrderModel.order_detail?.passengerInfo?.cpfAuth?.title,
                baseOrderModel.order_detail?.passengerInfo?.creditCard?.title,
                baseOrderModel.order_detail?.passengerInfo?.track,
                baseOrderModel.mPushToken, -1, true)

        // buildPlayList reads currentOrder, not the baseOrderModel passed in, so the audio follows
        // whatever the base class holds as the current order.
        playOrderList(buildPlayList())

        // waitTimeSeconds starts as the order's wait time and startTimeSeconds is the NTP entry
        // time. The dwell time reported by onGrabResult and onCloseButtonClick is now minus
        // startTimeSeconds.
        waitTimeSeconds = baseOrderModel.waitTime.toLong()
        startTimeSeconds = TimeUtils.getNtpTimeSeconds()

        BroadOrderTracker.INSTANCE.trackBrazilDenialStriveShow(baseOrderModel.mOid, baseOrderModel.mIsCarpoll)
    }

    /**
     * Reached after a cancel response. It shows the response over the current order, plays the
     * mask animation, and then closes through the two-second countdown.
     */
    override fun notifyGoOrderCancelPage(response: NBaseResponse?) {
        OmegaEventReporter.trackEventName("broad_go_order_cancel_msg")
        // currentOrder must be set here; the !! throws otherwise.
        view.showStriveStatus(currentOrder!!, response)
        view.showMaskAnimation()
        startFinishCountdown()
    }

    override fun onStriveStart(baseOrderModel: BroadOrder?) {
        view.showDisabledTitle(TextUtil.getString(context, if (isZhipaiOrder(baseOrderModel)) R.string.txt_zhi_pai_loading else R.string.txt_broad_order_grabing))
    }

    override fun showOrderState(order: BroadOrder?) {
        // The bargain wait flow runs only when the order carries bargain info and the flex serial
        // display is on. Otherwise the title switches to the loading or grabbing wording.
        if (BargainChecker.hasBargainInfo(order?.bargainInfo) && SerialOrderManager.instance.isFlexSerialShow()) {
            startBargainWait(order)
        } else {
            view.showDisabledTitle(TextUtil.getString(context, if (isZhipaiOrder(order)) R.string.txt_zhi_pai_loading else R.string.txt_broad_order_grabing))
        }
    }

    override fun onStriveSuccess() {
        // Posts a Marker on EventBus so other subscribers learn that the grab succeeded.
        EventBus.getDefault().post(Marker())
    }

    /**
     * Zhipai orders, meaning mIsZhipaiOrder == 1, get the receive label, and every other order,
     * including null, gets the grab label.
     */
    override fun getButtonText(baseOrderModel: BroadOrder?) =
            context.resources.getString(
                    if (isZhipaiOrder(baseOrderModel)) R.string.main_control_panel_receive else R.string.main_control_panel_grab)

    /**
     * Tracking runs only when both currentOrder and orderModel.timeInfo are present. Dwell is now
     * minus startTimeSeconds, so an entry at 100 with a result at 107 reports 7. waitFlag is
     * claimPeriod when positive and 0 otherwise.
     */
    override fun onGrabResult(responseCode: Int) {
        val baseOrderModel = currentOrder
        if (baseOrderModel != null && orderModel.timeInfo != null) {
            val orderId = baseOrderModel.mOid
            val waitFlag = if (baseOrderModel.claimPeriod > 0) baseOrderModel.claimPeriod.toLong() else 0L
            BroadOrderTracker.INSTANCE.trackRoborderSkip(orderId, TimeUtils.getNtpTimeSeconds() - startTimeSeconds, waitFlag)

            BroadOrderTracker.INSTANCE.trackBrazilDenialStriveClick(orderId, baseOrderModel.mIsCarpoll)
            val omegaStatus = AnalyticsEvents.toOmegaStatus(responseCode)
            AnalyticsEvents.trackBroadcastButton(orderModel.broadOrder.mOid, omegaStatus, orderModel.timeInfo.duration, baseOrderModel.waitTime, countdownSeconds)
        }
    }

    override fun onOrderReceived(broadOrder: BroadOrder) {}
    override fun onStriveResult(result: StriveOrderResult?) {}

    /**
     * Shows the success toast, resolves which order ids to open, and hands them to
     * handleStriveOrderSuccessToPick, then sends analytics, applies TTS chance edits and tells the
     * home screen to close its tips.
     */
    override fun onStriveResult(result: StriveOrderResult?, order: BroadOrder?) {
        showGrabSuccessToast(order, result)

        // A null or empty succ_oids falls back to the order's own id, or to "" when there is no
        // order. For example, succ_oids "" with order id "A" gives "A".
        var strive_succ_oids = if (!TextUtils.isEmpty(result?.succ_oids)) result?.succ_oids else null
        if (strive_succ_oids == null) {
            strive_succ_oids = if (order != null) {
                order?.mOid ?: ""
            } else {
                ""
            }
        }
        handleStriveOrderSuccessToPick(strive_succ_oids, order)

        AnalyticsSender.sendEvent("broad_grab_success_msg", mapOf("id" to (order?.mOid ?: "")))

        TtsChanceConfig.INSTANCE.applyEdits()
        // The close_home_tips broadcast goes through the application context, so it is sent even
        // when the presenter's context is not an Activity.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext).sendBroadcast(Intent("close_home_tips"))
    }

    /**
     * Same sequence as notifyGoOrderCancelPage, but the status comes from the strive result held
     * in BroadOrderCache.
     */
    override fun goStriveResultPage() {
        OmegaEventReporter.trackEventName("broad_go_order_strive_result_msg")
        // currentOrder must be set here as well.
        view.showStriveStatus(currentOrder!!, BroadOrderCache.getStriveOrderResult() as NBaseResponse?)
        view.showMaskAnimation()
        startFinishCountdown()
    }

    /**
     * onRejectOrder(false) closes the popup first, without the back-click report. The tracking
     * below then uses the order captured from currentOrder, sends waitTimeSeconds as a string and
     * passes status 1 to trackBroadcastButton.
     */
    override fun onCloseButtonClick() {
        super.onCloseButtonClick()

        onRejectOrder(false)

        val baseOrderModel = currentOrder
        if (baseOrderModel != null && orderModel.timeInfo != null) {
            val parrmValue = if (baseOrderModel.claimPeriod > 0) baseOrderModel.claimPeriod.toLong() else 0L
            BroadOrderTracker.INSTANCE.trackCompanionPageClose(baseOrderModel.mOid, "" + waitTimeSeconds, TimeUtils.getNtpTimeSeconds() - startTimeSeconds, parrmValue)
            OmegaEventReporter.reportRefuseButtonClick()
            AnalyticsEvents.trackBroadcastButton(orderModel.broadOrder.mOid, 1, orderModel.timeInfo.duration,
                    baseOrderModel.waitTime, countdownSeconds)
        }
    }

    /**
     * Hands the order over to the bargain wait bar. It detaches the countdown listener and stops
     * status polling so neither acts on the closed popup, closes it, and stores the order id as
     * pending. A missing bargain waitTime is sent as -2 in both the bar action and the report.
     */
    private fun startBargainWait(order: BroadOrder?) {
        BroadOrderManager.getInstance().currentOrderModel?.setCountdownListener(null)
        cancelStatusPoll()
        closeOrder()
        UpdateBargainWaitBarAction(true, order?.mOid, order?.bargainInfo?.waitTitle, order?.bargainInfo?.waitSubtitle, order?.bargainInfo?.waitTime
                ?: -2).post2()
        BroadOrderConfig.getInstance().pendingOrderId = order?.mOid
        AnalysisReporter2.getInstance().report(true, true, null, "start_wait", ExtraParams2(order?.bargainInfo?.waitTitle, "${order?.bargainInfo?.waitTime ?: -2}"))
    }

    /**
     * A null order counts as not zhipai.
     */
    private fun isZhipaiOrder(baseOrderModel: BroadOrder?): Boolean {
        return baseOrderModel != null && baseOrderModel.mIsZhipaiOrder == 1
    }

    /**
     * Cases: with no current order or no tts, only the default tone plays. With tts, the tone is
     * added first when isPlayDefault == 1, then the spoken content if it is non-empty and the
     * country is not australia. A tts with isPlayDefault 0 and empty content yields an empty list.
     */
    private fun buildPlayList(): ArrayList<PlayData> {
        val playList = ArrayList<PlayData>()
        val defaultMusic = PlayData(R.raw.driver_sdk_order_short_tip)
        var tts: Tts? = null
        if (currentOrder != null) {
            tts = currentOrder?.tts
            if (tts != null) {
                if (tts.isPlayDefault == 1) {
                    playList.add(defaultMusic) // tts 中声明需要播放提示时
                }

                if (CountryUtils.isNotCountry("australia") && tts.content.isNullOrEmpty().not()) {
                    playList.add(PlayData(tts.content))
                }
            }
        }

        if (tts == null) {
            playList.add(defaultMusic) // tts 为 null 时
        }
        return playList
    }

    /**
     * Stops the vibration before the base close and then closes the view with the Close state.
     * Every exit path of the popup ends here.
     */
    fun closeOrder() {
        vibrator?.cancel()
        vibrator = null
        onClose()
        view.closeOrderView(BroadOrderState.Close(), null)
    }

    /**
     * 抢单/取消 发起倒数
     */
    private fun startFinishCountdown() {
        DriverLogger.getInstance().logFile("老版本 OrderShowViewPresenterV2-striveOrCanCelFinishCountDown")
        // If the view is already detached, nothing is scheduled and only a log is written.
        if (!view.isViewAttached()) {
            DriverLogger.getInstance().logAndTrack(buildLogMessage("老版本 striveOrCanCelFinishCountDown"
                    , currentOrder?.mOid, currentOrder?.mPushToken))
            return
        }

        view.setCancelOrStrivenCountBtnTxt(2)
        // Runs for 2000 ms with a tick every 100 ms, matching the initial label of 2 set just
        // above.
        val timer: CountdownTimer = object : CountdownTimer(2000, 100) {
            override fun onTick(m: Long) {
                if (!view.isViewAttached()) {
                    DriverLogger.getInstance().logFile(buildLogMessage("onTick", currentOrder?.mOid, currentOrder?.mPushToken))
                    return
                }
                // Integer division truncates, so the label is the seconds left plus one. For
                // example, m = 1500 gives 1 and shows 2, and m = 900 gives 0 and shows 1.
                // waitTimeSeconds is overwritten with the truncated value.
                val strivenOrCancelWaitTime: Long = m / 1000
                this@OrderShowPresenter.waitTimeSeconds = strivenOrCancelWaitTime
                val count = strivenOrCancelWaitTime + 1
                view.setCancelOrStrivenCountBtnTxt(count)
                DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewPresenterV2-striveOrCanCelFinishCountDown-onTick-count:\u0192 $count")
            }

            override fun onFinish() {
                DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewPresenterV2-striveOrCanCelFinishCountDown-onFinish")
                if (!view.isViewAttached()) {
                    DriverLogger.getInstance().logAndTrack(buildLogMessage("onFinish", currentOrder?.mOid, currentOrder?.mPushToken))
                    return
                }
                // Resets waitTimeSeconds and closes only while the view is attached. A detached
                // view is left as it is.
                this@OrderShowPresenter.waitTimeSeconds = 0
                closeOrder()
            }
        }
        timer.start()
    }

    private fun showGrabSuccessToast(order: BroadOrder?, result: StriveOrderResult?) {
        // A toast is shown only when both the order and the result are present.
        if (order == null || result == null) {
            return
        }
        var toastText = TextUtil.getString(context, R.string.grab_success)
        // The text switches to the zhipai wording when currentOrder is a zhipai order
        // (mIsZhipaiOrder == 1).
        if (currentOrder?.mIsZhipaiOrder == 1) {
            toastText = TextUtil.getString(context, R.string.jiedan_success)
        }
        ToastUtils.showMidToastImmediate(toastText)

    }

    /**
     * Moves a grabbed order toward the serving flow, or stops early for serial orders. A null
     * order returns before any work is done.
     */
    private fun handleStriveOrderSuccessToPick(oids: String, broadOrder: BroadOrder?) {

        broadOrder ?: return

        DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewPresenterV2-handleStriveOrderSuccessToPick")

        // The serving client gets the Activity only when the context is one. In other cases the
        // query below runs without it.
        if (context is Activity) {
            OrderServingClient.attachActivity(context as Activity);
        }

        // Serial orders are removed from the dispatcher and announced by TTS. The Flutter
        // broadcast is sent only when the toggle allows it for the current order.
        if (broadOrder?.mSerialOrder == 1) {
            OrderDispatcher.getInstance().removeOrder(broadOrder)
            TtsManager.speak(TextUtil.getString(DriverApplication.getInstance().applicationContext, R.string.tts_serial_ride_start))

            DriverLogger.getInstance().logFile("老版本 OrderShowViewPresenterV2 serial order send ACTION_ORDER_GRAB_SUCCESS by grab order")

            if (FlutterApolloToggle.getInstance().isAllowedForCurrentOrder) {
                // 串单抢单成功，向 Flutter 发送广播
                BroadcastChannelHelper.sendBroadcastWithData("new_serial_broad_order_trip_end", broadOrder.mOid)
            }

            // If a trip is already running, the popup closes and no detail query is made.
            if (OrderManager.getInstance().runningOrderId != null) {
                closeOrder()
                return
            } else {
                OmegaEventReporter.reportSerialOrderRunningEmpty(broadOrder.mOid)
                // 抢单时没有行程单
                val serialRunningOid = BroadOrderHelper.getInstance().getSerialOrder(broadOrder.mOid)
                // With no running trip, a known serial running id gets a local trip-end broadcast
                // and the method stops there. A blank id falls through to the normal detail query
                // below.
                if (!TextUtil.isBlank(serialRunningOid)) {
                    val localIntent = Intent()
                    val tripeEndAction = "new_serial_broad_order_trip_end"
                    localIntent.action = tripeEndAction
                    localIntent.putExtra("params_oid", serialRunningOid)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent)
                    OmegaEventReporter.reportNewModeOrderEndActivity(serialRunningOid, broadOrder.mOid, broadOrder.mPushToken)
                    return
                }
            }
        }
        //对于普通单，如果抢成功前运行单不为空，则上报
        if (broadOrder.mComboType == 0 && OrderManager.getInstance().getCurrentOrder() != null) {
            OmegaEventReporter.reportNormalOrderCurrentOrderNotNull(
                    broadOrder.mOid, OrderManager.getInstance().getCurrentOrder().mOrderId, OrderManager.getInstance().getCurrentOrder().mStatus)
        }
        // The query carries the resolved oids, plus a nested bundle flag that marks this as going
        // to pick up a new order.
        val queryIntent = Intent()
        queryIntent.putExtra("params_oid", oids)
        val bundle = Bundle()
        bundle.putBoolean("params_gopick_new_order", true)
        queryIntent.putExtra("new_order_params_needed", bundle)
        // Nothing is done when the app is in the foreground. If it is in the background, the
        // failure is logged and the popup is closed.
        OrderServingClient.queryOrderDetail(queryIntent, object : ForegroundCallback {
            override fun onForeground() {
            }

            override fun onBackground() {
                DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewPresenterV2 processOrderToServing fail $oids")
                closeOrder()
            }
        })

    }

    /**
     * A null event is the direct call from bindGrabClick, and a non-null event comes from an
     * EventBus Placeholder post. Both paths start the proxy and load the order from
     * BroadOrderCache.
     */
    @Subscribe
    fun handleIntent(event: Placeholder?) {
        if (event == null) {
            DriverLogger.getInstance().logFile2("mapopt : 播单View onCreateViewImpl正常执行触发")
        } else {
            DriverLogger.getInstance().logFile2("mapopt : 播单View 通过HomePageActvity发eventbus触发")
        }
        StartStopProxy.getInstance().start()
        val baseOrderModel = BroadOrderCache.getBaseOrderModel()
        if (baseOrderModel != null) {
            handleOrderPush(baseOrderModel)
        } else {
            DriverLogger.getInstance().d3("OrderWindowManager >>", "mapopt-播单View basemodel is null")
            DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewPresenterV2 mapopt-播单View basemodel is null")
            // With no cached order, the filter is reported with the running order id, or with ""
            // when there is none, and the view is closed straight away.
            if (OrderManager.getInstance().getCurrentOrder() != null) {
                OmegaEventReporter.reportSerialBroadOrderModelNullFilter(OrderManager.getInstance().currentOrder.mOrderId, 0)
            } else {
                OmegaEventReporter.reportSerialBroadOrderModelNullFilter("", 0)
            }
            view.closeOrderView(BroadOrderState.Close(), null)

        }
    }

}
