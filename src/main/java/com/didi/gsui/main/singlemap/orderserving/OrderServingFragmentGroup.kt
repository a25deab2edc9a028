/*
 * Hosts the driver's in-trip order scene, turning order broadcasts, EventBus pushes and view-model
 * states into speech, dialogs, result pages and routed child screens. onCreate starts the serving
 * client with the fragment arguments and reads the new-order flags. onViewCreated then uses those
 * flags to show the grab dialog and fetch the order card, registers the local broadcast receiver
 * and observes the view model. Each view-model state routes a child fragment through DRouter into
 * R.id.serving_content, and the IdleState route stores the go-pick fragment that every card method
 * later needs. Resume and pause pair the wake lock, window attach and IM float-window switch,
 * while onSceneExit stops serving and unregisters the receiver and EventBus.
 */
package com.didi.gsui.main.singlemap.orderserving

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.didi.apollo.switches.ApolloConfig
import com.didi.beatles.im.access.IMEngine
import com.didi.beatles.im.access.notify.IMFloatWindowController
import com.didi.bubble.BubbleHelper
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback
import com.didi.global.globaluikit.util.UiDelayer
import com.didi.gsui.helper.ChatMessenger
import com.didi.gsui.main.CancelOrderManager
import com.didi.gsui.main.singlemap.orderserving.manager.PaymentChangedHandler
import com.didi.gsui.orderflow.common.view.TripCancelControlDialog
import com.didi.gsui.orderflow.common.view.TripCancelDialog
import com.didi.gsui.orderflow.orderrunning.modifytravel.ModifyTravelDialogFragment
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.GoPickFragmentV2
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.BaseViewController
import com.didi.gsui.orderflow.tripend.tripcancel.TripCancelReasonActivity
import com.didi.gsui.orderflow.tripend.view.TripEndActivity
import com.didi.sdk.tpush.core.TPushManager
import com.didi.sdk.util.ThreadUtil
import com.didi.sdk.util.ToastHelper
import com.didi.ui.dialog.GrabMatchDialog
import com.didi.ui.dialog.GrabSuccessDialog
import com.didi.ui.imview.ServingImDialog
import com.didi.util.OmegaEventTracker
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.app.BaseApplication
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.helper.OrderCallHelper
import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.legacy.OrderCardClient
import com.didichuxing.driver.orderflow.common.net.model.NOrderCardResponse
import com.didichuxing.driver.orderflow.common.net.model.NSeriesOrderCancelResponse
import com.didichuxing.driver.orderflow.orderrunning.control.cancel.OrderRematchTracker
import com.didichuxing.driver.sdk.CountryUtils
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.app.LocationProvider
import com.didichuxing.driver.sdk.app.NotificationService
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.mvp.PresenterGroup
import com.didichuxing.driver.sdk.tts.TtsManager
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didichuxing.driver.ui.scene.BaseSceneFragment
import com.didichuxing.map.maprouter.sdk.ParkingData
import com.didichuxing.map.maprouter.sdk.SctxDataManager
import com.didiglobal.driver.au.R
import com.didiglobal.driver.collect.CollectInfoManager
import com.didiglobal.driver.core.app.DriverStatus
import com.didiglobal.driver.core.app.base.RawActivity
import com.didiglobal.driver.core.sdk.im.ImUtils
import com.didiglobal.driver.core.sdk.push.PushConnector
import com.didiglobal.driver.core.sdk.tts.TtsPlayer
import com.didiglobal.driver.core.support.agreelegal.PrivacyPolicyManager
import com.didiglobal.driver.core.support.config.ImConfigPreferences
import com.didiglobal.driver.core.support.protobuf.model.TripCancelControlData
import com.didiglobal.driver.core.support.util.FragmentUtil
import com.didiglobal.driver.core.support.util.addChildFragment
import com.didiglobal.driver.core.support.util.NotificationHelper
import com.didiglobal.driver.core.support.util.WakeLockManager
import com.didiglobal.driver.core.ui.dialog.CommonDialog
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.BroadOrderConfig
import com.didiglobal.driver.util.TextUtil
import com.didiglobal.driverfloatingwindows.DriverFloatViewManager
import com.didiglobal.driverfloatingwindows.config.FloatingConfig
import com.didiglobal.driverfloatingwindows.customview.BTN_OPER_TYPE
import com.didiglobal.driverfloatingwindows.customview.TipsActionListener
import com.didiglobal.service_api.bubble.TipManager
import com.didiglobal.service_api.proxy.PermissionProxy
import com.didiglobal.service_api.proxy.RefreshProxy
import com.didiglobal.service_api.proxy.StartStopProxy
import com.didiglobal.service_api.toggle2.ToggleManager
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.tnet.ResponseListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements ServingStateListener through onServingChanged. Most of its behaviour runs from
 * orderStatusReceiver and the view-model observer, both set up in onViewCreated.
 */
class OrderServingFragmentGroup : BaseSceneFragment(), ServingStateListener {
    /**
     * Used as the log tag in handleNewOrderParams.
     */
    private val simpleTag = javaClass.simpleName
    /**
     * Page name passed to the unbroadcast-page tracking call in onViewCreated.
     */
    private val activityTag = "OrderServingActivity"
    private val femalePassengerTipsKey = "female_passenger_tips"
    private val notTipsSelectedKey = "is_not_tips_selected"
    /**
     * A single instance that the lifecycle drives in order: startServing in onCreate,
     * attachToWindow on resume, release on pause, clearServingState in onServingChanged and
     * stopServing on exit. Current-order lookups use the static OrderServingClient methods
     * instead.
     */
    private val orderFlowManager: OrderServingClient = OrderServingClient()
    private val bubbleHelper = BubbleHelper()
    /**
     * Set from the "show_dialog_card" flag in handleNewOrderParams. requestOrderCard fetches a
     * card only while this is true.
     */
    private var isSpeedCardShown = false
    /**
     * Filled only by the IdleState route callback when the routed fragment is a GoPickFragmentV2.
     * showOrderCard, notifyGoPickParkingTip and showCautionCard dereference it with !!, so they
     * expect that route to have completed first.
     */
    private var goPickFragment: GoPickFragmentV2? = null
    /**
     * Written from every cancel-control push and compared against the push oid in the force-cancel
     * branch.
     */
    private var currentOrderId: String? = null
    /**
     * Holds the one cancel-control dialog on screen. dismissDialog closes it before a new one
     * replaces it and again when serving changes or the scene exits.
     */
    private var dialog: Dialog? = null
    /**
     * Set only after showTripPage starts a cancel-reason or toggle-cancel page. It blocks any
     * later trip page and any order card that arrives after that.
     */
    private var hasShownTripPage = false

