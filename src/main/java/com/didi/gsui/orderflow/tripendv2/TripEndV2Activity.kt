/*
 * Runs the end-of-trip screen for one order: it reads the order id and optional popup text from
 * the launching intent, starts the trip-detail and driver-assignment loads on the view model, and
 * reacts to its LiveData. A loaded trip detail either swaps a cash-detail fragment into the
 * container or advances a scene state machine, and each scene event installs a new content object
 * into one shared bottom popup. The activity keeps that popup window and its current content in
 * two fields; every show path attaches the new content, rebuilds the window's views from it and
 * then shows it. A local broadcast receiver, registered in onCreate and removed in onDestroy,
 * advances the scene or reruns intent handling. Ending the flow dismisses the popup, finishes, and
 * routes to the home scene, to order cancellation, or to the next serial order.
 */
package com.didi.gsui.orderflow.tripendv2

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.gsui.orderflow.common.strategy.NotifyStrategyRegistry
import com.didi.gsui.orderflow.rating.report.RatingReporter
import com.didi.gsui.orderflow.tripendv2.callback.CashBackCallback
import com.didi.gsui.orderflow.tripendv2.callback.CompensationCallback
import com.didi.gsui.orderflow.tripendv2.cashback.CashBackFragment
import com.didi.gsui.orderflow.tripendv2.cashback.CashBackStep
import com.didi.gsui.orderflow.tripendv2.entity.CashBackCompConfirmResponse
import com.didi.gsui.orderflow.tripendv2.entity.TripEndChecks
import com.didi.gsui.orderflow.tripendv2.entity.TripEndDetailResponse
import com.didi.gsui.orderflow.tripendv2.repository.BffRequestImpl
import com.didi.gsui.orderflow.tripendv2.repository.TripEndApi
import com.didi.gsui.orderflow.tripendv2.repository.TripEndRepository
import com.didi.gsui.orderflow.tripendv2.utils.dismissPopup
import com.didi.gsui.orderflow.tripendv2.utils.lazyUnsynchronized
import com.didi.gsui.orderflow.tripendv2.utils.showPopup
import com.didi.gsui.orderflow.tripendv2.view.BasePopupContent
import com.didi.gsui.orderflow.tripendv2.view.BlockListPopupContent
import com.didi.gsui.orderflow.tripendv2.view.CashBackConfirmBlock
import com.didi.gsui.orderflow.tripendv2.view.CashBackFeeDetailView
import com.didi.gsui.orderflow.tripendv2.view.CashConfirmView
import com.didi.gsui.orderflow.tripendv2.view.CompensationResultView
import com.didi.gsui.orderflow.tripendv2.view.DestinationClearView
import com.didi.gsui.orderflow.tripendv2.view.KeyboardAvoidModule
import com.didi.gsui.orderflow.tripendv2.view.PassengerListBlock
import com.didi.gsui.orderflow.tripendv2.view.QuizModule
import com.didi.gsui.orderflow.tripendv2.view.StarEvaluationCard
import com.didi.gsui.orderflow.tripendv2.view.StarRatingCarPoolView
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEndViewModel
import com.didi.gsui.orderflow.tripendv2.viewmodel.TripEvent
import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState
import com.didi.util.OmegaEventTracker
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.app.SceneInfo
import com.didichuxing.driver.app.toAppScene
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.legacy.LegacyOrderStatusClient
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderCancelManager
import com.didichuxing.driver.orderflow.tripend.model.NOrderStateResponse
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.driver.sdk.util.StatusBarUtils
import com.didichuxing.omega.sdk.init.OmegaSDK
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.DarkModeHelper
import com.didiglobal.driver.core.TripFlowState
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.core.ui.dialog.common.DialogDriver
import com.didiglobal.driver.core.ui.dialog.common.DialogView
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.order.filter.FilterSwitch
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.kotlinext.FragmentUtils
import com.didiglobal.service_api.bridge.TraceRecorderWrapper
import com.didiglobal.service_api.proxy.NetworkProxy
import com.didiglobal.ui.popup.BottomPopupWindow
import com.didiglobal.ui.popup.CutInType
import com.didiglobal.ui.widget.ExtraInfoStyle
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import com.garvidor.didi.util.ToastUtils
import java.util.HashMap

