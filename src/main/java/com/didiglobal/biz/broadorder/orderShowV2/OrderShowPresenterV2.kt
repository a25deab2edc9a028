/*
 * Runs the broadcast order card that the driver sees. It reads the cached order when the page
 * first resumes or when an event is posted, then starts countdowns, vibration and voice or TTS
 * prompts, and reacts to the strive (grab) callbacks inherited from StriveOrderPresenter. The page
 * is closed or refused only by pushing a BroadOrderState, together with a Bundle of channel
 * parameters, into a BroadOrderViewModel scoped to the parent fragment. The bargainMode flag, set
 * in onStriveStart, decides whether a later failure retries behind a two-second close countdown or
 * closes the page at once. onCreate must run first because it creates the view model and registers
 * on EventBus, and onDestroy unregisters.
 */
package com.didiglobal.biz.broadorder.orderShowV2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.broadorder.model.OrderCancelled
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.ForegroundCallback
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.PlayCallback
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.driver.sdk.tts.PlayData
import com.didichuxing.driver.sdk.util.LoadingManager
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didiglobal.api.voiceAssistant.IVoiceAssistantComponent
import com.didiglobal.api.voiceAssistant.VoiceAssistantManager
import com.didiglobal.biz.broadorder.BroadOrderManager
import com.didiglobal.biz.broadorder.base.marker.Marker
import com.didiglobal.biz.broadorder.base.marker.Placeholder
import com.didiglobal.biz.broadorder.presenter.StriveOrderPresenter
import com.didiglobal.biz.broadorder.notice.BroadOrderConfig
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.biz.broadorder.notice.TtsChanceConfig
import com.didiglobal.biz.broadorder.orderrefused.taxireject.TaxiRejectController
import com.didiglobal.biz.broadorder.push.BroadOrderHelper
import com.didiglobal.biz.broadorder.push.OrderDispatcher
import com.didiglobal.biz.broadorder.vm.BroadOrderCloseChannel
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.biz.broadorder.vm.BroadOrderViewModel
import com.didiglobal.biz.broadorder.vm.StriveOrderButtonType
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.toast.ToastUtils
import com.didiglobal.driver.core.support.config.DriverInfoPreferences
import com.didiglobal.driver.core.support.model.EconomyInfoModel
import com.didiglobal.driver.core.support.permission.PermissionUtils
import com.didiglobal.driver.core.support.util.AnalyticsSender
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.model.BargainChecker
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

class OrderShowPresenterV2(context: Context, bundle: Bundle?) : StriveOrderPresenter<OrderShowFragmentV2>(context, bundle) {

    /**
     * Assigned in onCreate, so any state change made before onCreate would throw an
     * uninitialized-property error.
     */
    private lateinit var viewModel: BroadOrderViewModel
    private var orderTimestamp: Long = 0 // 等待时长，关闭倒计时中为剩余秒数
    /**
     * Set in showNewOrder and subtracted from the current NTP time when the card is skipped or
     * closed. For example, a card shown at 1000 and skipped at 1012 reports 12 seconds.
     */
    private var viewStartTime = 0L // 订单界面显示时间的时间戳

    private var taxiRejectPresenter: TaxiRejectController? = null
    /**
     * Makes onResume2 call handleIntent(null) only on the first resume. Events posted through
     * EventBus still reach handleIntent directly every time.
     */
    private var intentHandled = false

    /**
     * Becomes true in onStriveStart when the order carries bargain info. From then on,
     * onCancelResponse and onStriveFinished close the page instead of showing a failure and
     * retrying.
     */
    private var bargainMode: Boolean = false

    //语音订单
    private var voiceAssistantPaused: Boolean = false