    /**
     * Created in onCreate. The observer from onViewCreated, sendInitialEvent and
     * updateFloatWindowState all need it to be initialized first.
     */
    lateinit var viewModel: OrderServingViewModel

    /**
     * Set once a map location error arrives. onSceneResume uses it with parkingTipSent to retry
     * the location-error card.
     */
    private var locationErrorShown = false
    /**
     * Set by notifyGoPickParkingTip. After a location error, the card therefore reaches go-pick at
     * most once, either right away or on the next resume.
     */
    private var parkingTipSent = false
    /**
     * Created lazily on the first payment-method broadcast. handleOrderFinished calls reset on it
     * only if it already exists.
     */
    private var orderServingManager: PaymentChangedHandler? = null
    /**
     * True when startServing threw in onCreate. onViewCreated then skips all setup, so no
     * receiver, observer or card request exists for this instance.
     */
    private var initFailed = false
    // 需要抢单成功弹窗
    var needGrabSuccessDialog = false

    /**
     * Each call builds a new presenter group through createPresenter and casts it.
     */
    override fun getPresenterGroup(): PresenterGroup<*> = createPresenter() as PresenterGroup<*>

    /**
     * Registered on the application-wide LocalBroadcastManager in onViewCreated and unregistered
     * in onSceneExit. It reads the order id and the passenger id (default 0) once, and the
     * action-specific branches then use them.
     */
    private val orderStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val orderId = intent.getStringExtra("params_oid")
            val passengerId = intent.getLongExtra("params_passenger_id", 0)