/**
 * 行程结束v2 activity
 */
open class TripEndV2Activity : RawActivity(), CashBackCallback, CompensationCallback, FilterSwitch {

    companion object

    /**
     * Prefix for the file-log lines written when a sheet is shown, when the cash detail is
     * forwarded and when the popup is hidden.
     */
    private val logTag = "[TripEndV2Activity]"

    /**
     * Popup title, content and confirm text passed in the intent; showTripEndPopup builds its
     * dialog only when all three are non-empty.
     */
    private var popupTitle: String? = null
    private var popupContent: String? = null
    private var popupConfirmText: String? = null

    /**
     * 统一弹窗
     */
    private var _popup: BottomPopupWindow? = null

    /**
     * 当前的内容
     */
    private var sheet: BasePopupContent? = null

    /**
     * Backs isEnabled for the filter switch; it mirrors loadingState and is reset to false every
     * time observeEvents runs.
     */
    private var cashEnabled: Boolean = false

    override fun isEnabled(): Boolean {
        return cashEnabled
    }

    /**
     * Service, repository and view model form a lazy chain built on the first access of viewModel;
     * ViewModelProviders scopes the view model to this activity, so it survives configuration
     * changes and keeps orderId and the scene state.
     */
    private val service by lazyUnsynchronized { TripEndApi(BffRequestImpl()) }
    private val repository by lazyUnsynchronized { TripEndRepository(service) }
    val viewModel by lazyUnsynchronized { ViewModelProviders.of(this, TripEndViewModel.TripEndViewModelFactory(repository)).get(TripEndViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Portrait is forced on every API level except 26 and 27, and it is requested before
        // super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)
        showTitleBar = false
        StatusBarUtils.setTransparentStatusBar(this, true, true, 0, null)

        setContentView(R.layout.activity_order_trip_end_v2)

        // Empties the notify strategy registry before any intent is processed, so each creation of
        // the screen starts with no registered strategies.
        NotifyStrategyRegistry.getInstance().clear()

        // Wires observers and starts the first loads; the receiver below is registered only after
        // this returns.
        handleIntent(intent)

        // Registered on the application context's local broadcast manager for two actions: the
        // continue-process action advances the scene, and the serial-order trip-end action reruns
        // handleIntent with the broadcast intent.
        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext).registerReceiver(broadcastReceiver, IntentFilter().also {
            it.addAction(TripFlowState.continueProcessAction)
            it.addAction("new_serial_broad_order_trip_end")
        }
        )
    }

    /**
     * Set by the receiver when a continue broadcast arrives while the activity is paused; onResume
     * consumes it once, so several deferred broadcasts lead to a single advance.
     */
    private var pendingRefresh = false

    override fun onResume() {
        super.onResume()

        if (pendingRefresh) {
            pendingRefresh = false

            viewModel.advanceSceneState()
        }
    }

    /**
     * 处理传入的 Intent 以及广播
     */
    private fun handleIntent(intent: Intent?) {
        // Order matters: orderId must be read from the intent before fetchTripEndDetail and
        // requestDriverAssigned run at the end, because both are issued for the view model's
        // current order.
        readGoBackParam(intent)

        observeEvents()

        setupPopup()

        observeLiveData()

        viewModel.fetchTripEndDetail()
        viewModel.requestDriverAssigned()
    }

    /**
     * LiveData
     */
    private fun observeLiveData() {
        // Observers are attached once per activity instance; later handleIntent calls from
        // onNewIntent or the broadcast only reissue the loads.
        if (liveDataObserved) return
        liveDataObserved = true
        viewModel.shimmerState.observe(this, Observer(this::controlLoading2))
        viewModel.loadingState.observe(this, Observer(this::controlLoading))
        viewModel.tripEndDetail.observe(this, Observer(this::controlTripEndData))
        viewModel.driverAssigned.observe(this, Observer(this::controlNetworkProxy))
    }