    //震动
    private var vibrator: Vibrator? = null
    /**
     * Built and replaced only by state 1 in onTimerStateChanged. The other states act on whichever
     * instance is current.
     */
    private var countDownTimer: PausableCountdownTimer? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The view must already be attached, and its parent fragment must be a
        // ViewModelStoreOwner. Otherwise the non-null assertion or the cast throws. Scoping to the
        // parent lets the page share one BroadOrderViewModel with the parent's other children.
        val fragment = view!!.requireParentFragment() as ViewModelStoreOwner
        viewModel = ViewModelProvider(fragment).get(BroadOrderViewModel::class.java)
        taxiRejectPresenter = TaxiRejectController(viewModel)
        // Registration is what delivers posted Placeholder events to handleIntent. It is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Both entry points behave the same: a null action from onResume2 or a posted Placeholder.
     * Only the log line differs. If BroadOrderCache has no order, nothing is shown and the miss is
     * reported with the current order's id, or with an empty id when there is none.
     */
    @Subscribe
    fun handleIntent(action: Placeholder?){

        if(action == null){
            DriverLogger.getInstance().logFile2("mapopt : 播单Fragment onCreateViewImpl正常执行触发")
        }else{
            DriverLogger.getInstance().logFile2("mapopt : 播单Fragment 通过HomePageActvity发eventbus触发")
        }

        DriverLogger.getInstance().debug("haha_tag", "OrderShowPresenterV2 handleIntent ")

        StartStopProxy.getInstance().start()
        val order = BroadOrderCache.getBaseOrderModel()
        if (order != null) {
            onOrderReceived(order)
        } else {
            DriverLogger.getInstance().logAndTrack("mapopt-播单Fragment basemodel is null")
            if(OrderManager.getInstance().currentOrder != null){
                OmegaEventReporter.reportBroadOrderModelNull(OrderManager.getInstance().currentOrder.mOrderId)
            }else{
                OmegaEventReporter.reportBroadOrderModelNull("")
            }

        }

    }

    override fun onResume2() {
        super.onResume2()
        if (!intentHandled) {
            handleIntent(null)
            intentHandled = true
        }

        // Listening restarts only when onPause3 recorded a pause, so a resume without an earlier
        // pause never starts recognition here.
        if (isVoiceEnabled() && VoiceAssistantManager.getInstance().isRunning() && voiceAssistantPaused) {
            voiceAssistantPaused = false
            // 恢复语音识别
            VoiceAssistantManager.getInstance().startListening()
        }
    }

    override fun onPause3() {
        super.onPause3()
        // Sets the end scene before stopping recognition and records the pause so onResume2 can
        // restart it.
        if (isVoiceEnabled() && VoiceAssistantManager.getInstance().isRunning()) {
            voiceAssistantPaused = true
            VoiceAssistantManager.getInstance().setScene(IVoiceAssistantComponent.VoiceAssistantScene.SCENE_OTHER_TO_END)
            VoiceAssistantManager.getInstance().stopListening()
        }

    }

    /**
     * Stops every side effect this presenter started (reject controller, repeating vibration,
     * pausable timer) and then drops the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        taxiRejectPresenter?.release()
        taxiRejectPresenter = null
        vibrator?.cancel()
        vibrator = null
        countDownTimer?.cancel()
        countDownTimer = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * 跳转至拒单页
     */
    override fun notifyGoAppointRefusePage(timeout: Boolean) {
        // The refused page is tried first, only when reject_order.is_jump_duty_page is 1. Next, a
        // serial order shows a toast and closes. Next, the taxi reject controller handles it when
        // auto mode is on and the stored business id is 327 or 326. Otherwise the page closes with
        // the REFUSE_ORDER_NO_DUTY channel.
        if (timeout) {
            OmegaEventReporter.reportBroadcastPageBackClick(currentOrder.mOid)
        }
        val order = currentOrder
        if (order != null) {
            val reject = order.reject_order
            if (reject != null && reject.is_jump_duty_page == 1) {
                DriverLogger.getInstance().logFile("OrderShowPresenter-notifyGoAppointRefusePage>>> is timeout=$timeout;oid=" + order.mOid)
                val params = Bundle()
                // Copies the show channel from the arguments so the Refused state carries it
                // forward. A missing key or missing arguments gives an empty string.
                val strChannel = arguments?.getString("params_broad_order_show_channel", "") ?: ""
                params.putString("params_broad_order_show_channel", strChannel)
                params.putString("params_broad_order_close_channel", BroadOrderCloseChannel.REFUSE_ORDER.name)
                params.putString("oid", order.mOid)
                // Flags carpool only for mComboType 4.
                params.putBoolean("is_carpool", order.mComboType == 4)
                // The view is told it is leaving before the view model switches to Refused, which
                // returns early and skips the logging at the end.
                view.onLeavePage()
                viewModel.updateState(BroadOrderState.Refused(), params)
                OmegaEventReporter.trackEventName("broad_go_regeict_msg")
                return
            }
        }
        if (currentOrder.mSerialOrder == 1) {
            ToastUtils.showShortResToastImmediate(R.string.serial_order_rejected)
            closeOrderPage()
            return
        }
        val businessId = DriverInfoPreferences.getInstance().getInt("driver_business_id", 0)
        if (taxiRejectPresenter?.isAutoEnabled() == true && (businessId == 327 || businessId == 326)) {
            taxiRejectPresenter?.onReject(timeout, arguments)
        } else {
            // Writes into the presenter's own arguments Bundle. When arguments is null, the
            // channel is lost and closeOrderPage receives a null bundle.
            arguments?.putString("params_broad_order_close_channel", BroadOrderCloseChannel.REFUSE_ORDER_NO_DUTY.name)
            closeOrderPage(arguments)
        }
        DriverLogger.getInstance().logFile("OrderShowPresenter-notifyGoAppointRefusePage-finish")
    }

