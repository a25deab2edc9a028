/*
 * Shows one broadcast order card inside a frame layout and links it to OrderShowPresenterV3, a map
 * presenter and a CompositeOrderRender. The init block inflates the layout, reads a render timeout
 * from a remote toggle, then builds the map presenter and starts the order presenter, which calls
 * back through the GrabButtonView and OrderPageListener methods. bindOrder passes the order to the
 * render in a Bundle and arms a timeout message; OrderSendCallback then replaces it with a delayed
 * height check that can close an empty card. Bargain flows grab with a preset price id, open a
 * BargainInputDialog for a free price, or swap in a waiting card with a countdown. All closes go
 * through closeOrderView, which defers until the view is attached, and onDetachedFromWindow stops
 * messages, timers and the presenter.
 */
package com.didiglobal.biz.broadorder.view.order.orderViewV3

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.didi.sdk.util.ThreadUtil
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.AppInfoUtil
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.map.maprouter.sdk.modules.snapshot.Padding
import com.didiglobal.biz.broadorder.BroadOrderMapPresenter
import com.didiglobal.biz.broadorder.notice.BroadOrderConfig
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.biz.broadorder.notice.OrderGrabMessages
import com.didiglobal.biz.broadorder.presenter.GrabButtonView
import com.didiglobal.biz.broadorder.orderrefused.taxireject.TaxiRejectController
import com.didiglobal.biz.broadorder.view.BargainInputDialog
import com.didiglobal.biz.broadorder.view.BroadOrderContainerType
import com.didiglobal.biz.broadorder.view.BroadOrderRenderType
import com.didiglobal.biz.broadorder.view.order.CloseCallback
import com.didiglobal.biz.broadorder.view.order.page.OrderPageListener
import com.didiglobal.biz.broadorder.view.order.render.CompositeOrderRender
import com.didiglobal.biz.broadorder.view.order.render.ViewCallback
import com.didiglobal.biz.broadorder.vm.BroadOrderCloseChannel
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.analysis.AnalysisReporter3
import com.didiglobal.driver.au.R
import com.didiglobal.driver.biz.map.SingleMapBizManager
import com.didiglobal.driver.common.darkmode.DarkModeManager
import com.didiglobal.driver.common.widget.CircleProgressDrawable
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.model.BargainOptionChecker
import com.didiglobal.driver.order.broad.model.BargainOptionsHolder
import com.didiglobal.driver.order.broad.model.BroadOrder
import com.didiglobal.driver.util.CountdownTimer
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.text.GlobalTextView
import com.global.didi.elvish.CurrencyFormatter
import com.garvidor.didi.tnet.NBaseResponse
import java.io.Serializable

/**
 * The bundle is read for the float permission, handed to the presenter, and later tagged in place
 * with a close channel before it is passed back to presenter.handleScene. containerType decides
 * the map behaviour: FRAGMENT updates map padding from the card, while other types place the grab
 * button above the card and toggle the map state by height. closeCallback receives every final
 * close.
 */