    private var liveDataObserved = false

    private var sceneObserved = false

    /**
     * Maps shimmerState: Loading2 attaches this activity to the order-serving client, MessageState
     * releases its map, Failed only toasts, FailedAndRetry may show the retry dialog, ErrorState
     * goes home and finishes, and any other state is ignored.
     */
    private fun controlLoading2(it: ViewState) {
        when (it) {
            is ViewState.Loading2 -> {
                OrderServingClient.attachActivity(this@TripEndV2Activity)
            }
            is ViewState.MessageState -> {
                OrderServingClient.releaseMap()
            }
            is ViewState.Failed -> {
                errorToast(it.errmsg)
            }
            is ViewState.ErrorState -> {
                errorFinish(it.msg)
            }
            is ViewState.FailedAndRetry -> {
                errorRetry(it.errmsg)
            }
            else -> {}
        }
    }

    private fun controlLoading(loading: Boolean?) {
        // A null emission is ignored; otherwise the loading flag is copied into cashEnabled, so
        // isEnabled reports true exactly while loadingState holds true.
        if (loading == null) return
        cashEnabled = loading
    }

    private fun controlTripEndData(result: TripEndDetailResponse?) {
        // A null response or a response without data shows errmsg when one is present and then
        // closes the screen either way.
        if (result?.data == null) {
            result?.errmsg?.let {
                ToastUtils.showInfo(it)
            }
            finish()
            return
        }

        // If orderDetail is null nothing happens. autoSubmit is set first, with a null
        // isNewCashPage counting as false, because forwardToCashDetail and onActivityResult read
        // it to choose between the V2 and the older cash-detail fragment.
        result.data?.orderDetail?.let {
            viewModel.autoSubmit = result.data?.orderDetail?.isNewCashPage == true
            val hasSecondary = TripEndChecks.isSecondaryEnabled(it)
            if (hasSecondary) {
                forwardToCashDetail()
            } else {
                viewModel.advanceSceneState()
            }
        }
    }

    private fun controlNetworkProxy(assigned: Boolean) {
        // Only a true value resets the network proxy; false leaves it as it is.
        if (assigned) {
            NetworkProxy.getInstance().reset()
        }
    }