            when (intent.action) {
                "action_order_modify_by_passenger" -> {
                    // Any exception in this branch, including when there is no current serving
                    // order, drops the broadcast without any effect.
                    try {
                        val order = OrderServingClient.getCurrentServingOrder()
                        // When the order status is not 4, the broadcast must carry a non-zero icon
                        // resource id or it is ignored. Status 4 goes on without that check.
                        if (order.mStatus != 4) {
                            val iconId =
                                intent.getIntExtra("params_icon_resource_id", 0)
                            if (iconId == 0) {
                                return
                            }
                        }
                        // Stays false unless a non-empty detail exists and the permission proxy
                        // accepts it. That outcome decides both the settings prompt and the
                        // delayed dialog.
                        var obtainPermissionSuccess = false
                        val tts = intent.getStringExtra("params_tts")

                        // Only a modification of the order being served has any effect. Broadcasts
                        // for other order ids fall through.
                        if (TextUtils.equals(order.mOrderId, orderId)) {
                            if (CountryUtils.isCountry("australia")) {
                                TtsManager.cancel(R.raw.passager_modify_des)
                            }
                            if (!TextUtils.isEmpty(tts)) {
                                TtsManager.speakWithoutCallback(tts)
                            }

                            val detail =
                                intent.getStringExtra("params_detail")
                            if (!TextUtils.isEmpty(detail)) {
                                val title =
                                    intent.getStringExtra("params_title")
                                val type =
                                    intent.getIntExtra("params_action_type", 0)
                                obtainPermissionSuccess = PermissionProxy.getInstance()
                                    .checkAccess(title, detail, type, orderId)
                            }

                            // A failed or skipped permission check sends the driver to
                            // notification settings, but only when app notifications are off.
                            if (!obtainPermissionSuccess) {
                                if (!AppInfoUtil.isNotificationEnabled(this@OrderServingFragmentGroup.context)) {
                                    AppInfoUtil.openNotificationSettings(this@OrderServingFragmentGroup.context)
                                }
                            }
                            // The modify-travel dialog needs a non-blank detail and a failed
                            // permission check. For example, a detail with checkAccess returning
                            // true shows no dialog.
                            if (!obtainPermissionSuccess && !TextUtil.isBlank(detail)) {
                                scheduleModifyTravelDialog(intent)
                            }
                        }
                    } catch (e: Exception) {
                        return
                    }
                }

                "action_order_cancel_by_passenger" -> {
                    // The id is saved before the country check, so both the Australian and the
                    // spoken paths record it.
                    ImConfigPreferences.getInstance().saveOrderId(orderId)
                    // In Australia the cancel sound is only played and nothing is spoken.
                    // Elsewhere, speech is given only when the travel id is null or "0". For
                    // example, "0" speaks, while "17" returns silently.
                    if (CountryUtils.isCountry("australia")) {
                        TtsManager.cancel(R.raw.order_cancel)
                    } else {
                        val travelId =
                            intent.getStringExtra("params_travel_id")
                        if (travelId != null && "0" != travelId) {
                            return
                        }
                        // The serial-order flag only chooses which cancel string is spoken.
                        val isSerialOrder =
                            intent.getBooleanExtra("params_is_serial_order", false)
                        var tts = ""
                        tts = if (isSerialOrder) {
                            TextUtil.getStringFrom(
                                BaseApplication.getApplication(),
                                R.string.tts_passenger_cancel_serial_order
                            )
                        } else {
                            TextUtil.getStringFrom(
                                BaseApplication.getApplication(),
                                R.string.tts_passenger_cancel_order
                            )
                        }
                        TtsManager.speak(tts)
                    }
                }

                "action_order_status_changed" -> {
                    // 修改之前和之后的orderId不一样，更换IM sessionId
                    handleOrderStatus(intent)
                    // 1025 stays as the state when the current order cannot be read. That value
                    // takes the bubble-release path and is still reported to CollectInfoManager.
                    var state: Int = 1025
                    try {
                        val order = OrderServingClient.getCurrentServingOrder()
                        state = order.displayStatus
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // A display status of 1 attaches the bubble helper when an activity is
                    // present. Every other value releases it.
                    if (state == 1) {
                        if (activity != null) {
                            bubbleHelper.attach(activity)
                        }
                    } else if (state != 1) {
                        bubbleHelper.release()
                    }

                    // The bundle's new oid is saved only when the resolved state is 2.
                    if (2 == state) {
                        val bundle = intent.getBundleExtra("parameter_status_changed_bundle")
                        if (bundle != null) {
                            val orderIdNew = bundle.getString("parameter_order_change_oid")
                            if (orderIdNew != null) {
                                //修改成功后要保存最新的oid
                                ImConfigPreferences.getInstance().saveOrderId(orderIdNew)
                            }
                        }
                    }

                    // Called on every status broadcast with the resolved value, including the
                    // fallback.
                    CollectInfoManager.getInstance().setOrderStatus(state)
                }
                "action_order_finish_success" -> handleOrderFinished(intent)
                "action_order_grab_success" -> if (!TextUtils.isEmpty(
                        intent.getStringExtra("series_orderid")
                    )
                ) {
                } else {
                    requestOrderCard(intent)
                }
                "action_order_canceled_by_driver" -> {
                    // Saves the cancelled order id for IM before the trip page is considered.
                    ImConfigPreferences.getInstance().saveOrderId(orderId)
                    val channel_canceled = intent.getStringExtra("channel")
                    val enterResultPage = intent.getBooleanExtra("params_enterResultPage", true)
                    // Marks this as a driver cancel that is not a toggle cancel. A missing channel
                    // becomes "N/A", and a missing "params_enterResultPage" counts as true.
                    showTripPage(
                        true,
                        false,
                        orderId,
                        passengerId,
                        channel_canceled ?: "N/A",
                        enterResultPage
                    )
                }

                "action_receive_cancel_control_trip_msg_by_push" -> {
                    DriverLogger.getInstance().d3("hahah_tag", "_TRIP_MSG_BY_PUSH :native 165消息")
                    // The push payload is read as TripCancelControlData under the
                    // "params_cancel_control_trip_msg" key.
                    val tripCancelControlData = intent.getSerializableExtra("params_cancel_control_trip_msg") as TripCancelControlData
                    // Without a current serving order the push is dropped, because the dialog
                    // needs that order's passenger id.
                    val order = try {
                        OrderServingClient.getCurrentServingOrder()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    // Because the push oid is stored here first, the force-cancel comparison
                    // further down is met for every push with a non-zero force-cancel value.
                    currentOrderId = tripCancelControlData.getOid()
                    // A force-cancel value of 0 shows the confirmation dialog and tracks it. Any
                    // other value starts the cancel through CancelOrderManager with no dialog.
                    if (tripCancelControlData.getForceCancel() == 0) {
                        currentOrderId = tripCancelControlData.getOid()
                        // The dialog is shown only when an activity exists and
                        // PrivacyPolicyManager does not report it unavailable. The tracking call
                        // below still runs otherwise.
                        if (this@OrderServingFragmentGroup.activity != null && !PrivacyPolicyManager.getInstance()
                                .isActivityUnavailable(this@OrderServingFragmentGroup.activity)
                        ) {
                            // Closes any earlier cancel dialog before the field is overwritten, so
                            // the old one is not left on screen with no reference to it.
                            dismissDialog()
                            dialog =
                                TripCancelControlDialog(
                                    this@OrderServingFragmentGroup.activity!!,
                                    tripCancelControlData,
                                    order.passenger_id,
                                    "cancel_control_push",
                                    false
                                )
                            dialog!!.show()
                            if (dialog!!.window != null) {
                                // In Android LayoutParams terms, -1 and -2 are MATCH_PARENT width
                                // and WRAP_CONTENT height.
                                dialog!!.window?.setLayout(-1, -2)
                            }
                        }
                        OmegaEventTracker.trackCancelControlDialog(tripCancelControlData.getOid())
                    } else if (currentOrderId == tripCancelControlData.getOid()) {
                        CancelOrderManager.startCancel(
                            false,
                            tripCancelControlData.getOid(),
                            tripCancelControlData.getChannel(),
                            "cancel_control_force_push"
                        )
                    }
                }

                "action_receive_cancel_control_leave_trip_msg_by_push" -> {
                    DriverLogger.getInstance().d3("hahah_tag", "_TRIP_MSG_BY_PUSH :native 167消息")
                    // Same payload and guards as the trip-message branch above, but it always
                    // shows the TripCancelDialog and never cancels the order directly.
                    val tripCancelControlData = intent.getSerializableExtra("params_cancel_control_trip_msg") as TripCancelControlData
                    val order = try {
                        OrderServingClient.getCurrentServingOrder()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    currentOrderId = tripCancelControlData.getOid()
                    if (this@OrderServingFragmentGroup.activity != null && !PrivacyPolicyManager.getInstance()
                            .isActivityUnavailable(this@OrderServingFragmentGroup.activity)
                    ) {
                        dismissDialog()
                        dialog =
                            TripCancelDialog(
                                this@OrderServingFragmentGroup.activity!!,
                                tripCancelControlData,
                                order.passenger_id,
                                false
                            )
                        dialog!!.show()
                        if (dialog!!.window != null) {
                            dialog!!.window?.setLayout(-1, -2)
                        }
                    }
                }

                "action_driver_sctx_err" -> handleLocationError()

                "action_driver_caution_by_map" -> {
                    // A missing caution type reads as 0. The parking data may be null, and
                    // handleParkingCaution then matches neither station kind.
                    val cautionType = intent.getIntExtra("intent_key_driver_caution_type", 0)
                    val station = intent.getParcelableExtra<ParkingData>("intent_key_driver_parking_status")
                    // When DriverStatus reports ready, the caution is handled 3000 ms later
                    // through ThreadUtil. Otherwise it is handled at once.
                    if (DriverStatus.isReady()) {
                        ThreadUtil.postDelayed({
                            handleParkingCaution(cautionType, station)
                        }, 3000L)
                    } else {
                        handleParkingCaution(cautionType, station)
                    }
                }
                "action_payment_method_change" -> {
                    // 支付方式变更
                    if (orderServingManager == null) {
                        orderServingManager = PaymentChangedHandler.getInstance()
                    }

                    // goPickFragment is passed as it stands and may still be null if the go-pick
                    // route has not produced it.
                    orderServingManager?.handleIntent(intent, goPickFragment)
                }
            }
        }
    }

    /**
     * Uses the current activity with a null second argument. getPresenterGroup calls this each
     * time.
     */
    override fun createPresenter(): OrderServingPresenterGroup {
        return OrderServingPresenterGroup(this.activity, null)
    }

    /**
     * 处理订单状态变化的信息
     *
     * @param intent
     */
    private fun handleOrderStatus(intent: Intent?) {
        // Starts a new IM session only when the broadcast carries a non-blank changed oid that
        // differs, ignoring case, from the current order's id. With no current order nothing is
        // posted.
        val orderStatusBundle = intent?.getBundleExtra("parameter_status_changed_bundle")
        val orderIdChanged = orderStatusBundle?.getString("parameter_order_change_oid")
        val order = try {
            OrderServingClient.getCurrentServingOrder()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        if (!TextUtil.isBlank(orderIdChanged) && order != null && !orderIdChanged.equals(
                order.mOrderId,
                ignoreCase = true
            )
        ) {
            // Uses im_business_id when it is positive, else business_id. For example,
            // im_business_id 0 and business_id 7 posts 7.
            ImUtils.postSessionEvent(
                if (order.im_business_id > 0) order.im_business_id else order.business_id,
                order.passenger_id
            )
        }
    }

    //订单结束
    private fun handleOrderFinished(intent: Intent) {
        // Business id and passenger id default to -1 when the finish broadcast omits them.
        ImUtils.closeSession(
            intent.getIntExtra("order_business_id", -1),
            intent.getLongExtra("order_passenger_id", -1L)
        )
        RefreshProxy.getInstance().refresh()
        orderServingManager?.reset()
    }

    /**
     * Returns a new Intent carrying copies of the fragment arguments. It is rebuilt on each call,
     * so changes to one result never reach another caller.
     */
    private fun buildArgumentsIntent(): Intent {
        val intent = Intent()
        if (arguments != null) {
            intent.putExtras(requireArguments())
        }
        return intent
    }

    /**
     * Registers with EventBus first so onCancelTripFromPush can receive events. It then releases
     * the map when attached, starts serving and finally reads the new-order flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        viewModel = ViewModelProvider(this).get(OrderServingViewModel::class.java)
        DriverLogger.getInstance().info("mapopt-------------------OrderServingFragmentGroupV2 onCreate------")
        if (activity != null) {
            OrderServingClient.releaseMap()
        }
        //关闭icon提示气泡
        sendCloseHomeTips()
        try {
            // On failure, the flag, the failed-load dialog and the early return skip
            // handleNewOrderParams. EventBus stays registered until onSceneExit.
            orderFlowManager.startServing(buildArgumentsIntent())

        } catch (e: Exception) {
            //接单界面初始化失败，弹窗提示
            initFailed = true
            showLoadFailedDialog()
            DriverLogger.getInstance().logAndTrack("TAG : ${e}")
            return
        }
        // Must run here, before onViewCreated, because showGrabSuccessDialogDelayed and
        // requestOrderCard read the two flags this sets.
        handleNewOrderParams(buildArgumentsIntent())
    }

    private fun sendCloseHomeTips() {
        // Sent on the application LocalBroadcastManager, so any receiver registered for
        // "close_home_tips" there gets it.
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(
            Intent(
                "close_home_tips"
            )
        )
    }

    override fun onCreateSceneView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching, so the scene base class decides where the view goes.
        return inflater.inflate(R.layout.fragment_group_order_serving, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a failed init, the view only gets a white background.
        if (initFailed) {
            view.setBackgroundResource(R.color.white)
            return
        }
        showGrabSuccessDialogDelayed()
        // The arguments intent must hold "params_oid" and the "new_order_params_needed" bundle or
        // nothing is requested.
        requestOrderCard(buildArgumentsIntent())
        // 清除多单中的预下单信息
        clearBroadOrderInfo()
        //注册广播
        registerOrderReceiver()
        IMEngine.pullMessagesSync()
        // 订阅变化数据
        observeViewModel(arguments ?: Bundle())
        AnalyticsEvents.trackUnbroadcastPage(activityTag)
    }
    // 抢单成功弹窗逻辑
    private fun showGrabSuccessDialogDelayed() {
        if (!needGrabSuccessDialog) {
            return
        }
        // Checks the current order 1500 ms after the view is created, so the dialog runs only when
        // the entry flag was set.
        UiDelayer.postDelayed({
            checkGrabSuccessDialog()
        }, 1500)
    }
    /**
     * An order with grabSuccessInfo either shows GrabSuccessDialog or, when the Flutter
     * grab-dialog experiment is enabled, clears ToggleManager 1000 ms later. An order without it
     * shows GrabMatchDialog. Any exception, such as no current order, is only printed.
     */
    private fun checkGrabSuccessDialog() {
        try {
            val order = OrderServingClient.getCurrentServingOrder()
            if (order?.grabSuccessInfo != null) {
                val dgFlutterGrab = ApolloSdk.getExperiment("global_driver_flutter_grab_order_dialog")
                if (dgFlutterGrab != null && dgFlutterGrab.isEnabled) {
                    ThreadUtil.postDelayed({
                        dismissServiceTask()
                    }, 1000)
                } else {
                    GrabSuccessDialog().show()
                }
            } else {
                GrabMatchDialog().show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun dismissServiceTask() {
        ToggleManager.getInstance().clear()
    }
    private fun observeViewModel(bundle: Bundle) {
        // Bound to viewLifecycleOwner, so the observer stops with the view. The bundle captured
        // here is the fragment arguments from onViewCreated.
        viewModel.state.observe(viewLifecycleOwner, Observer { viewEvent ->
            handleViewEvent(bundle, viewEvent)
        })
    }

    /**
     * Refreshes float-window suppression on every state change, then maps each state to one route.
     * Only the IdleState route passes a callback, which records the go-pick fragment.
     */
    private fun handleViewEvent(bundle: Bundle, viewEvent: OrderServingState) {
        updateFloatWindowState()
        // 默认先用过来的bundle
        val newBundle = viewEvent.bundle ?: bundle
        when (viewEvent) {
            is OrderServingState.IdleState -> navigateTo(
                newBundle,
                "/orderflow/goPick"
            ) {
                val fragment: Fragment? = it.fragment
                if (fragment is GoPickFragmentV2) {
                    goPickFragment = fragment
                }
            }
            is OrderServingState.ServingState -> navigateTo(
                newBundle,
                "/orderflow/travelDetail",
                null
            )
            is OrderServingState.PendingState -> navigateTo(
                newBundle,
                "/orderflow/orderBill",
                null
            )
            is OrderServingState.CompletedState -> navigateTo(
                newBundle,
                "/orderflow/taxiOrderBill",
                null
            )
            is OrderServingState.CanceledState -> navigateTo(
                newBundle,
                "/orderflow/tollOnlyOrderBill",
                null
            )
        }
    }

    private fun updateFloatWindowState() {
        // Suppresses the IM float window while the state is IdleState or OrderServingStatus
        // reports an order in service. A null state value, as before any emission, counts as not
        // idle.
        if (viewModel.state.value is OrderServingState.IdleState || OrderServingStatus.getInstance().isOrderServing) {
            setFloatWindowSuppressed(true)
        } else {
            setFloatWindowSuppressed(false)
        }
    }

    /**
     * Always switches ServingImDialog.enabled and the IM float window in opposite directions.
     * Suppressing enables the in-scene dialog and disables the float window.
     */
    private fun setFloatWindowSuppressed(isSuppressed: Boolean) {
        if (isSuppressed) {
            ServingImDialog.enabled = true
            IMFloatWindowController.setEnableFloatWindow(false)
        } else {
            IMFloatWindowController.setEnableFloatWindow(true)
            ServingImDialog.enabled = false
        }
    }


    /**
     * Starts the route with the given bundle. Any fragment it returns is added as a child into
     * R.id.serving_content, tagged with the route path. The optional listener still runs when the
     * result has no fragment.
     */
    private fun navigateTo(bundle: Bundle, path: String, listener: RouterCallback?) {
        DRouter.build(path)
            .putExtras(bundle)
            .start(context, object : RouterCallback {
                override fun onResult(result: Result) {
                    val fragment: Fragment? = result.fragment
                    if (fragment != null) {
                        addChildFragment(fragment, this@OrderServingFragmentGroup, R.id.serving_content, path, true)
                    }
                    listener?.onResult(result)
                }
            })
    }



    /**
     * Stops StartStopProxy, holds the wake lock, makes sure push and location run, attaches the
     * serving client, retries a pending location card and re-syncs tip and float-window state.
     */
    override fun onSceneResume() {
        super.onSceneResume()
        StartStopProxy.getInstance().stop()
        enableAudioPlayback()
        DriverLogger.getInstance().info("mapopt-------------------OrderServingFragmentGroupV2 onResume------")
        registerPushToken()
        orderFlowManager.attachToWindow(buildArgumentsIntent(), activity)
        // 位置错误流程
        if (locationErrorShown && !parkingTipSent) {
            notifyGoPickParkingTip(1)
        }
        syncCurrentOrderTrip()
        updateFloatWindowState()
    }

    /**
     * Reconnects TPush with the stored user id and access token only when it is not connected.
     * Location updates are started on every resume.
     */
    private fun registerPushToken() {
        // 判断TPush是否连接
        if (!TPushManager.getInstance().isConnected) {
            //刷新TPush
            val context = BaseApplication.getApplication()
            val token = ImConfigPreferences.getInstance().accessToken
            val pushId = ImConfigPreferences.getInstance().userId
            PushConnector.getInstance(context).connect(pushId, token)
        }
        LocationProvider.getInstance().startLocating()
    }

    /**
     * Re-points TipManager's tip at the served order unless TipManager.hide() is true or there is
     * no current order. For example, a carpool order "B2" with a visible status and a stored tip
     * "A1B2", which contains it, leaves the tip set to "B2".
     */
    private fun syncCurrentOrderTrip() {
        val tipOrderId = TipManager.getInstance().tip
        val orderServing = try {
            OrderServingClient.getCurrentServingOrder()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        orderServing?.let {
            if (!TipManager.getInstance().hide()) {
                if (it.isCarPool && tipOrderId.contains(it.mOrderId) && TipManager.getInstance()
                        .isVisible(it.mStatus)
                ) {
                    TipManager.getInstance().tip = it.mOrderId
                    return
                }
                // For a matching non-carpool id this writes the same value back.
                if (it.mOrderId == tipOrderId) {
                    TipManager.getInstance().tip = tipOrderId
                }
            }
        }
    }


    /**
     * Releases the wake lock acquired on resume and the serving client, then turns the IM float
     * window back on and disables the in-scene IM dialog.
     */
    override fun onScenePause() {
        super.onScenePause()
        DriverLogger.getInstance().info("mapopt-------------------OrderServingFragmentGroupV2 onPause------")
        disableAudioPlayback()
        orderFlowManager.release()

        setFloatWindowSuppressed(false)
    }



    /**
     * 退出接单页面
     */
    override fun onServingChanged(exitForService: Boolean) {
        val intent = Intent("action_order_serving_activity_finished")
        LocalBroadcastManager.getInstance(BaseApplication.getApplication()).sendBroadcast(intent)
        orderFlowManager.clearServingState()
        if (TipManager.getInstance().hide()) {
            TipManager.getInstance().reset()
            ToastHelper.show(BaseApplication.getApplication(), R.string.Global_Driver_In_trip_recording_DRV_recording_ending_sZpK)
        }
        dismissDialog()
        DriverLogger.getInstance().info("mapopt-OrderServingFragmentGroupV2 quitServingScene")
    }


    /**
     * Undoes the onCreate and onViewCreated setup. The EventBus unregister is guarded because the
     * registration check keeps a second unregister from running.
     */
    override fun onSceneExit() {
        super.onSceneExit()
        DriverLogger.getInstance().info("mapopt-OrderServingFragmentGroupV2 exit")
        dismissDialog()
        orderFlowManager.stopServing()
        LocalBroadcastManager.getInstance(BaseApplication.getApplication())
            .unregisterReceiver(orderStatusReceiver)
        bubbleHelper.release()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Only closes a dialog that is showing. The reference is kept, so a later call sees it as not
     * showing and skips it.
     */
    private fun dismissDialog() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Emitting IdleState makes the observer route back to the go-pick screen.
     */
    fun sendInitialEvent() {
        viewModel.setState(OrderServingState.IdleState())
    }

    /**
     * Not cancelable, so the positive button is the only way out. It ends the serving scene and
     * recreates a RawActivity host unless that activity is already destroyed. If recreate throws,
     * the activity is finished instead.
     */
    private fun showLoadFailedDialog() {
        // 加载失败埋点
        OmegaEventTracker.trackLoadFailed()

        val dialog = CommonDialog.CommonDialogBuilder(context)
        dialog.setMessage(TextUtil.getStringFrom(context, R.string.load_failed_tips_wait))
                .setPositiveClickListener { _ ->
                    dialog.dismiss()
                    onServingChanged(true)
                    (activity as? RawActivity)?.run {
                        if (isDestroyed) {
                            return@run
                        }
                        try {
                            recreate()
                        } catch (e: Exception) {
                            finish()
                        }
                    }
                }
                .setCancelable2(false)
                .show()
    }

    /**
     * Reads the "new_order_params_needed" bundle. When it is absent, both flags keep their
     * previous values.
     */
    private fun handleNewOrderParams(intent: Intent?) {
        val bundle = intent?.getBundleExtra("new_order_params_needed")
        if (intent != null && bundle != null) {
            // Logs the value from before this call, because the assignment follows it.
            DriverLogger.getInstance().d3(simpleTag, "mapopt-isShowSpeedCard--->" + isSpeedCardShown)
            isSpeedCardShown = bundle.getBoolean("show_dialog_card", false)
            // 获取抢单成功弹窗需要的参数
            needGrabSuccessDialog = bundle.getBoolean("param_is_from_trip_picker_page", false)
        }
    }

    /**
     * 请求订单卡片信息
     *
     * @param intent
     */
    private fun requestOrderCard(intent: Intent?) {
        val orderId = intent?.getStringExtra("params_oid")
        val bundle = intent?.getBundleExtra("new_order_params_needed")
        if (bundle == null || TextUtil.isBlank(orderId)) {
            return
        }
        val pushToken = bundle.getString("push_token")
        val pullType = bundle.getInt("pull_type", -1)
        if (!TextUtil.isBlank(pushToken) && pullType != -1) {
            val hasOrder = OrderServingClient.getOrderById(orderId!!)
            if (isSpeedCardShown && hasOrder != null) {
                // Combo type 500 orders are also tracked before the request.
                if (hasOrder.mComboType == 500) {
                    OmegaEventTracker.trackComboTypeOrder(orderId)
                }
                val orderCardClient = OrderCardClient()
                orderCardClient.getOrderCard(orderId, pullType, pushToken ?: "", object : ResponseListener<NOrderCardResponse> {
                    override fun onError(s: String?, nBaseResponse: NBaseResponse) {
                        DriverLogger.getInstance().info("ResponseOrderCard data wrong!")
                    }

                    override fun onSuccess(s: String?, mOrderCardResponse: NOrderCardResponse?) {
                        if (mOrderCardResponse != null && 0 == mOrderCardResponse.errno) {
                            // A card that arrives after the fragment is detached, or after a trip
                            // page was started, is dropped.
                            if (!this@OrderServingFragmentGroup.isDetached && !this@OrderServingFragmentGroup.isTripPageShown) {
                                showOrderCard(mOrderCardResponse)
                            }
                        } else {
                            DriverLogger.getInstance().info("------------------- gopick ResponseOrderCard onReceiveResponse data error------")
                        }
                    }
                })
            }
        } else {
            DriverLogger.getInstance().info("pushToken or pullType data wrong!")
        }
    }

    /**
     * 显示订单信息
     *
     * @param mOrderCardResponse
     */
    private fun showOrderCard(mOrderCardResponse: NOrderCardResponse) {
        // A swap entry with a non-empty title shows the rematch message, sends a system
        // notification when app notifications are off, tracks the rematch and stops. Otherwise the
        // response is shown as a speed order card. Both paths need goPickFragment to be set.
        if (mOrderCardResponse.data == null) {
            return
        }
        var hasSwapInfo = false
        val orderCard = mOrderCardResponse.data.pull_data
        if (orderCard?.swap != null) {
            val swapInfo = orderCard.swap
            if (!TextUtils.isEmpty(swapInfo.title)) {
                Log.d("BroadOrderUtil", "Fragment swapTitle:" + swapInfo.title)
                hasSwapInfo = true
                val controller = goPickFragment!!.viewController
                if (controller is BaseViewController) {
                    controller.showRematchMessage(swapInfo.showDuration, swapInfo.title, swapInfo.text)
                } else {
                    DriverLogger.getInstance().info("viewController为空")
                }
                if (!AppInfoUtil.isNotificationEnabled(context)) {
                    NotificationHelper.getInstance().sendNotification(swapInfo.title + "\n" + swapInfo.text)
                }
            }
        }

        if (hasSwapInfo) {
            OrderRematchTracker.trackRematchInServingDialog(orderCard!!.mOid)
            return
        }

        val controller = goPickFragment!!.viewController
        if (controller is BaseViewController) {
            controller.showSpeedOrderCard(mOrderCardResponse)
        } else {
            DriverLogger.getInstance().info("viewController为空")
        }
    }

    /**
     * 通知接驾页面停车点提示
     *
     * @param type
     */
    private fun notifyGoPickParkingTip(type: Int) {
        parkingTipSent = true
        val controller = goPickFragment!!.viewController
        if (controller is BaseViewController) {
            controller.showLocationErrorCard(type)
        } else {
            DriverLogger.getInstance().info("viewController为空")
        }
    }

    /**
     * Passes the arguments through to the go-pick controller. The int array holds string resource
     * ids, as handleParkingCaution builds it.
     */
    private fun showCautionCard(bgType: Int, mapNavi: Boolean, canPark: Boolean, tipType: Int, ttsId: IntArray?) {
        val controller = goPickFragment!!.viewController
        if (controller is BaseViewController) {
            controller.showDriverCautionCard(bgType, mapNavi, canPark, tipType, ttsId)
        } else {
            DriverLogger.getInstance().info("viewController为空")
        }
    }

    /**
     * Acquires wake lock 1 on resume. disableAudioPlayback releases that same id on pause, so the
     * two calls must stay paired.
     */
    private fun enableAudioPlayback() {
        WakeLockManager.getInstance().wakeUp()
        WakeLockManager.getInstance().acquireWakeLock(1)
    }

    private fun disableAudioPlayback() {
        WakeLockManager.getInstance().releaseWakeLock(1)
    }


    /**
     * Reports a navigation close with -999 only while an order is in service, then returns to
     * IdleState. If the report throws, the exception is caught and the IdleState change is
     * skipped.
     */
    fun closeNaviAndQuit() {
        try {
            if (OrderServingStatus.getInstance().isOrderServing) {
                SctxDataManager.getInstance(context)
                    .reportNaviEvent("map_driver_close_navi", -999)
            }
            sendInitialEvent()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除多单预下一单的orderId
     */
    private fun clearBroadOrderInfo() {
        try {
            val order = OrderServingClient.getCurrentServingOrder()
            val serial = BroadOrderConfig.getInstance().serialOrderId
            if (!TextUtil.isBlank(serial) && serial == order.mOrderId) {
                BroadOrderConfig.getInstance().saveSerialOrderId("")
            }
            val pending = BroadOrderConfig.getInstance().pendingOrderId
            if (!TextUtil.isBlank(pending) && pending == order.mOrderId) {
                BroadOrderConfig.getInstance().pendingOrderId = ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null response does nothing. When a cancel reason is required, the trip page opens as a
     * toggle cancel before the cancel result is reported.
     */
    private fun handleSeriesCancel(seriesOrderCancelResponse: NSeriesOrderCancelResponse?, orderId: String?, passengerId: Long, channel: String?) {
        if (seriesOrderCancelResponse != null) {
            if (CancelOrderManager.isReasonRequired()) {
                showTripPage(false, true, orderId, passengerId, channel, true)
            }
            OrderCallHelper.notifyCancelResult(seriesOrderCancelResponse, orderId, channel, true)
        }
    }

    /**
     * EventBus delivers this after onCreate registers the fragment. It is ignored while the
     * fragment has no activity.
     */
    @Subscribe
    fun onCancelTripFromPush(action: CancelOrderManager.CancelTripFromPushAction?) {
        if (action != null && activity != null) {
            handleSeriesCancel(
                action.cancelResponse,
                action.oid,
                action.pid.toLong(),
                action.channel
            )
        }
    }

    private val isTripPageShown: Boolean
        get() = hasShownTripPage

    /**
     * Runs at most once per instance. It needs an attached, added fragment and enterResultPage.
     * Without a required reason, it goes straight to TripEndActivity scene 8 with only the oid and
     * leaves hasShownTripPage false.
     */
    private fun showTripPage(orderCanceledByDriver: Boolean, toggleCanceled: Boolean, orderId: String?, passengerId: Long, channel: String?, enterResultPage: Boolean) {
        if (hasShownTripPage) {
            return
        }
        if (activity != null && isAdded && enterResultPage) {
            if (!CancelOrderManager.isReasonRequired()) {
                // 如果不需要显示cancel reason，直接跳转到trip end 页面
                val intent = Intent(context, TripEndActivity::class.java)
                intent.putExtra("params_oid", orderId)
                intent.putExtra("params_scene", 8)
                startActivity(intent)
                return
            }
            var intent: Intent? = null
            // With cancel reasons enabled, a driver cancel opens the reason page only when the
            // current order is a non-carpool order with the same id. Otherwise it returns without
            // a page.
            if (ApolloConfig.getInstance().isCancelReasonEnabled() && orderCanceledByDriver) {
                val currentOrder = OrderManager.getInstance().getCurrentOrder()
                val isMatched = currentOrder != null &&
                    (!currentOrder.isCarPool() && currentOrder.mOrderId == orderId)
                if (!isMatched) {
                    return
                }
                intent = Intent(context, TripCancelReasonActivity::class.java)
                intent.putExtra("channel", channel)
            } else if (toggleCanceled) {
                intent = Intent(context, TripEndActivity::class.java)
                intent.putExtra("params_scene", 8)
            }
            if (intent != null) {
                intent.putExtra("params_oid", orderId)
                intent.putExtra("params_passenger_id", passengerId)
                startActivity(intent)
                // Set only after a page actually starts, so a call that opened nothing can still
                // open a page later.
                hasShownTripPage = true
            }
        }
    }

    /**
     * 延迟弹出修改行程的弹窗
     * @param intent
     */
    private fun scheduleModifyTravelDialog(intent: Intent) {
        // Posts the dialog 300 ms after the broadcast, after the modification TTS has already
        // started.
        ThreadUtil.postDelayed({
            showModifyTravelDialog(intent)
        }, 300L)
    }

    /**
     * Hands every extra of the broadcast to the dialog as its arguments. It is shown on the
     * activity's support fragment manager, tagged with the class simple name, only while a
     * fragment manager and an activity exist.
     */
    private fun showModifyTravelDialog(intent: Intent) {
        if (fragmentManager != null) {
            val dialogFragment = ModifyTravelDialogFragment()
            dialogFragment.arguments = intent.extras
            if (activity != null) {
                FragmentUtil.getInstance().showDialogFragment(
                    requireActivity().supportFragmentManager,
                    dialogFragment,
                    dialogFragment.javaClass.simpleName
                )
            }
        }
    }

    /**
     * Shows a floating tips window with one button that counts down from 6000 ms. A button click
     * hides the window and sends the IM text for imContentId. Moving the window sends a location
     * request using ttsId only when showLocationRequest is true.
     */
    private fun showFloatingWindow(toastText: String, title: String, imContentId: Int, ttsId: Int, showLocationRequest: Boolean) {
        val floatingConfig = FloatingConfig.FloatingConfigBuilder()
            .setTitleText(title)
            .setButtonLayout(1)
            .setFirstBtnText(toastText)
            .setViewType(FloatingConfig.MODE_MAX)
            .setBackgroundColor(R.color.black)
            .setTrackingId(10008)
            .setCountDownMillis(6000)
            .setActionListener(object : TipsActionListener {
                override fun onButtonClick(opType: BTN_OPER_TYPE) {
                    DriverFloatViewManager.getInstance(BaseApplication.getApplication())
                        .hideCustomView2()
                    ChatMessenger.getInstance().sendTextMessage(TextUtil.getString(imContentId))
                }

                override fun onWindowMoved(x: Int, y: Int) {
                    if (showLocationRequest) {
                        ChatMessenger.getInstance().sendLocationRequest(context, R.string.location_error_notice_im_title, ttsId)
                    }
                }
            })
            .build()
        DriverFloatViewManager.getInstance(BaseApplication.getApplication()).showTipsView(floatingConfig)
    }

    /**
     * Type 0 and type 1 each return early when their TTS preference is off, which also skips the
     * tracking at the end. Any other type only reaches the tracking.
     */
    private fun handleParkingCaution(cautionType: Int, station: ParkingData?) {
        when (cautionType) {
            0 -> {
                val ttsEnable = ImConfigPreferences.getInstance().isGetOnTtsEnabled
                if (!ttsEnable) {
                    return
                }

                val getOn = TextUtil.getString(R.string.GDriver_optimization_Get_on_DuPL)
                TtsPlayer.playTtsWithDefaultPriority("dDriverMap", getOn)
                showCautionCard(
                    0,
                    true,
                    false,
                    cautionType,
                    intArrayOf(
                        R.string.GDriver_optimization_Get_on_DuPL,
                        R.string.GDriver_optimization_Go_to_rFaC,
                        R.string.GDriver_optimization_Go_to_rFaC
                    )
                )
            }

            1 -> {
                val ttsEnable = ImConfigPreferences.getInstance().isStationTtsEnabled
                if (!ttsEnable) {
                    return
                }
                // A null station equals neither constant, so no speech, card or window follows.
                if (station == ParkingData.STATION) {
                    val status = station!!.getStatus()
                    val tts = TextUtil.getString(R.string.GDriver_optimization_Get_on_Fsyv)
                    TtsPlayer.playTtsWithDefaultPriority("dDriverMap", tts)
                    val disposal: Int
                    val direct: Int
                    // Status 2 or 4 picks the _iroi and _gfnc strings. Any other status, such as
                    // 3, picks _JMQP and _nfXE.
                    if (status != 2 && status != 4) {
                        disposal = R.string.GDriver_optimization_Direct_contact_JMQP
                        direct = R.string.GDriver_optimization_Pick_up_nfXE
                    } else {
                        disposal = R.string.GDriver_optimization_Direct_contact_iroi
                        direct = R.string.GDriver_optimization_Pick_up_gfnc
                    }

                    // With app notifications enabled, the caution appears as a go-pick card.
                    // Otherwise it becomes a floating window. In both cases the park flag and the
                    // location request are true only for status 1 or 2.
                    if (AppInfoUtil.isNotificationEnabled(DriverApplication.getInstance())) {
                        showCautionCard(
                            0,
                            true,
                            status == 1 || status == 2,
                            cautionType,
                            intArrayOf(
                                R.string.GDriver_optimization_Get_on_Fsyv,
                                direct,
                                disposal
                            )
                        )
                    } else {
                        val subTip = TextUtil.getString(R.string.GDriver_optimization_Passenger_please_UDaK)
                        val title = TextUtil.getString(R.string.GDriver_optimization_Get_on_Fsyv)
                        // Passes direct as the IM text id and disposal as the location-request id.
                        showFloatingWindow(subTip, title, direct, disposal, status == 1 || status == 2)
                    }
                } else if (station == ParkingData.POINT) {
                    val tts = TextUtil.getString(R.string.GDriver_point__NXFK)
                    TtsPlayer.playTtsWithDefaultPriority("dDriverMap", tts)
                    if (AppInfoUtil.isNotificationEnabled(DriverApplication.getInstance())) {
                        showCautionCard(
                            0,
                            true,
                            false,
                            cautionType,
                            intArrayOf(
                                R.string.GDriver_point__NXFK,
                                R.string.GDriver_point__eCQA,
                                R.string.GDriver_point__eCQA
                            )
                        )
                    } else {
                        val subTip = TextUtil.getString(R.string.GDriver_optimization_Passenger_please_UDaK)
                        val title = TextUtil.getString(R.string.GDriver_point__NXFK)
                        showFloatingWindow(subTip, title, R.string.GDriver_point__eCQA, R.string.GDriver_point__eCQA, false)
                    }
                }
            }
        }

        // The second argument is true only for a POINT station.
        OmegaEventTracker.trackParkingCaution(cautionType, station == ParkingData.POINT)
    }

    /**
     * Always speaks and records the error first. The card goes to go-pick only when app
     * notifications are enabled, and otherwise the error text goes into the ongoing notification.
     */
    private fun handleLocationError() {
        speakLocationError()
        locationErrorShown = true
        if (AppInfoUtil.isNotificationEnabled(DriverApplication.getInstance())) {
            notifyGoPickParkingTip(0)
        } else {
            NotificationService
                .getInstance()
                .setNotificationText(TextUtil.getString(R.string.location_error_notice_notification_content))
        }
    }

    private fun speakLocationError() {
        val tts = TextUtil.getString(R.string.location_error_notice_tts)
        TtsPlayer.playTtsWithDefaultPriority("dDriverMap", tts)
    }


    /**
     * Subscribes to the same eleven actions that orderStatusReceiver handles. A new action needs
     * both an entry here and a branch there.
     */
    private fun registerOrderReceiver() {
        val intentFilter = IntentFilter("action_order_grab_success")
        intentFilter.addAction("action_order_status_changed")
        intentFilter.addAction("action_order_finish_success")
        intentFilter.addAction("action_order_modify_by_passenger")
        intentFilter.addAction("action_order_cancel_by_passenger")
        intentFilter.addAction("action_order_canceled_by_driver")
        intentFilter.addAction("action_receive_cancel_control_trip_msg_by_push")
        intentFilter.addAction("action_receive_cancel_control_leave_trip_msg_by_push")
        intentFilter.addAction("action_driver_sctx_err")
        intentFilter.addAction("action_driver_caution_by_map")

        // 支付方式改变
        intentFilter.addAction("action_payment_method_change")
        LocalBroadcastManager.getInstance(BaseApplication.getApplication())
            .registerReceiver(orderStatusReceiver, intentFilter)
    }

}