    override fun showStriveResultToast(response: StriveOrderResult?) {
        val text = response?.toast_text ?: ""
        val context = DriverApplication.getInstance().applicationContext
        // A blank toast text, or no application context, is reported instead of shown.
        // context_not_null is 2 when a context exists and 1 when it does not, so blank text with a
        // valid context reports 2.
        if (context == null || text.isBlank()) {
            val extra = HashMap<String, Any>()
            extra["context_not_null"] = if (context != null) 2 else 1
            extra["toast_string"] = text
            AnalysisReporter2.getInstance().report(currentOrder?.mOid, "broadcast", "invalid_input", extra)
            return
        }
        CustomToast.displayToast(context, text, 2)
    }

    override fun showNewOrder(order: BroadOrder?) {
        order ?: return
        // A positive claimPeriod shows the claim countdown with loading off. Zero or less falls
        // back to the wait countdown with loading on.
        if (order.claimPeriod > 0) {
            setLoading(false)
            view.showClaimCountdown(order.claimPeriod)
        } else {
            view.showWaitCountdown(order.waitTime)
            setLoading(true)
        }

        if (TtsChanceConfig.INSTANCE.isShakeSwitchOn()) {
            vibrator = context.getSystemService(Activity.VIBRATOR_SERVICE) as Vibrator
            // Waits 1000 ms, then vibrates 1000 ms. Repeat index 0 loops the pattern until
            // closeOrderPage or onDestroy cancels the vibrator.
            val pattern = longArrayOf(1000, 1000)
            vibrator?.vibrate(pattern, 0)
        }

        // 是否有报价
        val bargainInfo = order.bargainInfo
        // The tracker gets 1 only when bargainInfo exists and BargainChecker finds another option
        // in it, and 0 otherwise.
        val hasBargain = if (bargainInfo != null && BargainChecker.hasOtherOptionInfo(bargainInfo)) 1 else 0

        // 澳洲 语音订单
        if (CountryUtils.isCountry("australia") && BroadOrderConfig.INSTANCE.isVoiceAssistantSupported()) {
            // The second argument is 1 on this voice-capable path and 0 on the other branch. All
            // the other tracked fields are the same.
            BroadOrderTracker.INSTANCE.trackBroadcastViewShow(order.mOid, 1,
                    order.claimPeriod, order.order_detail?.passengerInfo?.cpfAuth?.title,
                    order.order_detail?.passengerInfo?.creditCard?.title,
                    order.order_detail?.passengerInfo?.track,
                    order.mPushToken, hasBargain, order.mSerialOrder == 1)
            handleNewOrder(order)
        } else {
            // 非语音订单
            BroadOrderTracker.INSTANCE.trackBroadcastViewShow(order.mOid, 0,
                    order.claimPeriod, order.order_detail?.passengerInfo?.cpfAuth?.title,
                    order.order_detail?.passengerInfo?.creditCard?.title,
                    order.order_detail?.passengerInfo?.track,
                    order.mPushToken, hasBargain, order.mSerialOrder == 1)
            // Without voice support the card gets status 1 and plays the default or order TTS from
            // createFailureResult.
            view.setVoiceAssistantStatus(1)
            playSpeech(createFailureResult())
        }
        // Starts as the full wait time. retryStrive later overwrites it with the seconds left in
        // its own countdown.
        orderTimestamp = order.waitTime.toLong()
        viewStartTime = TimeUtils.getNtpTimeSeconds()
        BroadOrderTracker.INSTANCE.trackBrazilDenialStriveShow(order.mOid, order.mIsCarpoll)

    }