class OrderShowViewV3 @JvmOverloads constructor(context: Context, private var bundle: Bundle?, private var containerType: BroadOrderContainerType,
                                                private var closeCallback: CloseCallback, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), GrabButtonView, OrderPageListener {

    // 拒绝订单展示框
    private lateinit var rejectContainer: LinearLayout
    private lateinit var rejectText: GlobalTextView

    /**
     * Despite its name this is the refuse_order view. Its click listener is replaced three times:
     * the abnormal close from bindGrabClick, the presenter close path from bindCardData, and the
     * failed-grab close from orderReceived.
     */
    private lateinit var grabButton: FrameLayout
    /**
     * Visible only when the order has no reject title. It is hidden while the reject text or the
     * bargain waiting card is shown.
     */
    private lateinit var rootRelativeLayout: RelativeLayout
    /**
     * Holds either the rendered order view or bargainWaitCard, never both, because every swap
     * calls removeAllViews first. Its measured height is checked after rendering, and its layout
     * changes drive the map padding.
     */
    private lateinit var bottomViewContainer: ViewGroup
    /**
     * Inflated with no parent, so it gets layout params only when showRejectInfo adds it to
     * bottomViewContainer.
     */
    private lateinit var bargainWaitCard: View
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var countdownView: TextView

    // 服务端指定的超时时间（取不到时采用默认值）
    private var timeoutMs: Long = 3000
    /**
     * Set when a close is requested before attach, and consumed once by onAttachedToWindow.
     */
    private var pendingAttachClose = false
    /**
     * Set only on detach. It stops the delayed map padding correction from touching a view that is
     * gone.
     */
    private var destroyed = false
    private var order: BroadOrder? = null

    /**
     * Taken when the view is built, in TimeUtils.getCurrentTimeMicros units; reportStayDuration
     * subtracts it from the current time.
     */
    private var startTime = TimeUtils.getCurrentTimeMicros()
    private var dialogShowTime: Long = 0L
    /**
     * Makes reportStayDuration send at most one report per view instance.
     */
    private var reported = false
    /**
     * Sent as fb_close_scene when the dialog is dismissed. It starts at 0 and becomes
     * DIALOG_CLOSE_BY_OTHER when dismissDialog or dismissDialogIfShowing closes the dialog.
     */
    private var fbCloseScene: Int? = 0
    private var popupDialog: BargainInputDialog? = null
    /**
     * Written only by disableGrab and enableGrab, and read through isGrabDisabled.
     */
    private var grabDisabled = false
    /**
     * Stays null when there is no context; every use goes through a safe call.
     */
    private var mapPresenter: BroadOrderMapPresenter? = null
    private var countdownTimer: CountdownTimer? = null
    /**
     * Its isRunning flag makes showCountdown ignore calls while a countdown is already on screen.
     */
    private val countdownDrawable = CircleProgressDrawable()

    private var presenter: OrderShowPresenterV3? = null
    /**
     * Assigned in init before bindOrder can run. It receives the render bundle, show and hide, the
     * loading state, error text and release on detach.
     */
    private var hummerView: CompositeOrderRender

    /**
     * Returns false when the bundle is null or has no has_float_permission key.
     */
    override fun getHasFloatPermission(): Boolean =
        bundle?.getBoolean("has_float_permission", false) ?: false


    /**
     * The handler runs on the main looper because both messages touch views and the order.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                // Posted only by OrderSendCallback.onSuccess, timeoutMs after a successful render.
                MSG_CHECK_HEIGHT -> {
                    checkCardHeight()
                }
                MSG_HUMMER_TIME_OUT -> {
                    // Reached only if neither render callback cancelled the message within
                    // timeoutMs. It only reports; it does not close the card.
                    OmegaEventReporter.reportNewOrderRenderEx(order?.mOid, "hummer")
                }
            }
        }
    }

    init {
        // Passing this as the root attaches the layout's children directly to this FrameLayout, so
        // the view lookups below search this view.
        val view = LayoutInflater.from(context).inflate(R.layout.broadorder_ordershow_view_layout_v2, this)
        destroyed = false
        grabButton = view.findViewById(R.id.refuse_order)
        rootRelativeLayout = view.findViewById(R.id.refuse_order_c1)
        rejectContainer = view.findViewById(R.id.refuse_order_c2)
        rejectText = view.findViewById(R.id.refuse_order_text)


        bottomViewContainer = view.findViewById(R.id.bottom_view_container)
        bargainWaitCard = LayoutInflater.from(context).inflate(R.layout.broadorder_ordershow_bargain_wait, null)
        // Padding is given in dp and converted to pixels: 18 on the sides, 16 on top and 32 at the
        // bottom.
        bargainWaitCard.setPadding(
                bargainWaitCard.dpToPx(18f),
                bargainWaitCard.dpToPx(16f),
                bargainWaitCard.dpToPx(18f),
                bargainWaitCard.dpToPx(32f))
        bargainWaitCard.setBackgroundResource(R.drawable.broadorder_ordershow_infocard_bg)
        titleView = bargainWaitCard.findViewById(R.id.bargain_waiting_title)
        subtitleView = bargainWaitCard.findViewById(R.id.bargain_waiting_subtitle)
        countdownView = bargainWaitCard.findViewById(R.id.countdown)

        // The cast requires grabButton's parent to be a RelativeLayout. Outside the fragment
        // container the button is pinned above the card.
        if (containerType != BroadOrderContainerType.FRAGMENT) {
            val layoutParams = grabButton.layoutParams as RelativeLayout.LayoutParams
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_view_container)
            grabButton.layoutParams = layoutParams
        }

        hummerView = CompositeOrderRender(context, BroadOrderRenderType.HUMMER)
        // timeoutMs is read before initPresenter starts the presenter, so any bind that follows
        // already uses the toggle value.
        loadApolloTimeout()
        initMapPresenter()
        this@OrderShowViewV3.bundle = bundle
        // Installs the first click handler. bindCardData and orderReceived replace it later.
        bindGrabClick()
        initPresenter()
    }

    private fun loadApolloTimeout() {
        val apolloExperiment = ApolloSdk.getToggle("global_driver_broad_order_ex_check_time")
        if (apolloExperiment != null && apolloExperiment.isAllowed()) {
            // The value goes through Number, Int and Long, so a fractional parameter is truncated;
            // for example, 2500.7 becomes 2500 ms.
            timeoutMs = (apolloExperiment.experiment.getParam("timeout", 3000) as Number).toInt().toLong()
        }
    }

    private fun bindGrabClick() {
        // 异常关单点击
        grabButton.setOnClickListener {
            handleGrabClick()
        }
    }

    /**
     * Takes the order id from OrderManager's current order, not from this view's order, and uses
     * "N/A" when there is no order or its id is empty. It closes the presenter first, then the
     * view.
     */
    private fun handleGrabClick() {
        val order = OrderManager.getInstance().currentOrder
        var orderId = "N/A"
        if (order != null && !TextUtils.isEmpty(order.mOrderId)) {
            orderId = order.mOrderId
        }
        OmegaEventReporter.reportSerialExCloseClick(orderId, "异常关单点击触发", 1)
        presenter?.onClose()
        closeOrderView(BroadOrderState.Close(), null)
    }

    private fun checkCardHeight() {
        // measuredHeight is the value from the last measure pass, so 0 means the render left the
        // container empty or it was never laid out.
        val height = bottomViewContainer.measuredHeight
        DriverLogger.getInstance().debug("haha_tag", "OrderShowViewV3 cardInfoContainer height  : $height")
        if (height > 0) {
            DriverLogger.getInstance().debug("cardInfoContainer 正常 height  : $height , oid : ${order?.mOid ?: null}")
        } else {
            DriverLogger.getInstance().error("新版 OrderShowViewV3 cardInfoContainer 异常 height  : "
                    + height
                    + " , childCount  : "
                    + bottomViewContainer.childCount + " + , oid : " +
                    (order?.mOid ?: null))
            // && binds tighter than ||, so the report is sent for orderType 1 always, and for
            // orderType 0 only while the app is in the foreground. An orderType 0 card in the
            // background is not reported.
            if (orderType == 0 && AppInfoUtil.isAppForeground(DriverApplication.getInstance().application)
                    || orderType == 1) {
                OmegaEventReporter.reportHummerExRender(order?.mOid, order?.mPushToken, orderType, containerType.type)
            }
            // The card closes only when the close toggle allows it and the order is serial;
            // otherwise the empty card stays and is only logged.
            if (isSerialCloseEnabled()) {
                presenter?.onClose()
                closeOrderView(BroadOrderState.Close(), null)
            }
        }
    }

    private fun isSerialCloseEnabled(): Boolean {
        val closeControl = ApolloSdk.getToggle("global_driver_broad_order_ex_close_control")
        if (closeControl != null && closeControl.isAllowed()) {
            // Returns false when no order is bound, since a null mSerialOrder is not equal to 1.
            return order?.mSerialOrder == 1
        }
        return false
    }

    /**
     * Replaces whatever the container held with the render view before the render is initialised
     * with the new order data.
     */
    override fun bindOrder(order: BroadOrder) {
        this.order = order
        bottomViewContainer.removeAllViews()
        bottomViewContainer.addView(hummerView.getView())
        bindCardData(order)

        // The map model is updated only for the fragment container and only when the card has a
        // map area. A missing start or end point is sent as 0.0 coordinates.
        if (containerType == BroadOrderContainerType.FRAGMENT) {
            val cardData = order.cardData
            cardData?.mapInfoArea?.let {
                mapPresenter?.updateBroadOrderModel(order.mOid, it.getStartPoint()?.lat ?: 0.0, it.getStartPoint()?.lng
                        ?: 0.0,
                        it.getEndPoint()?.lat ?: 0.0, it.getEndPoint()?.lng ?: 0.0,
                        it.isDestinationHide, order.cardData?.mapInfoArea?.mapPoints)
                mapPresenter?.prepareScene()
            }
        }
        setMapMarginChangeCallBack(bottomViewContainer)
    }

    private fun setMapMarginChangeCallBack(bottomViewContainer: ViewGroup) {
        // Fires on every layout pass but acts only when the height changes. For example, an old
        // top and bottom of 0 and 0 with a new top and bottom of 1200 and 1800 gives calHeight
        // 600, which differs from 0, so the map is updated.
        bottomViewContainer.addOnLayoutChangeListener { _, _, top, right, bottom, _, oldTop, _, oldBottom ->
            val calHeight = bottom - top
            if (calHeight != oldBottom - oldTop) {
                DriverLogger.getInstance().debug("haha_tag", "bottomViewContainer height： $calHeight")
                if (containerType == BroadOrderContainerType.FRAGMENT) {
                    // Built from the container's right and top edges in parent coordinates, at the
                    // moment of the layout change.
                    val padding = Padding(0, right, 0, top)
                    // An accepted margin is applied and logged, and the listener stops there. A
                    // rejected one is logged as an exception and re-applied after
                    // mapReMarginDelay, using the container edges as they are then.
                    if (mapPresenter?.isMarginWideEnough(padding) == true) {
                        mapPresenter?.setMapMargins(padding)
                        mapPresenter?.logMapMarginChange(padding)
                        return@addOnLayoutChangeListener
                    }
                    mapPresenter?.logMapMarginChange(padding, isExceptionCallBack = true)
                    val delay = BroadOrderConfig.INSTANCE.mapReMarginDelay.toLong()
                    // 延迟后按容器最新位置重新设置地图 padding
                    bottomViewContainer.postDelayed({
                        if (!destroyed) {
                            val currentPadding = Padding(
                                    0,
                                    bottomViewContainer.right,
                                    0,
                                    bottomViewContainer.top
                            )
                            mapPresenter?.setMapMargins(currentPadding)
                            mapPresenter?.logMapMarginChange(currentPadding, isCorrectionCallBack = true, startStayTime = delay)
                        }
                    }, delay)
                } else {
                    // Outside the fragment container the map is only told it is visible and how
                    // tall the card is.
                    mapPresenter?.setMapState(true, calHeight)
                }
            }
        }
    }

    override fun refreshView() {
        hummerView.onRefresh()
    }

    override fun setGrabOrderBtnEnabled(isEnabled: Boolean) {
        DriverLogger.getInstance().debug("haha_tag", "当前按钮是否可以点击，isEnabled ：" + isEnabled)
        // The isEnabled flag is passed unchanged as the render's loading argument.
        hummerView.setLoading(isEnabled)
    }

    // 砍价对接接口
    fun showRejectInfo(bargainOptionsHolder: BargainOptionsHolder?) {

        // Hides the reject text, the main layout and the grab button. The card area then shows
        // only the bargain waiting card.
        rejectContainer.visibility = View.GONE
        rootRelativeLayout.visibility = View.GONE
        grabButton.visibility = GONE

        // Both texts fall back to empty when the holder or its bargain info is null.
        titleView.text = bargainOptionsHolder?.bargainInfo?.waitTitle ?: ""
        subtitleView.text = bargainOptionsHolder?.bargainInfo?.waitSubtitle ?: ""
        // The countdown stays hidden until showCountdown is called.
        countdownView.visibility = GONE

        bottomViewContainer.removeAllViews()
        bottomViewContainer.addView(bargainWaitCard)
        setMapMarginChangeCallBack(bottomViewContainer)
    }

    fun showCountdown(bargainOptionsHolder: BargainOptionsHolder?) {

        // A second call while the drawable is animating changes nothing, so only one timer runs at
        // a time.
        if (countdownDrawable.isRunning) {
            return
        }
        countdownView.visibility = View.VISIBLE
        // The first text is the raw wait time, or empty; the first tick replaces it with formatted
        // time.
        countdownView.text = bargainOptionsHolder?.bargainInfo?.waitTime?.toString() ?: ""
        countdownView.background = countdownDrawable
        // Defaults to 20 seconds when there is no wait time, so millisInFuture becomes 20000.
        val seconds = bargainOptionsHolder?.bargainInfo?.waitTime ?: 20
        val millisInFuture = seconds * 1000L
        countdownDrawable.startAnimation(seconds.toLong())
        countdownTimer = object : CountdownTimer(millisInFuture, 1_000L) {

            override fun onTick(millisUntilFinished: Long) {
                // Rounds up to whole seconds: 19400 ms left shows 20, and 400 ms left shows 1, so
                // the display never reaches 0 before onFinish.
                val seconds = millisUntilFinished / 1_000 + 1
                countdownView.text = CurrencyFormatter.getInstance().formatTime(seconds.toInt())
            }

            override fun onFinalWait(millisUntilFinished: Long) = onTick(millisUntilFinished)

            override fun onFinish() {
                AnalysisReporter2.getInstance().report(order?.mOid, "broadcast",
                        "bargain_finish_countdown", null)
                // Tags the shared bundle in place with the GRAB_ORDER_FAIL close channel.
                // closeBundle is null when the view has no bundle.
                val closeBundle = this@OrderShowViewV3.bundle?.apply {
                    putString("params_broad_order_close_channel",
                            BroadOrderCloseChannel.GRAB_ORDER_FAIL.name)
                }
                presenter?.handleScene(closeBundle)
            }
        }.start()

        // The reported wait time falls back to 0 here, unlike the 20-second default used for the
        // timer itself.
        AnalysisReporter2.getInstance().reportBargainWait(order?.mOid, "broadcast",
                if (bargainOptionsHolder?.bargainInfo != null) 2 else 1,
                bargainOptionsHolder?.bargainInfo?.waitTitle
                        ?: "", (bargainOptionsHolder?.bargainInfo?.waitTime ?: 0).toLong())
    }

    /**
     * Hides the render, clears its loading state and disables grabButton. enableGrab clears the
     * flag and enables the button again.
     */
    override fun disableGrab() {
        grabDisabled = true
        hummerView.hide()
        hummerView.setLoading(false)
        grabButton.isEnabled = false
    }

    override fun isGrabDisabled(): Boolean {
        return grabDisabled
    }

    override fun onShown() {
        hummerView.show()
    }

    override fun enableGrab() {
        grabDisabled = false
        hummerView.onPause()
        grabButton.isEnabled = true
    }

    private fun initMapPresenter() {
        val currentContext = context
        if (currentContext != null) {
            // Binds the map presenter to the shared single-map presenter from SingleMapBizManager.
            mapPresenter = BroadOrderMapPresenter(currentContext, SingleMapBizManager.getInstance().getPresenter())
        }
    }

    private fun initPresenter() {
        // The presenter gets the container type and this view before start, so callbacks made from
        // start can reach the view.
        presenter = OrderShowPresenterV3(context, bundle)
        presenter?.setContainerType(containerType)
        presenter?.setView(this)
        presenter?.start()
    }

    override fun onOtherClicked() {
        DriverLogger.getInstance().debug("haha_tag", "OrderShowViewV3 Hummer 执行自由议价操作")
        DriverLogger.getInstance().error("OrderShowViewV3 Hummer 执行自由议价操作")
        BroadOrderTracker.trackOfferfareOtherClick(order?.mOid)

        AnalysisReporter2.getInstance().report(order?.mOid, "broadcast", 2)
        // The delayed task reads popupDialog when it runs, 120000 ms after the click, so it
        // dismisses whichever dialog is current at that time.
        ThreadUtil.postDelayed(Runnable {
            popupDialog?.dismiss()
        }, 120000L)

        showPopup()
    }

    /**
     * Called with the grab result. It closes any open price dialog, turns grabButton into a close
     * button, and shows the resolved failure text in the render.
     */
    fun orderReceived(order: BroadOrder?, response: NBaseResponse?) {
        dismissDialogIfShowing()
        val result = OrderGrabMessages.resolveMessage(order, response)
        // 抢单失败后点击关闭订单
        grabButton.setOnClickListener { onCloseButtonClick() }
        val cardData = order?.cardData
        // Counts as a bargain card only when the card has a bargain area with at least one option;
        // a missing area gives false.
        val isBargainContainer = cardData?.bargainArea?.let { BargainOptionChecker.hasAnyBargainOption(it) }
                ?: false
        if (isBargainContainer) {
            val params = HashMap<String, Any?>()
            params["button_fail_text"] = result
            AnalysisReporter2.getInstance().report(order?.mOid, "broadcast", "button_get_red", params)
        }
        showFailText(result)
    }

    private fun onCloseButtonClick() {
        // Requires an order to have been bound, because order!! throws otherwise. Like the
        // countdown finish, it tags the shared bundle with GRAB_ORDER_FAIL.
        BroadOrderTracker.trackBroadcastRejectClick(order!!.mOid)
        val closeBundle = bundle?.apply {
            putString("params_broad_order_close_channel", BroadOrderCloseChannel.GRAB_ORDER_FAIL.name)
        }
        presenter?.handleScene(closeBundle)
    }

    private fun showFailText(text: String) {
        hummerView.showError(text)
    }

    private fun bindCardData(order: BroadOrder) {
        DriverLogger.getInstance().info("haha_tag", "新版 OrderShowViewV3 bindData 展示订单数据")
        val mOid = order.mOid
        val cardData = order.cardData
        // With no card data nothing is rendered and no timeout is armed, so neither the timeout
        // message nor the height check will ever run.
        if (cardData != null) {
            val rejectOrder = order.reject_order
            if (rejectOrder != null && !TextUtils.isEmpty(rejectOrder.title)) {
                rejectContainer.visibility = View.VISIBLE
                rootRelativeLayout.visibility = View.GONE
                rejectText.text = rejectOrder.title
            } else {
                rejectContainer.visibility = View.GONE
                rootRelativeLayout.visibility = View.VISIBLE
            }
            val bargainInfo = cardData.bargainArea
            if (bargainInfo != null && BargainOptionChecker.hasAnyBargainOption(bargainInfo)) {
                AnalysisReporter2.getInstance().reportBargainShow(order.mOid, "broadcast")
            }
            val currentPresenter = presenter
            // Falls back to flavor 1 while there is no presenter.
            val flavor = if (currentPresenter != null) currentPresenter.getCountryBargainType() else 1

            val renderBundle = Bundle()
            renderBundle.putSerializable("broad_order_info", order as Serializable)
            renderBundle.putInt("page_type", containerType.type)
            // Marks the order as serial when mSerialOrder is 1.
            renderBundle.putBoolean("serial_order_key", orderType == 1)
            renderBundle.putInt("flavor_key", flavor)
            // The timeout message is sent before hummerView.init, so a render callback made even
            // during init finds it queued and cancels it.
            handler.sendEmptyMessageDelayed(MSG_HUMMER_TIME_OUT, timeoutMs)
            hummerView.init(renderBundle, OrderSendCallback(mOid, this), this)
            grabButton.setOnClickListener {
                BroadOrderTracker.trackBroadcastRejectClick(mOid)
                presenter?.onCloseButtonClick()
            }
        }
    }

    fun setTaxiRejectManager(manager: TaxiRejectController?) {
        presenter?.setTaxiRejectView(manager)
    }

    override fun closeOrderView(closeState: BroadOrderState?, nextOrder: Bundle?) {
        // When attached, it resets the map state for non-fragment containers and drops pending
        // messages before handing the close to closeCallback.
        if (isViewAttached()) {
            if (containerType != BroadOrderContainerType.FRAGMENT) {
                mapPresenter?.setMapState(false, 0)
            }
            cancelPendingMessages()
            DriverLogger.getInstance().info("haha_tag", "新版 OrderShowViewV3 closeOrderView ")
            closeCallback.onClose(closeState, nextOrder)
        } else {
            // 未 attach 时先记录，待 onAttachedToWindow 时再关单
            pendingAttachClose = true
        }
    }

    /**
     * GroupView没有跟进跟出时调用closeOrderView无效
     */
    override fun isViewAttached(): Boolean {
        return isAttachedToWindow
    }

    override fun getView(): View {
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DriverLogger.getInstance().info("haha_tag", "新版 OrderShowViewV3 onAttachedToWindow " + hashCode())
        if (pendingAttachClose) {
            // The flag is cleared before the call, so the replayed close cannot queue itself
            // again.
            pendingAttachClose = false
            closeOrderView(BroadOrderState.Close(), null)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelPendingMessages()
        // The dialog is dismissed 1000 ms after detach, through dismissDialog, which also records
        // the close scene.
        if (popupDialog != null) {
            ThreadUtil.postDelayed(Runnable { dismissDialog() }, 1_000L)
        }
        countdownTimer?.cancel()
        destroyed = true
        OmegaEventReporter.reportHummerBoDismiss(order?.mOid, orderType, containerType.type)
        AnalysisReporter3.getInstance().trackCardDetached(order?.mOid, containerType.type, 2)
        presenter?.cancelCheckTask()
        reportStayDuration()
        hummerView.release()
        DriverLogger.getInstance().info("新版 OrderShowViewV3 onDetachedFromWindow " + hashCode())
        // Cleared last. After this, presenter calls from late callbacks such as OrderSendCallback
        // or the dialog listeners do nothing.
        presenter = null
    }

    /**
     * Is 0 when no order is bound; the value 1 is what the other methods treat as a serial order.
     */
    val orderType: Int
        get() = order?.mSerialOrder ?: 0


    override fun onKeepDriving() {
        val orderId = order?.mOid ?: ""
        BroadOrderTracker.trackBroadcastAcceptClick(orderId)
        DriverLogger.getInstance().info("新版 OrderShowViewV3 开始执行抢单")
        // Drops the render timeout and height check before the presenter starts the manual grab.
        cancelPendingMessages()
        presenter?.onManualGrabClick()
    }


    override fun onGoOffline() {
        OmegaEventReporter.reportHummerNativeDataEx(order?.mOid, 1, "Hummer 解析 Native端传来的数据异常：")
        DriverLogger.getInstance().debug("haha_tag", "Hummer 解析 Native端传来的数据异常")
        DriverLogger.getInstance().error("OrderShowViewV3 Hummer 解析 Native端传来的数据异常")
        // Closes the presenter first, then the view, as the other abnormal close paths do.
        presenter?.onClose()
        closeOrderView(BroadOrderState.Close(), null)
    }

    fun reportStayDuration() {
        if (reported) {
            return
        }

        // 毫秒转为秒
        val duration = ((TimeUtils.getCurrentTimeMicros() - startTime) / 1000).toString()
        val orderId = order?.mOid ?: ""

        BroadOrderTracker.trackBroadcastPageShow(duration, orderId)

        reported = true
    }

    fun cancelPendingMessages() {
        handler.removeMessages(MSG_HUMMER_TIME_OUT)
        handler.removeMessages(MSG_CHECK_HEIGHT)
        // removeCallbacksAndMessages(null) clears every message and callback on this handler,
        // including the two named ones.
        handler.removeCallbacksAndMessages(null)
    }

    fun dismissDialog() {
        if (popupDialog != null) {
            // Records the close scene before dismissing, so the dismiss listener reports it.
            // popupDialog itself is not cleared.
            fbCloseScene = DIALOG_CLOSE_BY_OTHER
            popupDialog?.dismiss()
        }
    }

    private fun dismissDialogIfShowing() {
        if (popupDialog != null) {
            fbCloseScene = DIALOG_CLOSE_BY_OTHER
            // Same as dismissDialog, but dismisses through dismissWithCallback with a null
            // callback and true.
            popupDialog?.dismissWithCallback(null, true)
        }
    }

    /**
     * Being nested, it reads the owner's private handler, timeoutMs and presenter. On success it
     * swaps the pending timeout for the height check; on error it closes the presenter and then
     * the view.
     */
    class OrderSendCallback(private val orderId: String, private val owner: OrderShowViewV3) : ViewCallback {

        override fun onSuccess(obj: Any?) {
            AnalysisReporter3.getInstance().trackRenderResult(orderId, owner.containerType.type, 2)
            owner.cancelPendingMessages()
            // Sent after cancelPendingMessages, so the height check is the only message left
            // pending.
            owner.handler.sendEmptyMessageDelayed(OrderShowViewV3.MSG_CHECK_HEIGHT, owner.timeoutMs)
            owner.presenter?.orderModel?.startTickCount()
            owner.presenter?.restoreOrderAfterCrash()
        }

        override fun onError(errno: Int, exception: Exception?) {
            owner.cancelPendingMessages()
            owner.presenter?.onClose()
            OmegaEventReporter.reportHummerRenderLoadEx(orderId, errno, exception?.toString())
            owner.closeOrderView(BroadOrderState.Close(), null)
        }
    }

    override fun onStateChanged(index: Int) {
        DriverLogger.getInstance().debug("haha_tag", "OrderShowViewV3 Hummer 执行固定议价操作")
        DriverLogger.getInstance().error("OrderShowViewV3 Hummer 执行固定议价操作")
        val bargainOptionsHolder = order?.cardData?.bargainArea
        val bargainResultOptions = bargainOptionsHolder?.bargainingOptions
        if (bargainResultOptions != null) {
            // index is expected to be within bargainingOptions; only emptiness and a non-null
            // price id are checked before grabbing.
            if (bargainResultOptions.isNotEmpty() && bargainResultOptions[index].bargainingPriceId != null) {
                presenter?.grabOrder(bargainResultOptions[index].bargainingPriceId!!)

                val orderId = order?.mOid
                val claimPeriod = order?.claimPeriod?.toLong() ?: -1L
                val waitTime = order?.waitTime ?: -1
                val countDownRemaining = presenter?.countdown ?: -1L

                AnalyticsEvents.trackBroadcastButton(orderId, 5, claimPeriod, waitTime, countDownRemaining)
            }
            // Reported whenever an options list exists, even when no grab was made.
            AnalysisReporter2.getInstance().report(order?.mOid ?: null, "broadcast", 1)
        }

    }

    /**
     * Builds a new dialog on each call. Its price callback grabs with free text, the show listener
     * pauses the presenter countdown, and the dismiss listener resumes it. Each step passes its
     * own state to onCountDownChanged.
     */
    private fun showPopup() {
        val currentContext = context
        if (currentContext == null) {
            AnalysisReporter2.getInstance().report(order?.mOid, "broadcast", "fb_dialog_context_null", null)
            return
        }
        val popupInfo = order?.cardData?.bargainArea?.otherOptionInfo?.popupInfo
        if (popupInfo != null) {
            popupDialog = BargainInputDialog(currentContext, order?.mOid, popupInfo, DarkModeManager.instance.isDarkMode())
            popupDialog?.setPriceCallBack(object : BargainInputDialog.PriceCallBack {
                override fun onPriceChanged(other: String, basic: String) {
                    AnalysisReporter2.getInstance().reportBargain(order?.mOid, "broadcast", popupInfo.config?.currentPrice, other)

                    BroadOrderTracker.trackOfferfareBargainButtonClick(order?.mOid, "offer", other, basic)
                    AnalysisReporter2.getInstance().report(order?.mOid, "broadcast", 3)
                    val orderId = order?.mOid
                    val claimPeriod = order?.claimPeriod?.toLong() ?: -1L
                    val waitTime = order?.waitTime ?: -1
                    val countDownRemaining = presenter?.countdown ?: -1L
                    AnalyticsEvents.trackBroadcastButton(orderId, 6, claimPeriod,
                            waitTime, countDownRemaining)

                    presenter?.grabOrderWithFreeText(other)
                    presenter?.onCountDownChanged(2, -1, null)
                }
            })
            popupDialog?.setOnShowListener { dialog ->
                dialogShowTime = TimeUtils.getCurrentTimeMicros()
                // Records "null" in the report when no presenter remains.
                val pause_success = presenter?.pauseCountdown()
                val params = HashMap<String, Any?>()
                params["pause_success"] = pause_success.toString()
                params["countdown_left_time"] = presenter?.countdown ?: -1L
                AnalysisReporter2.getInstance().report(order?.mOid, "broadcast", "fb_dialog_show", params)
                hummerView.onResume()
                presenter?.onCountDownChanged(1, popupInfo.ttl ?: -1, popupInfo.timeoutToast)

            }
            popupDialog?.setOnDismissListener { dialog ->
                val dismissTime = TimeUtils.getCurrentTimeMicros()
                // Measured in getCurrentTimeMicros units from the last show. If the show listener
                // never ran, dialogShowTime is still 0.
                val dialogDuration = dismissTime - dialogShowTime
                BroadOrderTracker.trackOfferfareBargainShow(order?.mOid, dialogDuration)
                AnalysisReporter2.getInstance().reportDismiss(order?.mOid, "broadcast")
                val resume_success = presenter?.resumeCountdown()
                val params = HashMap<String, Any?>()
                params["resume_success"] = resume_success.toString()
                params["countdown_left_time"] = presenter?.countdown ?: -1L
                params["dialog_show_time"] = dialogDuration
                params["fb_close_scene"] = fbCloseScene
                AnalysisReporter2.getInstance().report(order?.mOid, "broadcast", "fb_dialog_dismiss", params)
                hummerView.onDestroy()
                presenter?.onCountDownChanged(4, -1, null)

            }
            AnalysisReporter2.getInstance().reportFocus(order?.mOid ?: null, "broadcast")
            popupDialog?.show()
        } else {
            AnalysisReporter2.getInstance().report(order?.mOid, "broadcast", "fb_dialog_popup_info_null", null)
        }


    }

    companion object {
        /**
         * The handler's two message ids, which must stay distinct so each message can be removed
         * on its own.
         */
        private const val MSG_CHECK_HEIGHT = 1
        private const val MSG_HUMMER_TIME_OUT = 2

        private const val DIALOG_CLOSE_BY_OTHER: Int = 2
    }

}
