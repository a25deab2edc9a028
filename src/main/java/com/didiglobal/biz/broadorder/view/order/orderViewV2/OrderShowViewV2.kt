/*
 * Shows one broadcast order as a card and reports whether the card actually rendered. The
 * constructor inflates the fixed layout and hands itself to an OrderShowPresenter, which then
 * drives it through the GrabFloatView methods: displayOrderData, the countdown and text setters
 * for the grab button, and closeOrderView. bindData renders the order details either natively or
 * from an XML card, with the native card as fallback. It then posts delayed main-thread messages
 * that check the rendered height after CHECK_MS and report empty or missing cards. Closing is
 * routed through CloseCallback, and a close requested while detached is deferred until the view is
 * attached again.
 */
package com.didiglobal.biz.broadorder.view.order.orderViewV2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didichuxing.apollo.sdk.ApolloSdk
import com.didichuxing.apollo.sdk.ApolloExperiment
import com.didichuxing.driver.helper.AnalyticsEvents
import com.didichuxing.driver.helper.ColumnWidthHelper
import com.didichuxing.driver.sdk.DriverApplication
import com.didichuxing.driver.sdk.log.DriverLogger
import com.didichuxing.driver.sdk.util.TimeUtils
import com.didichuxing.driver.ui.javis.JavisInfoView
import com.didiglobal.biz.broadorder.notice.BroadOrderTracker
import com.didiglobal.biz.broadorder.notice.OrderGrabMessages
import com.didiglobal.biz.broadorder.presenter.GrabFloatView
import com.didiglobal.biz.broadorder.view.BargainGlobalButton
import com.didiglobal.biz.broadorder.view.BroadOrderContainerType
import com.didiglobal.biz.broadorder.view.ExtraInfoView
import com.didiglobal.biz.broadorder.view.MaskDrawable
import com.didiglobal.biz.broadorder.view.StriveOrderButton
import com.didiglobal.biz.broadorder.view.order.CloseCallback
import com.didiglobal.biz.broadorder.view.order.SerialOrderManager
import com.didiglobal.biz.broadorder.vm.BroadOrderState
import com.didiglobal.driver.analysis.AnalysisReporter2
import com.didiglobal.driver.analysis.AnalysisReporter3
import com.didiglobal.driver.analysis.monitor.ExtraParams2
import com.didiglobal.driver.au.R
import com.didiglobal.driver.common.ui.ImageLoader
import com.didiglobal.driver.core.support.apollo.ApolloToggles
import com.didiglobal.driver.core.support.util.FragmentUtils
import com.didiglobal.driver.core.support.util.removeBraces
import com.didiglobal.driver.core.support.util.OmegaEventReporter
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil
import com.didiglobal.driver.core.ui.setVisible
import com.didiglobal.driver.order.OrderManager
import com.didiglobal.driver.order.broad.model.BargainChecker
import com.didiglobal.driver.order.broad.model.BargainInfo
import com.didiglobal.driver.order.broad.model.BroadOrder
import com.didiglobal.ui.dpToPx
import com.didiglobal.ui.dpToPxInt
import com.didiglobal.ui.text.GlobalTextView
import com.didiglobal.xml2view.CardLoadCallback
import com.didiglobal.xml2view.XCardViewManager
import com.garvidor.didi.tnet.NBaseResponse
import com.garvidor.didi.util.ScreenUtils

/**
 * A FrameLayout that acts as the view side of the order card, with the presenter as the only
 * writer of its grab button state; the extras bundle is shared with the presenter and is read here
 * for the float-permission flag.
 */