    /**
     * All four checks must pass: the country, the config flag, RECORD_AUDIO permission and the
     * user's switch. This is stricter than showOrderView, which skips the country and config
     * checks.
     */
    override fun isVoiceEnabled(): Boolean {
        return (CountryUtils.isCountry("australia") && BroadOrderConfig.INSTANCE.isVoiceAssistantSupported())
                && //权限
                PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")
                && //开关
                TtsChanceConfig.INSTANCE.isVoiceAssistanceOn()
    }

    /**
     * Outside bargain mode, the failure is shown, the loading is cleared and the two-second
     * retryStrive countdown closes the page later.
     */
    override fun onCancelResponse(error: NBaseResponse?) {
        OmegaEventReporter.trackEventName("broad_go_order_cancel_msg")
        if (!bargainMode) {
            view.showStriveFailure(currentOrder, error)
            view.dismissLoading()
            retryStrive()
        } else {
            (arguments?.putString("params_broad_order_close_channel", BroadOrderCloseChannel.GRAB_ORDER_FAIL.name)
            )
            // Bargain mode closes immediately with the GRAB_ORDER_FAIL channel, written into
            // arguments first.
            closeOrderPage(arguments)
            AnalysisReporter2.getInstance().report(currentOrder?.mOid, "broadcast", "bargain_cancel_countdown", null)
            // The cancel announcement is broadcast only when the error is an OrderCancelled
            // response.
            if (error is OrderCancelled)
                showCancelledMessage(error)
        }
    }

    override fun onStriveButtonClick(order: BroadOrder?, type: StriveOrderButtonType) {
        // Each tap resets the reject controller's counter before any loading appears.
        taxiRejectPresenter?.resetCounter()
        // A free bargain uses the LoadingManager overlay tagged for the bargain card. Every other
        // button type uses the view's own loading text, chosen by whether the order is zhipai.
        if (type == StriveOrderButtonType.FREE_BARGAIN) {
            LoadingManager.getInstance().showWithTag(context, false, null, false, 25, "broad_order_card_free_bargain")
        } else {
            view.showLoading(TextUtil.getString(context, if (isZhipaiOrder(order)) {
                R.string.txt_zhi_pai_loading
            } else {
                R.string.txt_broad_order_grabing
            }))
        }
    }

    override fun onStriveStart(order: BroadOrder?) {
        taxiRejectPresenter?.resetCounter()
        val bargainInfo = order?.bargainInfo
        if (BargainChecker.hasBargainInfo(bargainInfo)) {
            // The current order model's listener is cleared before the bargain UI replaces the
            // grab loading.
            BroadOrderManager.getInstance().getCurrentOrderModel()?.setListener(null)
            bargainMode = true
            view?.showBargain(bargainInfo)
            view?.showBargainCountdown(bargainInfo)
        } else {
            view.showLoading(TextUtil.getString(context, if (isZhipaiOrder(order)) {
                R.string.txt_zhi_pai_loading
            } else {
                R.string.txt_broad_order_grabing
            }))
        }
    }