    private fun errorToast(error: String?) {
        OrderServingClient.releaseMap()
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showInfo(error)
        }
    }

    /**
     * Counts retry dialogs shown; showRetry increments it and nothing here resets it. With retry
     * at 0, 1 and 2 a dialog is shown and the count becomes 1, 2 and 3; the fourth FailedAndRetry
     * state then switches to home and finishes.
     */
    private var retry: Int = 0

    private fun errorRetry(message: String?) {
        OrderServingClient.releaseMap()

        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showInfo(message)
        }

        if (retry < 3) {
            showRetry()
        } else {
            BaseApplication.getAppViewModel().switchScene(SceneInfo.Scene.HOME.toAppScene(), null)
            finish()
        }
    }

    private fun showRetry() {
        retry += 1
        // The left button dismisses the dialog and reissues both loads, and the outcome comes back
        // through shimmerState; the right button switches to home and finishes.
        DialogDriver.Builder(this)
                .setTitle(getString(R.string.network_error_title))
                .setContent(getString(R.string.dialog_network_error))
                .setLeftButtonText(getString(R.string.driver_sdk_dialog_retry))
                .setRightButtonText(getString(R.string.driver_sdk_cancel))
                .setListener(object : DialogDriver.ButtonListener() {
                    override fun onFirstButtonClick(dialog: DialogView, v: View) {
                        if (dialog.isShowing) {
                            dialog.dismissIfShowing()
                        }

                        viewModel.fetchTripEndDetail()
                        viewModel.requestDriverAssigned()
                    }

                    override fun onSecondButtonClick(dialog: DialogView?, v: View?) {
                        BaseApplication.getAppViewModel().switchScene(SceneInfo.Scene.HOME.toAppScene(), null)
                        finish()
                    }
                }).build().show(false)
    }

    private fun errorFinish(message: String?) {
        OrderServingClient.releaseMap()
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showInfo(message)
        }
        BaseApplication.getAppViewModel().switchScene(SceneInfo.Scene.HOME.toAppScene(), null)
        finish()
    }

    /**
     * 观察场景事件，切换对应的弹窗
     */
    private fun observeEvents() {
        // These two flags are cleared on every call, before the guard, so each new intent or
        // serial-order broadcast makes back presses ignored again and isEnabled false until
        // loading state or other code sets them again.
        goBackEnabled = false
        cashEnabled = false

        if (sceneObserved) return
        sceneObserved = true
        // Each scene event installs one sheet: EventStart the star rating, EventSkip the block
        // list, EventDone the first-level quiz, EventSubmit the second-level quiz, EventRetry the
        // destination clearing, and EventCancel hides the popup and ends the flow.
        viewModel.getSceneState().observe(this, Observer {

            when (it) {
                is TripEvent.EventStart -> showStar()
                is TripEvent.EventSkip -> showBlock()
                is TripEvent.EventDone -> showRoot()
                is TripEvent.EventSubmit -> showSub()
                is TripEvent.EventRetry -> showDestination()

                is TripEvent.EventCancel -> hideSheet()
            }
        })
    }

    private fun readGoBackParam(intent: Intent?) {
        if (intent == null) return

        // orderId comes from "params_oid"; tripEnded is true whenever a serial order id is
        // currently stored in the broad order config.
        viewModel.orderId = intent.getStringExtra("params_oid")
        viewModel.tripEnded = !TextUtils.isEmpty(BroadOrderConfig.getInstance().serialOrderId)
        popupTitle = intent.getStringExtra("trip_end_popup_title")
        popupContent = intent.getStringExtra("trip_end_popup_content")
        popupConfirmText = intent.getStringExtra("trip_end_popup_confirm_text")

        // A missing or empty order id shows no toast, switches the app to the home scene and
        // finishes the activity.
        if (TextUtils.isEmpty(viewModel.orderId)) {
            errorFinish(null)
        }

        // The order id is put as a global analytics key here and removed in onDestroy.
        OmegaSDK.putGlobalKV("order_id", viewModel.orderId)
    }

    /**
     * A new intent reruns the whole pipeline on this instance: the guards stop duplicate
     * observers, but the intent is read again and both loads are reissued.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Removes the analytics key and unregisters the receiver that onCreate registered, so no
     * broadcast reaches the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        OmegaSDK.removeGlobalKV("order_id")

        LocalBroadcastManager.getInstance(DriverApplication.getInstance().applicationContext).unregisterReceiver(broadcastReceiver)
    }

    override fun onBackPressed() {
        // When a cash-back step fragment is on top, back pops the back stack, and only
        // CashBackFragment also reports the exit; otherwise the system back runs only when
        // goBackEnabled is set, and in every other case the press is ignored.
        if (FragmentUtils.topFragment(supportFragmentManager) is CashBackStep) {
            if (FragmentUtils.topFragment(supportFragmentManager) is CashBackFragment) {
                //返回按钮的事件上报
                RatingReporter.reportCashBackExit(viewModel.orderId)
            }
            supportFragmentManager.popBackStack()
        } else if (goBackEnabled) {
            super.onBackPressed()
        }
    }

    private fun showTripEndPopup() {
        /**
         *  用跳转时透传进来的参数拼装弹窗内容
         */
        if (!TextUtils.isEmpty(popupTitle)
                && !TextUtils.isEmpty(popupContent)
                && !TextUtils.isEmpty(popupConfirmText)) {
            // Any failure while building or showing the dialog is swallowed, so the cash-detail
            // page still appears without it.
            try {
                val tripEndPopup = DialogDriver.Builder(this)
                        .setTitle(popupTitle)
                        .setContent(popupContent)
                        .setLeftButtonText(popupConfirmText)
                        .setListener(object : DialogDriver.ButtonListener() {
                            override fun onFirstButtonClick(dialog: DialogView, v: View) {
                                if (dialog.isShowing) {
                                    dialog.dismissIfShowing()
                                }
                            }
                        })
                        .build()
                tripEndPopup.show(false)
            } catch (e: Throwable) {
                // 弹窗展示失败时忽略
            }
        }
    }

    /**
     * 弹窗UI
     */
    private fun setupPopup() {
        // Hides the light title bar and stores a new popup window with the smooth alpha cut-in;
        // ensurePopup later fills it with content.
        lightTitleBar?.let {
            it.visibility = View.GONE
        }
        val popupWindow = BottomPopupWindow(this)
        popupWindow.setCutInType(CutInType.SMOOTH_ALPHA)
        _popup = popupWindow
    }

    //------------------------------------------------------------------
    /**
     * 展示结束页费用详情
     */
    private fun forwardToCashDetail() {
        DriverLogger.getInstance().logFile2("$logTag: forwardPage to TripEndCashDetailFragment")
        var fragment: Fragment
        // autoSubmit chooses the V2 fragment. The fragment's simple class name is its tag, which
        // is how onActivityResult finds it again; commitAllowingStateLoss lets the replace go
        // through even after state has been saved.
        if (viewModel.autoSubmit) {
            fragment = TripEndCashDetailFragmentV2(this)
        } else {
            fragment = TripEndCashDetailFragment(this)
        }
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_order_trip_end_container, fragment, fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
        // The dialog built from the intent's popup text is offered only on this cash-detail path,
        // not on the scene path.
        showTripEndPopup()
    }

    /**
     * 激活弹出框
     */
    private fun ensurePopup(content: BasePopupContent): BottomPopupWindow {
        // The window is recreated when hideSheet or onDismiss has cleared it, so every show path
        // gets a usable window; the return value is never null.
        if (_popup == null) {
            _popup = BottomPopupWindow(this)
            _popup!!.setCutInType(CutInType.SMOOTH_ALPHA)
        }

        // The content is attached before the views are built, and the local createView then sets
        // title, cancelable flag, buttons, bottom view, extra info and finally the content view
        // from the same content object.
        content.attachPopup(_popup!!)

        _popup?.let {

            fun createView(context: Context): View {
                // The title row appears when the content has a non-empty title or allows touch
                // outside; for example an empty title with touch outside allowed still shows the
                // row with its action.
                it.setTitleWithAction(!TextUtils.isEmpty(content.getTitle()) || content.isTouchOutsideEnabled(), content.getTitle(), content.isTouchOutsideEnabled(), content.getViewCallback(context))
                // Whether the popup is cancelable follows the content's isFullWidth value.
                it.setCancelable(content.isFullWidth())

                it.setButton(content.createButtonGroup(context))
                it.setBottomCustomView(content.createTopView(context))

                // The in-progress extra info is shown only when the view model has a travel id.
                it.setExtraInfo(viewModel.hasTravelId(),
                        getString(R.string.GDriver_progress_Conduct_pQnc),
                        ExtraInfoStyle.NEUTRAL)

                return content.createView(context)
            }

            it.setContentView(createView(this))
        }

        return _popup!!
    }

    /**
     * 星级评价
     */
    private fun showStar() {
        DriverLogger.getInstance().logFile2("$logTag: showStarEvaluationButtonSheet")

        // The previous content is detached before it is replaced; the new content's onShow runs in
        // the showPopup callback, after the popup is displayed.
        sheet?.onDetach(this)
        // Only orders that are both group and special get the car-pool rating view; all others get
        // the single star card. Dark mode is applied to the window's decor view on this sheet
        // only.
        sheet = if (viewModel.isGroupOrder && viewModel.isSpecialOrder) {
            StarRatingCarPoolView(viewModel)
        } else {
            StarEvaluationCard(viewModel)
        }

        ensurePopup(sheet!!).apply {
            DarkModeHelper.applyToView(this.window?.decorView)
        }.showPopup {
            sheet!!.onShow(this@TripEndV2Activity)
        }
    }

    /**
     * 一级标签评价
     */
    private fun showRoot() {
        DriverLogger.getInstance().logFile2("$logTag: showQuizEvaluationButtonSheet")

        sheet?.onDetach(this)
        sheet = QuizModule(viewModel)
        ensurePopup(sheet!!).showPopup {
            sheet!!.onShow(this@TripEndV2Activity)
        }
    }

    /**
     * 二级标签评价
     */
    private fun showSub() {
        DriverLogger.getInstance().logFile2("$logTag: showSubQuizEvaluationButtonSheet")

        sheet?.onDetach(this)
        sheet = KeyboardAvoidModule(viewModel)
        ensurePopup(sheet!!).showPopup {
            sheet!!.onShow(this@TripEndV2Activity)
        }
    }

    /**
     * 屏蔽列表
     */
    private fun showBlock() {
        DriverLogger.getInstance().logFile2("$logTag: showBlockListButtonSheet")

        sheet?.onDetach(this)
        // Same rule as the star sheet: group and special orders get the passenger list block, all
        // others the plain block list.
        sheet = if (viewModel.isGroupOrder && viewModel.isSpecialOrder) {
            PassengerListBlock(viewModel)
        } else {
            BlockListPopupContent(viewModel)
        }
        ensurePopup(sheet!!).showPopup {
            sheet!!.onShow(this@TripEndV2Activity)
        }
    }

    /**
     * 目的地清理
     */
    private fun showDestination() {
        DriverLogger.getInstance().logFile2("$logTag: showDestinationClearButtonSheet")

        sheet?.onDetach(this)
        sheet = DestinationClearView(viewModel)
        ensurePopup(sheet!!).showPopup {
            sheet!!.onShow(this@TripEndV2Activity)
        }
        // Besides the sheet, this scene speaks a voice prompt asynchronously.
        TtsManager.speakAsync(getString(R.string.destnatin_order_finish_clear))
    }

    /**
     * 隐藏弹窗并结束评价流程
     */
    private fun hideSheet() {
        DriverLogger.getInstance().logFile2("$logTag: hideBottomSheet")

        // The dismiss callback runs onStart on the current sheet, finishes the activity and clears
        // _popup; the rest of hideSheet runs at once, without waiting for the dismissal.
        _popup?.dismissPopup {
            sheet?.onStart(this@TripEndV2Activity)
            finish()

            _popup = null
        }

        // Thanks toast: a non-group order shows it when neither the questionnaire is ready nor the
        // scene is resolved, and a group special order when the scene is unresolved. A group
        // non-special order never shows it and takes the branch below.
        if (((!viewModel.isGroupOrder && !viewModel.isQuestionnaireReady && !viewModel.isSceneResolved())
                        || (viewModel.isGroupOrder && viewModel.isSpecialOrder && !viewModel.isSceneResolved()))) {
            ToastUtils.showConfirm(getString(R.string.GDriver_progress_Thanks_evaluation_TXBY))
        }

        // Group non-special orders cancel the order through the serving client, clear the stored
        // crash-recovery bills and return early, without the home scene switch at the end.
        if (viewModel.isGroupOrder && !viewModel.isSpecialOrder) {
            OrderServingClient.cancelOrder(viewModel.orderId)

            ImConfigPreferences.getInstance().putObject("cash_bills_crash_recovery", null)
            finish()
            return
        }

        // With a travel id the flow moves to the next serial order; without one car dispatch is
        // turned off and a trace is recorded. Both branches then switch to the home scene.
        if (viewModel.hasTravelId()) {
            startNextSerialOrder()
        } else {
            disableCashBack()

            TraceRecorderWrapper.getInstance().recordWithDuration(true, false, "tripendv2", 400)
        }

        BaseApplication.getAppViewModel().switchScene(SceneInfo.Scene.HOME.toAppScene(), null)
    }

    private fun disableCashBack() {
        viewModel.updateCarDispatch(false)
    }

    /**
     * 打开下个串单
     */
    private fun startNextSerialOrder() {
        // The next order is opened only when a serial id is stored, not blank, and the cancel
        // manager cannot handle a cancel for it; otherwise the screen finishes and the cancel
        // manager is released.
        val nextOid = BroadOrderConfig.getInstance().serialOrderId
        // 看看是不是存在后续订单
        if (!TextUtil.isBlank(nextOid) && !OrderCancelManager.getInstance().canHandleCancel(nextOid)) {
            // 有新订单
            ToastUtils.showPlain(R.string.serial_order_autoenter_next_order)
            OrderServingClient.attachActivity(this)
            val checkRequest = LegacyOrderStatusClient()
            // Error always queries the next order's detail; success queries it only when the
            // response is missing or its status is below 5. Both callbacks release the map and
            // finish.
            checkRequest.checkOrderStatusWithFlight(nextOid, 0, object : ResponseListener<NOrderStateResponse> {
                override fun onError(nbrid: String?, error: NBaseResponse?) {
                    OrderServingClient.releaseMap()
                    OrderServingClient.queryOrderDetail(Intent().apply { putExtra("params_oid", nextOid) }, null)
                    finish()
                }

                override fun onSuccess(nbrid: String?, response: NOrderStateResponse?) {

                    OrderServingClient.releaseMap()
                    if (response == null || response.order_status < 5) {
                        OrderServingClient.queryOrderDetail(Intent().apply { putExtra("params_oid", nextOid) }, null)
                    }

                    finish()
                }
            })
        } else {
            finish()
            OrderCancelManager.getInstance().release()
        }

        // Serial and pending ids are cleared right after the status request starts, before its
        // callback; the callbacks still use the captured nextOid.
        BroadOrderConfig.getInstance().saveSerialOrderId("")
        BroadOrderConfig.getInstance().setPendingOrderId("")
        DriverLogger.getInstance().logDebug("[startNextSerialOrder] SerialOid= $nextOid")
        DriverLogger.getInstance().logFile2("[startNextSerialOrder] SerialOid= $nextOid")
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A broadcast without an action matches neither case, because the nullable equals
            // returns false for null, and falls through to the no-op branch.
            val action = intent?.action
            when {
                action.equals(TripFlowState.continueProcessAction) -> {
                    // While paused the advance is deferred to onResume through pendingRefresh
                    // instead of running now.
                    if (isPaused) {
                        pendingRefresh = true
                    } else {
                        viewModel.advanceSceneState()
                    }
                }
                action.equals("new_serial_broad_order_trip_end") -> {
                    handleIntent(intent)
                }
                else -> {
                    // no - op
                }
            }
        }
    }

    /*
     * 跳转返现页面
     * */
    override fun showCompensation(tripRealId: Double, moneyUnit: String,
                                  isOnlineChangeV2: String, onlineChangeV2NewCompensationAPI: Boolean) {

        // The trip amount travels under "trip_amount"; addToBackStack lets onBackPressed pop back
        // to the cash detail, since CashBackFragment is a cash-back step.
        RatingReporter.reportCashBackEnter(viewModel.orderId)
        val fragment: Fragment = CashBackFragment(this)
        val args = Bundle().apply {
            putDouble("trip_amount", tripRealId)
            putString("money_unit", moneyUnit)
            putString("online_change_v2_new", isOnlineChangeV2)
            putBoolean("online_change_v2_new_compensation_API", onlineChangeV2NewCompensationAPI)
        }
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.activity_order_trip_end_container, fragment, fragment.javaClass.simpleName)
                .commitAllowingStateLoss()
    }

    /**
     * The three cash-back callbacks each open one sheet: the fee detail, the compensation result,
     * or the input error sheet, the last one also reporting an analytics event.
     */
    override fun showDialog(isOnlineChangeV2: String, isChangeOnline: Boolean, driverInputAmount: String) {
        showCashBackFeeDetailSheet(isOnlineChangeV2, isChangeOnline, driverInputAmount)
    }

    override fun showConfirmResult(compensationResultData: CashBackCompConfirmResponse.CompensationResultData) {
        showCompensationSheet(compensationResultData)
    }

    override fun showToast(tripAmount: String, isChangeOnline: Boolean) {
        showCashBackErrorSheet(tripAmount, isChangeOnline)
        OmegaEventTracker.reportChangeInputError()
    }

    private fun showCashBackErrorSheet(tripAmount: String, isChangeOnline: Boolean) {
        DriverLogger.getInstance().logFile2("$logTag: showCashBackErrorMsgSheet")

        // The error sheet takes the amount and online-change flag as given and becomes the current
        // content that onDismiss later detaches.
        sheet = CashBackConfirmBlock(viewModel, this, tripAmount, isChangeOnline)
        ensurePopup(sheet!!).showPopup {
            sheet!!.onShow(this@TripEndV2Activity)
        }
    }

    private fun showCashBackFeeDetailSheet(isOnlineChangeV2: String, isChangeOnline: Boolean, driverInputAmount: String) {
        DriverLogger.getInstance().logFile2("$logTag: showCashBackFeeDetailSheet")

        // The fee detail sheet is built from the online-change values and the driver's input
        // amount passed through showDialog.
        sheet = CashBackFeeDetailView(viewModel, isOnlineChangeV2, this, isChangeOnline, driverInputAmount)
        ensurePopup(sheet!!).showPopup {
            sheet!!.onShow(this@TripEndV2Activity)
        }
    }

    private fun showCompensationSheet(data: CashBackCompConfirmResponse.CompensationResultData) {
        DriverLogger.getInstance().logFile2("$logTag: showCompensationSheet")

        val content: BasePopupContent = CompensationResultView(viewModel, data)
        ensurePopup(content).showPopup {
            sheet?.onShow(this@TripEndV2Activity)
        }
        sheet = content
    }

    /**
     * The dismissal callback clears _popup, so the next ensurePopup builds a fresh window; sheet
     * keeps its last content after detaching.
     */
    override fun onDismiss() {
        sheet?.onDetach(this)
        _popup?.dismissPopup {
            _popup = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 111 acts: it finds the current cash-detail fragment
        // by its class-name tag, suppresses the V2 popup or marks a tip pending on the older page,
        // and then reloads the cash-back enabled state.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            if (viewModel.autoSubmit) {
                val fragment = supportFragmentManager.findFragmentByTag(TripEndCashDetailFragmentV2(this).javaClass.simpleName)
                if (fragment is TripEndCashDetailFragmentV2) {
                    fragment.setSuppressPopup()
                }
            } else {
                val fragment = supportFragmentManager.findFragmentByTag(TripEndCashDetailFragment(this).javaClass.simpleName)
                if (fragment is TripEndCashDetailFragment) {
                    fragment.markTipPending()
                }

            }
            viewModel.fetchCashBackEnabled()
        }
    }

    /**
     * Open so subclasses can replace it; it installs a cash confirmation sheet built from the
     * given texts and analytics parameters and shows it in the shared popup.
     */
    open fun showCashConfirmSheet(subTitleString: String?, cutPriceBottomStr: String?, title: String,
                                  btnText: String, omegaParams: HashMap<String, Any>) {
        DriverLogger.getInstance().logFile2("$logTag: CashConfirmController")
        sheet = CashConfirmView(viewModel, subTitleString, cutPriceBottomStr, title, btnText, this, omegaParams)
        ensurePopup(sheet!!).showPopup {
            sheet!!.onShow(this@TripEndV2Activity)
        }
    }
}