class OrderShowViewV2 @JvmOverloads constructor(
    context: Context,
    extras: Bundle?,
    private var containerType: BroadOrderContainerType,
    private val callback: CloseCallback,
    attrs: AttributeSet?=null,
    defStyleAttr:Int=0
) : FrameLayout(context, attrs, defStyleAttr), GrabFloatView {

    /**
     * Set in init and cleared in onDetachedFromWindow, so every presenter call goes through ?. and
     * becomes a no-op after detach.
     */
    private var presenter: OrderShowPresenter? = null
    private var refuseHolder: FrameLayout
    private var refuseOrder: LinearLayout
    private var refuseOrderText: GlobalTextView
    private var maskView: View
    private var bottomViewContainer: ViewGroup
    private var striveOrderButton: StriveOrderButton
    private var cardInfoContainer: LinearLayout
    /**
     * Inflated without a parent so it can be attached to bottomViewContainer later, in
     * displayOrderData; the grab button, card container and bargain views are all looked up inside
     * it.
     */
    private var cardInfo: View
    /**
     * Nullable because they come from findViewById on cardInfo; every use goes through ?. so a
     * layout without the bargain section just skips it.
     */
    private var cpsBargainContainer: View? = null
    private var bargainDivideTitle: TextView? = null
    private var bargainOptions: LinearLayout? = null
    private var extras: Bundle? = extras
    private var order: BroadOrder? = null
    /**
     * Guards reportViewDuration so the page-show duration is tracked at most once, even if it is
     * called both externally and from onDetachedFromWindow.
     */
    private var statsReported = false
    /**
     * Set when closeOrderView runs while the view is not attached; onAttachedToWindow consumes it.
     */
    private var pendingClose = false
    /**
     * Wall-clock millis of the last render callback; stays 0 until one arrives, and logCardHeight
     * then reports an elapsed time of 0.
     */
    private var loadStartTime = 0L
    /**
     * In microseconds, unlike loadStartTime; reportViewDuration divides the difference by 1000 to
     * get millis.
     */
    private var createTime = TimeUtils.getCurrentTimeMicros()


    /**
     * Message codes for the shared main-thread handler: XML and NATIVE trigger a delayed height
     * check for the card that was rendered, and TIMEOUT reports that no render callback arrived in
     * time.
     */
    private val XML_MSG_WHAT = 1
    private val NATIVE_MSG_WHAT = 2
    private val TIMEOUT_MSG_WHAT = 3
    /**
     * Delay for all three delayed messages; defaults to 3000 ms and may be overwritten by
     * loadTimeConfig, which init calls after this initializer has run.
     */
    private var CHECK_MS = 1000 * 3L

    //监听xml(0) 还是  native(1)， 没来得及 (-1))
    var  renderType = -1


    /**
     * Reads the check-time experiment; when it is absent or disabled, CHECK_MS keeps its 3000 ms
     * default.
     */
    private fun loadTimeConfig(){
        var exp :ApolloExperiment?= ApolloSdk.getExperiment("global_driver_broad_order_ex_check_time")
        exp?.let {
            if (it.isEnabled){
                 // The "timeout" param is read as a Number so both integer and floating values
                 // work; e.g. 5000 becomes CHECK_MS = 5000L, and a missing param falls back to
                 // 3000.
                 CHECK_MS = (it.getParams().get("timeout", 1000 * 3) as Number).toInt().toLong()
            }
        }
    }


    /**
     * Bound to the main looper so the height checks and reports run on the UI thread; it is
     * declared before init, so it already exists when bindData first posts to it.
     */
    private val handler = object : Handler(Looper.getMainLooper()){

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == XML_MSG_WHAT){
                logCardHeight("xml")
            }else if (msg.what == NATIVE_MSG_WHAT){
                this@OrderShowViewV2.logCardHeight("native")
            }else if (msg.what == TIMEOUT_MSG_WHAT) {
                // Reached only when bindData's TIMEOUT message survives CHECK_MS, which means
                // neither XML callback ran removeAllMessages in that time.
                OmegaEventReporter.reportNewOrderRenderEx(this@OrderShowViewV2.order?.mOid, "xml");
            }
        }
    }

    /**
     * Treats a measured card container height of 0 as a render failure, e.g. no child added or the
     * card not yet laid out. It logs and reports the elapsed time since the render callback, and
     * may close the card. Called from the delayed handler checks and from the grab and reject
     * clicks.
     */
    private fun logCardHeight(type:String){
        val height = cardInfoContainer.measuredHeight
        DriverLogger.getInstance().logWithTag("haha_tag","cardInfoContainer height 1 : $height")

        if (height > 0){
            DriverLogger.getInstance()
                .logInfo("OrderShowViewV2", "OrderShowViewV2 cardInfoContainer 正常 height  : $height , oid : ${order?.mOid}")

        }else{
            //  兜底埋点
            var time = 0L
            // Without a render callback, loadStartTime is still 0 and the reported time stays 0
            // instead of the full epoch millis.
            if (this.loadStartTime != 0L) {
                time = System.currentTimeMillis() - loadStartTime
            }
            // 无卡片高度
            DriverLogger.getInstance()
                .logAndTrack("老版本 OrderShowViewV2 cardInfoContainer 异常 height  : $height , childCount  : ${cardInfoContainer.childCount} +" +
                        " , oid : ${order?.mOid}")
            OmegaEventReporter.reportSerialOrderExRender(order?.mOid, order?.mPushToken, type,  hasFloatPermission, containerType.type, time);
            // Closing on zero height only happens when the close-control experiment is on;
            // otherwise the failure is only reported and the card stays.
            if (isCloseControlEnabled()) {
                closeOrderView(BroadOrderState.Close(), null);
            }
        }
    }

    // 是否开启异常无高度关闭卡片，默认关闭
    private fun isCloseControlEnabled():Boolean{
        val experiment = ApolloSdk.getExperiment("global_driver_broad_order_ex_close_control");
        return experiment!=null && experiment.isEnabled;
    }

    /**
     * Runs after the property initializers above, so the handler and the CHECK_MS default exist
     * before loadTimeConfig and the presenter use them. The views are looked up first because
     * bindStriveClick and the presenter's setView/bindGrabClick depend on them.
     */
    init {
        // 定义播单界面的布局
        var view =
            LayoutInflater.from(context).inflate(R.layout.broadorder_ordershow_view_layout, this)
        refuseHolder = view.findViewById(R.id.refuse_holder)
        refuseOrder = view.findViewById(R.id.refuse_order)
        refuseOrderText = view.findViewById(R.id.refuse_order_text)
        maskView = view.findViewById(R.id.mask)
        bottomViewContainer = view.findViewById(R.id.bottom_view_container)
        // The root is null, so this card is not attached here; displayOrderData adds it to
        // bottomViewContainer.
        cardInfo = LayoutInflater.from(context)
            .inflate(R.layout.broadorder_ordershow_info_card_v2, null)

        // 定义抢单栏的布局
        striveOrderButton = cardInfo.findViewById(R.id.strive_order_button)
        cardInfoContainer = cardInfo.findViewById(R.id.info_card_container)
        cpsBargainContainer = cardInfo.findViewById(R.id.bargain_container)
        bargainDivideTitle = cardInfo.findViewById(R.id.bargain_divide_title)
        bargainOptions = cardInfo.findViewById(R.id.bargain_options)

        // 初始化Apollo倒计时
        loadTimeConfig();

        // Installs the fallback reject handler used before any order is bound; bindData and
        // showStriveStatus later replace it with their own listeners.
        bindStriveClick()
        // 初始化presenter
        presenter = OrderShowPresenter(context, extras).also {
            // 设置页面的类型
            it.setContainerType(containerType)
            // The presenter receives this view before bindGrabClick, since binding the grab click
            // reaches back into the view, e.g. setGrabOrderBtnOnclickListener.
            it.setView(this)
            it.bindGrabClick()
        }
    }

    /**
     * 点击了取消订单按钮
     */
    private fun bindStriveClick() {
        // This listener takes the order id from OrderManager's current order, not from this card,
        // and uses "N/A" when there is none or its id is empty. It then notifies the presenter and
        // closes.
        refuseOrder.setOnClickListener {
            var oid = "N/A";
            val order = OrderManager.getInstance().currentOrder;

            if (order != null && !TextUtils.isEmpty(order.mOrderId)) {
                oid = order.mOrderId;
            }
            DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewV2 异常关单点击触发");
            OmegaEventReporter.reportSerialExCloseClick(oid, "异常关单点击触发", 0)
            presenter?.onClose()
            closeOrderView(BroadOrderState.Close(), null)
        }
    }

    /**
     * 将订单信息展示到Dialog
     */
    override fun displayOrderData(order: BroadOrder?) {
        // A null order cannot be shown, so the presenter is told to close and the card asks its
        // callback to close right away.
        if (order == null) {
            DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewV2 displayOrderData 时order 空了")
            OmegaEventReporter.reportSerialOrderExNull("", hasFloatPermission, "displayOrderData");
            presenter?.onClose()
            closeOrderView(BroadOrderState.Close(), null)
            return
        }
        this.order = order
        bindData()

        // Clearing first lets displayOrderData run more than once: adding cardInfo while it still
        // has a parent would throw IllegalStateException.
        bottomViewContainer.removeAllViews()
        bottomViewContainer.addView(cardInfo)
    }

    override fun getHasFloatPermission(): Boolean {
        // Both a missing bundle and a missing key give false.
        return extras?.getBoolean("has_float_permission", false) ?: false
    }


    override fun setForbiddenGrabCountBtnText(restTime: Int) {
        // The title and desc are set only on entering STATE_CANNOT_STRIVE, so repeated ticks update
        // just the countdown.
        if (striveOrderButton.state != StriveOrderButton.STATE_CANNOT_STRIVE) {
            val title = if (order?.mIsZhipaiOrder == 1) {
                context.getString(R.string.txt_broad_order_show_forbid_no_suffix)
            } else {
                context.getString(R.string.txt_broad_order_show_forbid_grab_no_suffix)
            }
            striveOrderButton.setState(StriveOrderButton.STATE_CANNOT_STRIVE)
            striveOrderButton.setTitle(title)
            striveOrderButton.setDesc("")
        }
        striveOrderButton.setCountdown(restTime.toLong())
    }

    override fun setGrabOrderBtnEnabled(enable: Boolean) {
        // Enables or disables the grab button and every TextView child among the bargain options
        // together; non-TextView children are left as they are.
        striveOrderButton.isEnabled = enable
        val count = bargainOptions?.childCount ?: 0
        for (i in 0 until count) {
            val child = bargainOptions?.getChildAt(i)
            if (child is TextView) {
                child.isEnabled = enable
            }
        }
    }

    /**
     * 按钮显示loading状态，同时拒单按钮不可用
     */
    fun showDisabledTitle(disabledTitle: String) {
        // Paired with resetGrabButton: this shows loading and disables reject, and resetGrabButton
        // undoes both.
        striveOrderButton.startLoading(disabledTitle)
        refuseOrder.isEnabled = false
    }

    override fun setGrabOrderBtnOnclickListener(onClick: OnClickListener?) {
        // The listener tracks the accept click and runs the card-height check before delegating,
        // so a zero-height card is reported (and possibly closed) even when onClick is null.
        striveOrderButton.setOnClickListener {
            BroadOrderTracker.trackBroadcastAcceptClick(order?.mOid ?: "")
            if (onClick==null){
                DriverLogger.getInstance()
                    .logAndTrack("老版本 OrderShowViewV2 striveOrderButton onclick listener is null")
            }
            logCardHeight("抢单");
            onClick?.onClick(it)
        }
    }

    override fun isGrabButtonActive(): Boolean {
        // Here "active" means the button is in its loading state, i.e. showDisabledTitle ran
        // without a later resetGrabButton.
        return striveOrderButton.isLoading
    }

    override fun setGrabText(title: String?) {
        // A null or empty title leaves the button state and text unchanged.
        if (!title.isNullOrEmpty()) {
            striveOrderButton.setState(StriveOrderButton.STATE_CAN_STRIVE)
            striveOrderButton.setTitle(title)
            striveOrderButton.setDesc("")
        }
    }

    override fun setGrabCountBtnText(restTime: Int) {
        // The title and desc are set only on entering STATE_CAN_STRIVE. An empty strive_order title
        // falls back to the receive or grab string, chosen by mIsZhipaiOrder == 1.
        if (striveOrderButton.state != StriveOrderButton.STATE_CAN_STRIVE) {
            val title = order?.strive_order?.title?.ifEmpty { null }
                ?: if (order?.mIsZhipaiOrder == 1) {
                    context.getString(R.string.main_control_panel_receive)
                } else {
                    context.getString(R.string.main_control_panel_grab)
                }
            striveOrderButton.setState(StriveOrderButton.STATE_CAN_STRIVE)
            striveOrderButton.setTitle(title)
            striveOrderButton.setDesc("")
        }
        striveOrderButton.setCountdown(restTime.toLong())
    }

    /**
     * 按钮显示正常可响应点击状态
     */
    override fun resetGrabButton() {
        // Stops the loading started by showDisabledTitle and enables reject again.
        striveOrderButton.stopLoading()
        refuseOrder.isEnabled = true
    }

    /**
     * 展示抢单状态相关信息
     */
    fun showStriveStatus(order: BroadOrder, nbaseResponse: NBaseResponse?) {
        // 状态更新信息展示
        val toast = OrderGrabMessages.resolveMessage(order, nbaseResponse)
        // 将按钮展示成不可用状态
        striveOrderButton.setState(StriveOrderButton.STATE_CANNOT_STRIVE_WITH_ORDER)
        // The message from OrderGrabMessages.resolveMessage, chosen from the order and the
        // response, becomes the button title in the disabled-with-order state.
        striveOrderButton.setTitle(toast)
        striveOrderButton.setDesc("")
        // Replaces the reject listener installed by bindData, so after a grab result reject is
        // tracked and routed to processOrderShowFromCrash instead of onCloseButtonClick.
        refuseOrder.setOnClickListener {
            BroadOrderTracker.trackBroadcastRejectClick(this.order?.mOid)
            presenter?.processOrderShowFromCrash()
        }
    }

    /**
     * 设置取消或被抢单时式样的按钮
     */
    fun setCancelOrStrivenCountBtnTxt(countdown: Long) {
        // The countdown is formatted into the close-time string and also drives the button
        // countdown; the title stays as set by showStriveStatus.
        val desc = striveOrderButton.context.getString(
            R.string.msg_order_card_pk_result_colse_time,
            countdown.toString()
        )
        striveOrderButton.setDesc(desc)
        striveOrderButton.setCountdown(countdown)
    }

    fun showMaskAnimation() {
        // The drawable takes both the mask and the grab button, and the animator fades the mask's
        // alpha from 0 to 1 over 200 ms.
        val drawable = MaskDrawable(0x990F1928.toInt(), maskView, striveOrderButton)
        ValueAnimator.ofFloat(0f, 1f).also {
            it.duration = 200
            it.addUpdateListener {
                maskView.alpha = it.animatedValue as Float
            }
            // Alpha is zeroed before the view is made visible, so the mask does not appear fully
            // opaque before the first animation frame.
            maskView.alpha = 0f
            maskView.visibility = View.VISIBLE
            maskView.setBackgroundDrawable(drawable)
        }.start()
    }

    /**
     * Renders the order into cardInfoContainer, then styles the grab button, shows or hides
     * bargain options and rebinds the reject button. Only the XML path is asynchronous: its
     * callbacks fill the container later and replace the pending TIMEOUT message with a
     * height-check message.
     */
    private fun bindData() {
        DriverLogger.getInstance()
            .logAndTrack("老版本 OrderShowViewV2 bindData 播单卡片展示订单数据")
        // The TIMEOUT message is posted on both paths; the XML callbacks cancel it, and on the
        // native path removeAllMessages cancels it at once.
        order?.let { order ->
            handler.sendEmptyMessageDelayed(TIMEOUT_MSG_WHAT,CHECK_MS);
            // When the native toggle is on, XML is skipped entirely, and after removeAllMessages
            // this path has no delayed height check or timeout report.
            if (ApolloToggles.instance.isUsingNativePullOrder()) {
                cardInfoContainer.removeAllViews()
                removeAllMessages()
                bindNativeView()
            } else {
                // 绑定数据
                try {
                    var path: String? = null
                    //1.配置开关
                    val cfg = ApolloSdk.getExperiment("global_driver_listen_order_load_local_xml")
                    if (cfg != null && cfg.isEnabled) {
                        try {
                            //2.获取xmlId 最后一位的数值，最终确定XML名称
                            val transVersion = order.xmlId.trim()
                            if (transVersion.isNotEmpty()) {
                                // The last char of the trimmed xmlId plus one picks a bundled
                                // layout: "…1" gives 2 and broad_order_card_ui2.xml, "…2" gives 3
                                // and broad_order_card_ui3.xml. Any other digit leaves path null,
                                // and a non-digit last char throws NumberFormatException, which
                                // the inner catch logs while path stays null.
                                val version: Int = transVersion[transVersion.length - 1].toString().toInt() + 1;
                                var localPath: String? = null
                                when (version) {
                                    2 -> localPath = "broad_order_card_ui2.xml";
                                    3 -> localPath = "broad_order_card_ui3.xml";
                                }
                                path = localPath;
                            }
                        } catch (e:Exception) {
                            DriverLogger.getInstance().logError("" + e);
                        }
                    }
                    //3. 传入本地XML路径
                    XCardViewManager.getInstance(context).renderJson(order.xmlUrl, order.xml_data
                        , object : CardLoadCallback {
                        // Falls back to the native card: it stamps loadStartTime, clears the
                        // container and pending messages, renders natively and schedules the
                        // native height check. It also reports render result 1 and clears the
                        // loader.
                        override fun onLoadFailed(throwable: Throwable) {
                            DriverLogger.getInstance()
                                .logAndTrack("老版本 OrderShowViewV2 render xml view failed : $throwable")
                            // Stamped before rendering so logCardHeight can report how long after
                            // the callback the card still had zero height.
                            loadStartTime = System.currentTimeMillis()
                            cardInfoContainer.removeAllViews()
                            removeAllMessages()
                            bindNativeView()
                            handler.sendEmptyMessageDelayed(NATIVE_MSG_WHAT,CHECK_MS)
                            AnalysisReporter3.getInstance().trackRenderResult(order.mOid, containerType.type, 1);
                            context?.let { XCardViewManager.getInstance(it).clearLoader() }
                        }

                        // Replaces the container content with the rendered view, records
                        // renderType 0, cancels the timeout and schedules the XML height check
                        // after CHECK_MS; it reports render result 0.
                        override fun onLoaded(view: View) {
                            DriverLogger.getInstance()
                                .logFile("老版本 OrderShowViewV2 render xml view success")
                            loadStartTime = System.currentTimeMillis()
                            cardInfoContainer.removeAllViews()

                            cardInfoContainer.addView(view)

                            renderType = 0;

                            // Cancels the TIMEOUT posted at the start of bindData, so the timeout
                            // report only fires when no callback arrives within CHECK_MS.
                            removeAllMessages()
                            handler.sendEmptyMessageDelayed(XML_MSG_WHAT,CHECK_MS)
                            AnalysisReporter3.getInstance().trackRenderResult(order.mOid, containerType.type, 0);
                        }
                    }, false, false,path
                    )
                } catch (e: Exception) {

                    // Only synchronous failures from setting up or calling renderJson land here;
                    // they are reported and the card is closed instead of falling back to native.
                    OmegaEventReporter.reportHummerNativeDataEx(order.mOid,3,"返回给XML的数据有问题 本地渲染异常： $e ")
                    presenter?.onClose()
                    closeOrderView(BroadOrderState.Close(), null)
                }
            }

            // Button styling runs right after the render call returns, without waiting for the XML
            // callbacks. Empty color strings are skipped by ifEmpty, and non-empty ones go to
            // Color.parseColor.
            val button = striveOrderButton
            val striveOrder = order.strive_order
            striveOrder?.bgColor?.ifEmpty { null }?.let {
                button.setBackgroundNormalColor(Color.parseColor(it))
            }
            striveOrder?.bgPressedColor?.ifEmpty { null }?.let {
                button.setBackgroundPressedColor(Color.parseColor(it))
            }
            striveOrder?.fontColor?.ifEmpty { null }?.let {
                button.setTextColor(Color.parseColor(it))
            }
            // Here an empty or missing title always falls back to the receive string, while
            // setGrabCountBtnText picks between receive and grab.
            var title = striveOrder?.title?.ifEmpty { null }
                ?: button.context.getString(R.string.main_control_panel_receive)
            button.setTitle(title)
            button.refresh()

            // 议价信息
            if (BargainChecker.hasBargainInfo(order.bargainInfo) && SerialOrderManager.instance.isFlexSerialShow()) {
                // Bargain options appear only when the order carries bargain info and the flex
                // serial display is on; otherwise the whole section is GONE.
                cpsBargainContainer?.visibility = View.VISIBLE
                order.bargainInfo?.let { setupBargain(it) }
            }else{
                cpsBargainContainer?.visibility = View.GONE
            }
            // 拒单按钮
            refuseOrder.setOnClickListener {
                // Replaces the fallback reject handler from bindStriveClick: it tracks the reject,
                // lets the presenter handle the close, then runs the height check.
                BroadOrderTracker.trackBroadcastRejectClick(order.mOid)
                presenter?.onCloseButtonClick()
                logCardHeight("拒单 closeButtonClick");
            }
            // The default reject text from the layout stays when the order gives no title or an
            // empty one.
            order.reject_order?.title?.ifEmpty { null }?.let {
                refuseOrderText.text = it
            }
        }
    }

    /**
     * 原生卡片渲染，也用作XML渲染失败时的降级方案
     */
    private fun bindNativeView() {
        // Builds the native card from a fresh inflate and appends it to cardInfoContainer, which
        // callers clear first. Any exception, including a NullPointerException from the order!!
        // reads on a null order, is reported and closes the card.
        try {
            renderType =1;
            OmegaEventReporter.reportSerialOrderNativeRender(order?.mOid, hasFloatPermission);
            DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewV2 bindDataToNativeView");
            // Inflated with the application context and no parent; it is only attached at the end,
            // after every field is bound.
            val defaultView = LayoutInflater.from(DriverApplication.getInstance().applicationContext)
                .inflate(R.layout.broadorder_ordershow_info_card_v2_default, null)

            val warning = defaultView.findViewById<View>(R.id.warning)
            val warningText = defaultView.findViewById<TextView>(R.id.warning_text)
            val warningIcon = defaultView.findViewById<ImageView>(R.id.warning_icon)
            val passengerInfoContainer = defaultView.findViewById<View>(R.id.pax_info_container)
            val rate = defaultView.findViewById<TextView>(R.id.rate)
            val starIcon = defaultView.findViewById<ImageView>(R.id.star_icon)
            val ratingFrequencyPadding = defaultView.findViewById<View>(R.id.rating_frequency_padding)
            val frequency = defaultView.findViewById<TextView>(R.id.frequency)
            val passengerInfoDivider = defaultView.findViewById<View>(R.id.pax_info_inner_divider)
            val orderType = defaultView.findViewById<TextView>(R.id.order_type)
            val payTypeContainer = defaultView.findViewById<LinearLayout>(R.id.pay_type_container)
            val paymentIcon = defaultView.findViewById<ImageView>(R.id.pay_type_icon)
            val payType = defaultView.findViewById<TextView>(R.id.pay_type_text)
            val edaNum = defaultView.findViewById<TextView>(R.id.eda_num)
            val edaUnit = defaultView.findViewById<TextView>(R.id.eda_unit)
            val etaNum = defaultView.findViewById<TextView>(R.id.eta_num)
            val etaUnit = defaultView.findViewById<TextView>(R.id.eta_unit)
            val extraInfoContainer = defaultView.findViewById<LinearLayout>(R.id.extra_info_container)
            val javisInfoView = defaultView.findViewById<JavisInfoView>(R.id.javis_info_view)


            // 绑定Warning
            val tipsPanel = order!!.tips_panel
            val tipsPanelTitle = tipsPanel?.title
            // The warning strip shows only for a non-empty panel title; background and text colors
            // are applied only when their strings are non-empty.
            if (tipsPanel != null && tipsPanelTitle != null && tipsPanelTitle.isNotEmpty()) {
                warning.setVisible(true)
                warning.setBackgroundResource(R.drawable.boardorder_ordershow_close_distnation_au)
                if (!TextUtils.isEmpty(tipsPanel.bgColor)) {
                    // The drawable resource is set first so that warning.background is the
                    // GradientDrawable whose color is then changed.
                    AssitHookUtil.setColor(warning.background as GradientDrawable, Color.parseColor(tipsPanel.bgColor))
                }

                ImageLoader.loadImage(getContext(), warningIcon, tipsPanel.iconUrl)
                warningText.text = tipsPanelTitle

                if (!TextUtils.isEmpty(tipsPanel.fontColor)) {
                    warningText.setTextColor(Color.parseColor(tipsPanel.fontColor))
                }
            } else {
                warning.setVisible(false)
            }

            // 绑定passenger信息
            val passengerInfo = order!!.order_detail?.passengerInfo
            // order_detail is dereferenced without a null check here, so a missing detail throws
            // and ends in the catch below.
            val productInfo = order!!.order_detail.productInfo
            // The passenger section hides only when both parts are missing; with either one
            // present it shows and binds each sub-view separately.
            if (passengerInfo == null && productInfo == null) {
                passengerInfoContainer.visibility = View.GONE
            } else {
                passengerInfoContainer.visibility = View.VISIBLE
                // passenger信息分割线
                if (passengerInfo != null && productInfo != null) {
                    // The inner divider needs both passenger and product info, e.g. passenger only
                    // gives no divider.
                    passengerInfoDivider.visibility = View.VISIBLE
                } else {
                    passengerInfoDivider.visibility = View.GONE
                }

                // Rating和Frequency分割线
                if (!TextUtils.isEmpty(passengerInfo?.starLevel) && !TextUtils.isEmpty(
                        passengerInfo?.travelFrequency
                    )
                ) {
                    ratingFrequencyPadding.visibility = View.VISIBLE
                } else {
                    ratingFrequencyPadding.visibility = View.GONE
                }


                // Rating text and star icon are shown or hidden together, based only on starLevel.
                if (TextUtils.isEmpty(passengerInfo?.starLevel)) {
                    rate.visibility = View.GONE
                    starIcon.visibility = View.GONE
                } else {
                    rate.visibility = View.VISIBLE
                    rate.text = passengerInfo?.starLevel
                    starIcon.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(passengerInfo?.travelFrequency)) {
                    frequency.visibility = View.GONE
                } else {
                    frequency.visibility = View.VISIBLE
                    frequency.text = passengerInfo?.travelFrequency
                }

                val paymentView = passengerInfo?.paymentView
                val paymentTitle = paymentView?.title
                // The payment row needs a non-empty title; its font color is optional and skipped
                // when empty.
                if (paymentView != null && paymentTitle != null && paymentTitle.isNotEmpty()) {
                    payTypeContainer.visibility = View.VISIBLE
                    payType.text = paymentTitle
                    paymentView.fontColor?.ifEmpty { null }?.let {
                        payType.setTextColor(Color.parseColor(it))
                    }
                    ImageLoader.loadImage(context, paymentIcon, paymentView.iconUrl)
                } else {
                    payTypeContainer.visibility = View.GONE
                }

                if (TextUtils.isEmpty(productInfo?.title)) {
                    orderType.visibility = View.GONE
                } else {
                    orderType.visibility = View.VISIBLE
                    orderType.text = productInfo?.title
                }
            }

            // 绑定javis信息
            val cpfAuth = passengerInfo?.cpfAuth?.title
            // This binding runs even when the passenger section above is hidden; the view shows if
            // either title is non-empty.
            val creditCard = passengerInfo?.creditCard?.title
            if (cpfAuth.isNullOrEmpty() && creditCard.isNullOrEmpty()) {
                javisInfoView.visibility = View.GONE
            } else {
                javisInfoView.visibility = View.VISIBLE
                javisInfoView.setInfo(cpfAuth, creditCard)
            }

            // 绑定ETA EDA
            val edaDestinationInfo = order!!.destinationLocation
            val edaOriginInfo = order!!.pickupLocation
            // Destination text is always assigned, even if null, while the pickup pair shows only
            // when both parts are non-empty.
            edaNum.text = edaDestinationInfo?.first
            edaUnit.text = edaDestinationInfo?.second
            if (!TextUtils.isEmpty(edaOriginInfo?.first) && !TextUtils.isEmpty(edaOriginInfo?.second)) {
                etaNum.visibility = View.VISIBLE
                etaNum.text = edaOriginInfo?.first
                etaUnit.visibility = View.VISIBLE
                etaUnit.text = edaOriginInfo?.second
            } else {
                etaNum.visibility = View.GONE
                etaUnit.visibility = View.GONE
            }

            // 绑定额外信息
            bindExtraInfo(extraInfoContainer)

            // Added only after all binding succeeds, so an exception above leaves the container
            // without this view.
            cardInfoContainer.addView(defaultView)
            DriverLogger.getInstance().logAndTrack("老版本 OrderShowViewV2 Native View 渲染完成：oid : ${order?.mOid}")
        } catch (e: Exception) {
            // The same report and close as the XML setup failure in bindData, so both paths end
            // with the card closed.
            OmegaEventReporter.reportHummerNativeDataEx(order?.mOid,3,"返回给XML的数据有问题 本地渲染异常： $e ")
            presenter?.onClose()
            closeOrderView(BroadOrderState.Close(), null)
        }
    }

    /**
     * 绑定extraInfo数据
     */
    private fun bindExtraInfo(extraInfoContainer: LinearLayout) {
        // Hides the container when there are neither reward items nor short tips; otherwise it
        // rebuilds its children from scratch.
        if (FragmentUtils.isEmptyValue(order!!.order_detail.rewardInfo) && TextUtils.isEmpty(
                order!!.order_detail.shortTips
            )
        ) {
            extraInfoContainer.visibility = View.GONE
            return
        }

        extraInfoContainer.visibility = View.VISIBLE
        extraInfoContainer.removeAllViews()

        // Short tips take priority: when present, they are the only extra row and reward items are
        // ignored.
        if (!TextUtils.isEmpty(order!!.order_detail.shortTips)) {
            val info = ExtraInfoView(extraInfoContainer.context)
            val extraInfoViewLp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            info.setInfo("", order!!.order_detail.shortTips!!.removeBraces())
            extraInfoContainer.addView(info, extraInfoViewLp)
        } else {
            // Reward items with empty titles are skipped; each added row after the first gets a 10
            // dp top margin.
            for (rewardInfo in order!!.order_detail.rewardInfo!!) {
                if (TextUtils.isEmpty(rewardInfo.title)) {
                    continue
                }
                val info = ExtraInfoView(extraInfoContainer.context)
                val extraInfoViewLp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                if (extraInfoContainer.childCount != 0) {
                    extraInfoViewLp.topMargin = ScreenUtils.dpToPx(10f)
                }
                info.setInfo(rewardInfo.iconUrl!!, rewardInfo.title!!)
                extraInfoContainer.addView(info, extraInfoViewLp)
                // At most two reward rows are shown; e.g. four items with titles add only the
                // first two.
                if (extraInfoContainer.childCount >= 2) {
                    break
                }
            }
        }
    }

    /**
     * 设置议价数据
     */
    private fun setupBargain(bargainInfo: BargainInfo) {
        // The divide title is set and old options removed before the empty check, so an empty
        // option list leaves a titled but empty row.
        bargainDivideTitle?.text = bargainInfo.divideTitle
        bargainOptions?.removeAllViews()
        val context = context ?: return
        val options = bargainInfo.options
        val size = options?.size ?: 0
        // Zero or null options means nothing to lay out and no card_show report.
        if (size <= 0) {
            return
        }

        // Every option gets the same column width, computed from the option count, and the count
        // and width are reported once per setup.
        val width = ColumnWidthHelper.columnWidth(size)

        AnalysisReporter2.getInstance().report(true, true, null, "card_show", ExtraParams2(size.toString(), width.toString()))

        options?.forEach { option ->
            val button = BargainGlobalButton(context)
            val lp = LinearLayout.LayoutParams(button.dpToPxInt(width), button.dpToPx(40f))
            // Margins are chosen from the current child count: with 3 options, the first gets 16
            // dp start, the others 10 dp, and the third (count 2 == size − 1) also gets 16 dp end.
            // A single option gets 16 dp on both sides.
            lp.marginStart = if (bargainOptions?.childCount == 0) {
                ScreenUtils.dpToPx(16f)
            } else {
                ScreenUtils.dpToPx(10f)
            }
            // 最后一个选项加右边距
            if (bargainOptions?.childCount == options.size - 1) {
                lp.marginEnd = ScreenUtils.dpToPx(16f)
            }
            button.layoutParams = lp
            button.text = option.priceDisplay
            // Options without a bargainId ignore clicks; otherwise the presenter grabs with that
            // id and the click is tracked, with −1 for any value that is unavailable.
            button.setOnClickListener {
                option.bargainId?.let {
                    presenter?.grabOrder(it)
                    AnalyticsEvents.trackBroadcastButton(
                        order?.mOid,
                        5,
                        order?.getClaimPeriod()?.toLong() ?: -1L,
                        order?.waitTime ?: -1,
                        presenter?.countdownSeconds ?: -1L,

                    )
                }
            }
            bargainOptions?.addView(button)
        }
    }

    /**
     * Teardown order matters: the detach is tracked with the final renderType before the presenter
     * is released, and the duration report runs while order is still set. Pending height checks
     * are then dropped, and the presenter is cleared last so later calls become no-ops.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AnalysisReporter3.getInstance().trackCardDetached(order?.mOid, containerType.type, renderType);
        // 释放presenter
        presenter?.release()
        reportViewDuration()
        removeAllMessages()
        DriverLogger.getInstance()
            .logFile("老版本 OrderShowViewV2 onDetachedFromWindow ${this.hashCode()}")
        // nullify presenter
        presenter = null
    }

    fun reportViewDuration() {
        if (statsReported) {
            return
        }
        val currentMillis = TimeUtils.getCurrentTimeMicros()
        // createTime and the current time are in microseconds, so dividing by 1000 gives millis;
        // e.g. a difference of 2,500,000 µs is reported as "2500".
        val durationMillis = (currentMillis - createTime) / 1000
        BroadOrderTracker.trackBroadcastPageShow(durationMillis.toString(), this.order?.mOid ?: "")
        statsReported = true
    }

    override fun isViewAttached(): Boolean {
        return isAttachedToWindow
    }

    override fun getView(): View {
        return this
    }

    /**
     * Only an attached view notifies the callback, after dropping pending checks so none fires
     * after the close.
     */
    override fun closeOrderView(state: BroadOrderState?, bundle: Bundle?) {
        if (isViewAttached()) {
            removeAllMessages()
            DriverLogger.getInstance().logFile("老版本 OrderShowViewV2 closeOrderView ")
            callback.onClose(state, bundle)
        } else {
            // While detached, only the flag is kept; the state and bundle passed here are not
            // stored.
            pendingClose = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (pendingClose) {
            (pendingClose) = false
            // The deferred close is replayed with a fresh Close state and a null bundle, not the
            // original arguments, and the flag is cleared first so it runs once.
            closeOrderView(BroadOrderState.Close(), null)
        }
    }

    /**
     * 移除Handler消息
     */
    fun removeAllMessages(){
        // Called before each new render, on close and on detach, so that at most the latest check
        // message is pending and none outlives the card.
        handler.removeMessages(XML_MSG_WHAT);
        handler.removeMessages(NATIVE_MSG_WHAT);
        handler.removeMessages(TIMEOUT_MSG_WHAT);
        handler.removeCallbacksAndMessages(null);
    }
}