    override fun showOrderView(order: BroadOrder?) {
        order ?: return

        // Recognition starts only when the user's switch is on and RECORD_AUDIO is granted.
        // Otherwise the card stays without voice input.
        if (!TtsChanceConfig.INSTANCE.isVoiceAssistanceOn() || !PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")) {
            return
        }

        var extra = HashMap<String, String>()
        extra.put("order_id", order.mOid)

        // The lambda runs when a command is recognized. Half a second later, canRetry stops
        // listening on the main thread. The cost is in milliseconds: waitTime 15 with 9 seconds
        // remaining gives 6000.
        VoiceAssistantManager.getInstance().startRecognize(extra, null) {
            Handler(Looper.getMainLooper()).postDelayed({ canRetry() }, 500)
            val cost = ((order.waitTime - remainingSeconds) * 1000).toLong()
            OmegaEventReporter.reportVoiceOrderCardClick(order.mOid, cost)
            // Any TTS still playing is stopped so the success sound is heard right away.
            if (currentSession != null) {
                currentSession.stopPlay()
                val list = ArrayList<PlayData>()
                list.add(PlayData(R.raw.voice_assistant_success))
                playSpeech(list)
            }

            onStriveClicked(2)
        }
    }

    override fun onStriveDismissed(cause: Int) {
        // A missing order reports an empty id, and a missing or non-positive claimPeriod reports
        // 0.
        val oid = if (currentOrder != null) currentOrder.mOid else ""
        val claimPeriod = if (currentOrder != null && currentOrder.claimPeriod > 0) currentOrder.claimPeriod.toLong() else 0L
        BroadOrderTracker.INSTANCE.trackRoborderSkip(oid, TimeUtils.getNtpTimeSeconds() - viewStartTime, claimPeriod)
        BroadOrderTracker.INSTANCE.trackBrazilDenialStriveClick(oid, if (currentOrder != null) currentOrder.mIsCarpoll else 0)

        // 广播按钮打点
        val btnResult = AnalyticsEvents.toOmegaStatus(cause)
        // Converts the dismiss cause to the analytics status and reports it with the session start
        // time, the wait time and the seconds left.
        AnalyticsEvents.trackBroadcastButton(currentSession.getOrder().mOid, btnResult, currentSession.stats.getStartTime(), currentOrder.getWaitTime(), remainingSeconds)
    }

    override fun onStriveResult(result: StriveOrderResult?) {
        // nothing here
    }

    override fun onOrderUpdated(broadOrder: BroadOrder) {
    }

    override fun onStriveSuccess(result: StriveOrderResult?, order: BroadOrder?) {
        showGrabSuccessToast(order, result)
        var successOid = result?.succ_oids
        // An empty succ_oids is treated like a missing one, so the id falls back to the order's
        // own oid, or to an empty string when there is no order.
        if (successOid.isNullOrEmpty()) {
            successOid = null
        }
        if (successOid == null) {
            successOid = order?.mOid ?: ""
        }
        handleStriveOrderSuccess(successOid, order)
        // 抢单成功埋点
        AnalyticsSender.sendEvent("broad_grab_success_msg", mapOf("id" to (order?.mOid ?: "")))
        // Commits pending TtsChanceConfig edits, the same call handleNewOrder makes before playing
        // its prompt.
        TtsChanceConfig.INSTANCE.applyEdits()
        // Sends the local "close_home_tips" broadcast once a grab succeeds.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext).sendBroadcast(Intent("close_home_tips"))
    }

    override fun showStriveSuccess() {
        EventBus.getDefault().post(Marker())
    }

    override fun getStriveButtonText(order: BroadOrder?): String {
        val student = isZhipaiOrder(order)
        // Zhipai orders get the receive wording, and all other orders get the grab wording.
        return context.resources.getString(if (student) R.string.main_control_panel_receive else R.string.main_control_panel_grab)
    }

    override fun onStriveFinished() {
        OmegaEventReporter.trackEventName("broad_go_order_strive_result_msg")
        if (!bargainMode) {
            // The failure shown is whatever result BroadOrderCache holds, cast to NBaseResponse.
            view.showStriveFailure(currentOrder, BroadOrderCache.getStriveOrderResult() as NBaseResponse?)
            view.dismissLoading()
            retryStrive()
        } else {
            arguments?.putString("params_broad_order_close_channel", BroadOrderCloseChannel.GRAB_ORDER_FAIL.name)
            // Follows the same bargain-mode rule as onCancelResponse but reports a different event
            // name. No cancel message is shown.
            closeOrderPage(arguments)
            AnalysisReporter2.getInstance().report(currentOrder?.mOid, "broadcast", "bargain_cancel_countdown2", null)
        }
    }

    override fun onOrderIgnored() {
        super.onOrderIgnored()
        if (isVoiceEnabled()) {
            VoiceAssistantManager.getInstance().setScene(IVoiceAssistantComponent.VoiceAssistantScene.SCENE_OTHER_TO_END)
            VoiceAssistantManager.getInstance().stopListening()
        }
        // Passing false means this close is not reported as a back click, unlike the timeout path.
        notifyGoAppointRefusePage(false)
        currentOrder?.let {
            val claimPeriod = if (it.claimPeriod > 0) it.claimPeriod.toLong() else 0L
            // orderTimestamp is sent as text. It is the full wait time, or the retry countdown
            // seconds if retryStrive ran.
            BroadOrderTracker.INSTANCE.trackCompanionPageClose(it.mOid, "" + orderTimestamp, TimeUtils.getNtpTimeSeconds() - viewStartTime, claimPeriod)
            OmegaEventReporter.reportRefuseButtonClick()

            // Reports button result 1 for an ignored order.
            AnalyticsEvents.trackBroadcastButton(currentSession.getOrder().mOid, 1, currentSession.stats.getStartTime(), it.waitTime, remainingSeconds)
        }
    }

    /**
     * Chooses the voice card status. With permission and the switch on: if TTS chances remain,
     * status 3 while the prompt plays, then 4, the order TTS and listening; with none left, status
     * 4 at once. With permission and the switch off: status 1. Without permission: 2 when the
     * switch is on, else 1.
     */
    private fun handleNewOrder(order: BroadOrder) {
        if (PermissionUtils.hasPermission(context, "android.permission.RECORD_AUDIO")) {
            //埋点
            OmegaEventReporter.reportVoiceOrderCardShow(order.mOid, 1)
            //开关是否打开
            if (TtsChanceConfig.INSTANCE.isVoiceAssistanceOn()) {
                //TTS 是否可播
                if (TtsChanceConfig.INSTANCE.getEditor() > 0) {
                    //播提示音
                    val list = ArrayList<PlayData>()
                    list.add(PlayData(TextUtil.getString(R.string.hands_free_say_accept_trip_during_alert)))
                    // The chance edit is applied before playback, so the prompt counts even if it
                    // is later cut off.
                    TtsChanceConfig.INSTANCE.applyEdits()
                    playSpeechWithPriority(list, object : PlayCallback {
                        override fun onStart(playDataSize: Int) {
                            view.setVoiceAssistantStatus(3)
                        }

                        // Listening starts only after the prompt has finished, following the order
                        // TTS queued just before it.
                        override fun onEnd(index: Int) {

                            view.setVoiceAssistantStatus(4)
                            playSpeech(createFailureResult())
                            VoiceAssistantManager.getInstance().startListening()
                        }
                    })
                } else {
                    view.setVoiceAssistantStatus(4)
                    playSpeech(createFailureResult())
                    VoiceAssistantManager.getInstance().startListening()
                }
            } else {
                view.setVoiceAssistantStatus(1)
                playSpeech(createFailureResult())
            }
        } else {
            //埋点
            OmegaEventReporter.reportVoiceOrderCardShow(order.mOid, 2)
            if (TtsChanceConfig.INSTANCE.isVoiceAssistanceOn()) {
                //提示录音
                view.setVoiceAssistantStatus(2)
            } else {
                view.setVoiceAssistantStatus(1)
            }
            playSpeech(createFailureResult())
        }
    }

    /**
     * A null tts gives only the default tone. Otherwise the tone is added when isPlayDefault is 1,
     * and the text content is added outside Australia when it is non-empty. In Australia with
     * isPlayDefault 0 the list is empty.
     */
    private fun createFailureResult(): ArrayList<PlayData> {
        val playData = ArrayList<PlayData>()
        val defaultTTS = PlayData(R.raw.driver_sdk_order_short_tip)
        val tts = currentOrder.tts
        if (tts == null) {
            playData.add(defaultTTS)
            return playData
        }
        if (tts.isPlayDefault == 1) {
            playData.add(defaultTTS)
        }
        if (CountryUtils.isNotCountry("australia") && !tts.content.isNullOrEmpty()) {
            playData.add(PlayData(tts.content))
        }
        return playData
    }

    /**
     * Runs a 2000 ms countdown ticking every 100 ms, then closes with GRAB_ORDER_FAIL. Each
     * callback first checks isGroupAttached, so a detached view is never touched.
     */
    private fun retryStrive() {
        DriverLogger.getInstance().logFile("OrderShowPresenter-striveOrCanCelFinishCountDown")
        if (!isGroupAttached) {
            return
        }
        // Shows 2 straight away, before the first tick arrives.
        view.updateCloseCountdown(2L)
        object : CountdownTimer(2000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isGroupAttached) {
                    return
                }
                orderTimestamp = millisUntilFinished / 1000
                // Integer division rounds down, so one is added for display. A tick at 1500 ms
                // gives orderTimestamp 1 and shows 2, and 400 ms shows 1.
                view.updateCloseCountdown(orderTimestamp + 1)
                DriverLogger.getInstance().logFile("OrderShowPresenter-striveOrCanCelFinishCountDown-onTick-count:\u0192 ${orderTimestamp + 1}")
            }

            override fun onFinish() {
                DriverLogger.getInstance().logFile("OrderShowPresenter-striveOrCanCelFinishCountDown-onFinish")
                if (!isGroupAttached) {
                    return
                }
                orderTimestamp = 0
                (arguments?.putString("params_broad_order_close_channel", BroadOrderCloseChannel.GRAB_ORDER_FAIL.name)
                )
                closeOrderPage(arguments)
            }
        }.start()
    }

    private fun isZhipaiOrder(order: BroadOrder?): Boolean {
        return order?.mIsZhipaiOrder == 1
    }

    private fun showGrabSuccessToast(order: BroadOrder?, result: StriveOrderResult?) {
        if (order == null || result == null) {
            return
        }
        var message = TextUtil.getString(context, R.string.grab_success)
        // The success wording follows currentOrder, not the order passed in.
        if (currentOrder != null && currentOrder.mIsZhipaiOrder == 1) {
            message = TextUtil.getString(context, R.string.jiedan_success)
        }
        ToastUtils.showMidToastImmediate(message)
    }

    /**
     * A null order does nothing. Serial orders may close or open a page directly. Every other
     * order queries its detail through OrderServingClient, and the page is closed only if that
     * ends in the background.
     */
    private fun handleStriveOrderSuccess(oid: String?, order: BroadOrder?) {
        if (order == null) {
            return
        }

        // 报价 记录oid
        if (order.bargainInfo != null && BargainChecker.hasBargainInfo(order.bargainInfo)) {
            // Arrival is recorded against the successful oid only for bargain orders.
            AnalysisReporter2.getInstance().reportArrival(oid)
        }

        DriverLogger.getInstance().logFile("mapopt-handleStriveOrderSuccessToPick")
        if (context is Activity) {
            OrderServingClient.attachActivity(context as Activity)
        }
        // The serial order is removed from the dispatcher and announced. If an order is already
        // running, the page just closes. Otherwise a stored serial oid opens its order page
        // directly, and a blank one falls through to the normal detail query.
        if (order.mSerialOrder == 1) {
            // 从广播中删除该连续单
            OrderDispatcher.getInstance().removeOrder(order)
            TtsManager.speak(TextUtil.getString(DriverApplication.getInstance().applicationContext, R.string.tts_serial_ride_start))
            DriverLogger.getInstance().logFile("serial order send ACTION_ORDER_GRAB_SUCCESS by grab order")
            if (OrderManager.getInstance().runningOrderId != null) {
                closeOrderPage()
                return
            }
            OmegaEventReporter.reportSerialOrderRunningEmpty(order.mOid)
            val serialStrivOid = BroadOrderHelper.getInstance().getSerialOrder(order.mOid)
            // 拿到连续单Oid 直接打开订单页
            if (!TextUtil.isBlank(serialStrivOid)) {
                BroadOrderHelper.getInstance().launchOrderPage(serialStrivOid)
                OmegaEventReporter.reportOrderEndActivity(serialStrivOid, order.mOid)
                return
            }
        }
        // This only reports that a combo type 0 order was grabbed while another current order
        // exists. The flow still continues.
        if (order.mComboType == 0 && OrderManager.getInstance().getCurrentOrder() != null) {
            OmegaEventReporter.reportNormalOrderCurrentOrderNotNull(order.mOid,
                    OrderManager.getInstance().getCurrentOrder().mOrderId,
                    OrderManager.getInstance().getCurrentOrder().mStatus
            )
        }
        val intent = Intent()
        // oid
        intent.putExtra("params_oid", oid)
        val newOrderParamsNeeded = Bundle()
        //确认是抢单成功去去接乘客
        newOrderParamsNeeded.putBoolean("params_gopick_new_order", true)
        intent.putExtra("new_order_params_needed", newOrderParamsNeeded)
        OrderServingClient.queryOrderDetail(intent, object : ForegroundCallback {
            override fun onForeground() {}

            // Only the background outcome closes the page. The foreground outcome leaves it as it
            // is.
            override fun onBackground() {
                DriverLogger.getInstance().logAndTrack("OrderShowPresenterV2 processOrderToServing fail $oid")
                closeOrderPage()
            }
        })
    }

    private fun showCancelledMessage(response: OrderCancelled) {
        // A null or blank message from the server falls back to the localized default text.
        val msg = response.mMsg?.takeIf {
            it.isNotBlank()
        } ?: BaseApplication.getAppContext().getString(R.string.GDriver_Fix_The_rider_IXjm)
        val model = EconomyInfoModel()
        model.title = BaseApplication.getAppContext().getString(R.string.GDriver_Fix_Failed_to_KLQT)
        model.content = msg
        val intent = Intent()
        intent.action = "msg_action_announce"
        // The model travels as JSON in the announce broadcast extra.
        intent.putExtra("msg_economy_order", Gson().toJson(model))
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent)
        OmegaEventReporter.reportWithinSpecialMessageArrive("", model.content, "flexFail")
    }

    private fun canRetry() {
        // The recognize-success end scene is set before stopping, unlike the pause and ignore
        // paths, which use SCENE_OTHER_TO_END.
        VoiceAssistantManager.getInstance().setScene(IVoiceAssistantComponent.VoiceAssistantScene.SCENE_RECOGNIZE_SUCCESS_TO_END)
        VoiceAssistantManager.getInstance().stopListening()

    }


    /**
     * The vibrator is stopped before the order is dismissed and the Close state, with the optional
     * bundle, reaches the view model.
     */
    fun closeOrderPage(bundle: Bundle? = null) {
        vibrator?.cancel()
        vibrator = null
        dismissOrder()
        viewModel.updateState(BroadOrderState.Close(), bundle)
    }


    /**
     * Returns null when there is no session, and true after the session's countdown has been
     * cancelled.
     */
    fun ensureSession(): Boolean? {
        return currentSession?.let { it.cancelCountdown(); true }
    }

    /**
     * Returns null when there is no session, and true after calling start on it.
     */
    fun releaseSession(): Boolean? {
        return currentSession?.let { it.start(); true }
    }

    override fun onTimerStateChanged(state: Int, remainingSeconds: Int, toastMessage: String?) {
        // State 3 resumes the current timer, 2 pauses it, and 4 cancels it. State 1 cancels it and
        // builds a new one from remainingSeconds.
        when (state) {
            3 -> {
                countDownTimer?.resume()
            }

            2 -> {
                countDownTimer?.pause()
            }
            4 -> {
                countDownTimer?.cancel()
            }
            1 -> {
                countDownTimer?.cancel()
                // A zero or negative remaining time leaves no timer running.
                if (remainingSeconds <= 0) {
                    return
                }

                // For example, 5 remaining seconds give a 5000 ms timer ticking every second. Only
                // its finish matters, which tells the view and shows the non-blank toast message.
                countDownTimer = object : PausableCountdownTimer((remainingSeconds * 1000).toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        view?.onStriveTimerFinished()
                        // Without a context the view is still told the timer has finished, but no
                        // toast is shown.
                        val context = context ?: return
                        if (toastMessage != null && !toastMessage.isBlank()) {
                            CustomToast.displayToast(context, toastMessage, 2)
                        }
                    }
                }.start()
            }
        }
    }
}
