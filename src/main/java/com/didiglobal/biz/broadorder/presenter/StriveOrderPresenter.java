/*
 * Drives the broadcast-order card from the moment an order arrives until it is won, lost, ignored
 * or expires. onOrderReceived wraps each new order in an OrderGrabModel session with a countdown
 * and shows it, and routes cancel, taken and result messages for that order. A driver's tap,
 * through strive, sends the grab request; grabCallback then either finishes the outcome or starts
 * polling through retryStriveTask and striveCallback. All paths share currentSession, currentOrder
 * and the orderHandled flag, so a second response for the same order is ignored. onCreate must
 * install the click listener first, and subclasses supply the UI through the abstract hooks.
 */
package com.didiglobal.biz.broadorder.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.model.OrderStrived;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didichuxing.driver.broadorder.orderpage.cache.OrderCountdownListener;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.helper.SecurityReporter;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.LoadingManager;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.PlayCallback;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.api.voiceAssistant.IVoiceAssistantComponent;
import com.didiglobal.api.voiceAssistant.VoiceAssistantManager;
import com.didiglobal.biz.broadorder.BroadOrderManager;
import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.biz.broadorder.push.BroadOrderUtil;
import com.didiglobal.biz.broadorder.push.OrderRequest;
import com.didiglobal.biz.broadorder.vm.StriveOrderButtonType;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.analysis.AnalysisReporter2;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.OmegaTracker;
import com.didiglobal.driver.order.broad.BroadOrderConfig;
import com.didiglobal.driver.order.broad.model.BaseBroadOrder;
import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.StatsProxy;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.RateLimitHelper;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Base presenter for a broadcast-order view; the concrete subclass supplies the screens, speech
 * and tracking hooks declared abstract at the end.
 */
public abstract class StriveOrderPresenter<V extends BroadOrderView> extends PresenterGroup<V>
        implements StriveOrderCallback {

    //是否已经处理过抢单响应 保证只处理一次
    private volatile boolean orderHandled = false;
    /**
     * Created lazily by startRefreshTimer and reused for every session, removed again in
     * onDestroy.
     */
    private BackgroundCheckTask refreshTask;
    /**
     * Assigned together with currentSession in switchSession, always as currentSession.getOrder(),
     * so the two describe the same order.
     */
    protected BroadOrder currentOrder = null;
    protected OrderGrabModel currentSession = null;
    /**
     * Set when the first grab response is WAIT; canRetry measures the polling window from this
     * moment.
     */
    private long lastStriveTime;
    /**
     * Incremented by every scheduleRetry call, whether the retry is immediate or delayed; canRetry
     * compares it with BaseBroadOrder.maxRetryCount.
     */
    private int retryCount = 0;
    /**
     * Mirror of the countdown for getRemainingSeconds; set from the listener's ticks and reset to
     * 0 when the countdown starts or finishes.
     */
    protected long remainingSeconds;
    /**
     * Recorded by resolveButtonType on each strive and read by cancelFreeBargain when the grab
     * response arrives.
     */
    private StriveOrderButtonType buttonType = StriveOrderButtonType.UNSET;

    /**
     * Passed to every new OrderGrabModel in handleNewOrder and re-registered on an adopted model
     * in ensureSession, so the active session reports its countdown here.
     */
    private OrderCountdownListener countdownListener = new OrderCountdownListener() {
        @Override
        public void onStartDelayed(long initialTick) {
            // Every callback bails out when the presenter group is detached, because they all
            // touch the view.
            if (!isGroupAttached()) {
                return;
            }
            remainingSeconds = initialTick;
            // Before grabbing opens, the initial tick is shown as the count on the grab button.
            view.setGrabCount((int) initialTick);
        }

        @Override
        public void onStart() {
            if (!isGroupAttached()) {
                return;
            }
            remainingSeconds = 0;
            // setLoading passes its flag straight to setGrabEnabled, so this enables the grab
            // button when the countdown starts.
            setLoading(true);
        }

        @Override
        public void onTick(long tick) {
            if (!isGroupAttached()) {
                return;
            }

            // Ticks are only shown while grabbing is not enabled; for example tick 3 passes 3 to
            // setGrabTextColor and is stored in remainingSeconds.
            if (!view.isGrabEnabled()) {
                remainingSeconds = tick;
                view.setGrabTextColor((int) tick);
            }
        }

        @Override
        public void onFinish() {
            // The voice scene is switched before the attach check, so it happens even when the
            // view is gone.
            if (isVoiceEnabled()) {
                // 倒计时结束，切换语音助手场景
                VoiceAssistantManager.getInstance()
                        .setScene(IVoiceAssistantComponent.VoiceAssistantScene.SCENE_COUNT_DOWN_TO_END);
                VoiceAssistantManager.getInstance()
                        .applyScene();
            }
            if (!isGroupAttached()) {
                return;
            }

            // Disables the grab button now that time is up.
            remainingSeconds = 0;
            setLoading(false);

            if (currentSession == null) {
                return;
            }

            // A strive in flight or an already closed session means the response path owns the
            // outcome, so expiry does nothing more.
            if (currentSession.isStriving() || currentSession.isClosed()) {
                return;
            }

            DriverLogger.getInstance()
                    .logFile(AppInfoUtil.getLogPrefix(""));

            // The button event is tracked only when order and timing data exist; 2 marks the
            // expiry case and the duration comes from the session's timeInfo.
            if (currentSession != null && currentSession.getOrder() != null && currentSession.timeInfo != null) {
                AnalyticsEvents.trackBroadcastButton(currentSession.getOrder().mOid, 2,
                        currentSession.timeInfo.getDuration(), currentOrder.getWaitTime(), 0L);
            }

            // An order that ran out unanswered is recorded as missed, the refusal page is shown,
            // the card is dismissed and the manager forgets the order.
            AnalysisManager.getInstance().trackOrderMissed(currentSession.getOrder().mOid, "", 3);
            notifyGoAppointRefusePage(true);
            dismissOrder();
            BroadOrderManager.getInstance().clearCurrentOrder();
        }
    };

    /**
     * Installed on the grab button in onCreate and removed in onDestroy; a tap ends the voice
     * scene and then runs onStriveClicked with cause 1.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DriverLogger.getInstance()
                    .logFile(AppInfoUtil.getLogPrefix(""));
            if (isVoiceEnabled()) {
                //激活听单语音模块，行程结束
                VoiceAssistantManager.getInstance()
                        .setScene(IVoiceAssistantComponent.VoiceAssistantScene.SCENE_OTHER_TO_END);
                VoiceAssistantManager.getInstance()
                        .applyScene();
            }
            onStriveClicked(1);
        }
    };
    //抢单回调处理
    private ResponseListener<String> striveCallback = new ResponseListener<String>() {
        // Handles failure of a status poll sent by retryStriveTask; a poll for an order that is no
        // longer current or already handled stops further polling.
        @Override
        public void onError(String orderId, NBaseResponse response) {
            String logPrefix = AppInfoUtil.getLogPrefix("");
            DriverLogger.getInstance()
                    .logFile(logPrefix + response.getErrno());
            AnalyticsEvents.trackStriveOrderFail(3);

            if (!isOrderValid(orderId)) {
                cancelRetry();
                return;
            }

            // While retries remain the next poll is posted at once; otherwise the button is
            // restored and the failure shown with the HTTP status when there is a response.
            if (canRetry()) {
                scheduleRetry(0);
            } else {
                view.showGrabButton();
                StriveOrderResult result = createFailureResult();
                if (response != null) {
                    result.setHttpStatus(response.getHttpStatus());
                }
                showStriveFailure(result);
            }
        }

        // Handles a status poll reply; the session is released before the reply is parsed, and an
        // unparseable reply just restores the grab button.
        @Override
        public void onSuccess(String orderId, String response) {
            if (!isOrderValid(orderId)) {
                cancelRetry();
                return;
            }

            if (currentSession != null) {
                currentSession.release();
            }

            StriveOrderResult result = BroadOrderUtil.parseStriveResult(response);
            if (result == null) {
                view.showGrabButton();
                return;
            }

            // A result without an order id takes the id of the request, so finishStrive can match
            // it against the current session.
            if (TextUtil.isBlank(result.getOrderID())) {
                result.setOrderID(orderId);
            }
            StriveOrderResult.StriveOrderResultCode resultCode = result.getStriveOrderResultCode();
            // Final codes go to handleStriveResult; WAIT keeps polling at a one-second pace
            // through retryStrive; any other code, such as LATE_MISS, leaves the state as it is.
            if (resultCode == StriveOrderResult.StriveOrderResultCode.SUCCESS
                    || resultCode == StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER
                    || resultCode == StriveOrderResult.StriveOrderResultCode.OTHER
                    || resultCode == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL) {
                view.showGrabButton();
                DriverLogger.getInstance()
                        .logFile(AppInfoUtil.getLogPrefix(""));
                handleStriveResult("", result);
            } else if (resultCode == StriveOrderResult.StriveOrderResultCode.WAIT) {
                retryStrive();
            }
        }
    };
    /**
     * Posted by scheduleRetry and removed by cancelRetry; each run asks the server for the status
     * of the current order, identified by order id and push token, with striveCallback as the
     * listener.
     */
    private Runnable retryStriveTask = new Runnable() {
        @Override
        public void run() {
            if (currentSession == null) {
                return;
            }
            BroadOrder order = currentSession.getOrder();
            if (order != null) {
                AnalyticsEvents.trackStriveOrderFail(2);
                new OrderRequest().queryStriveStatus(striveCallback, order.mOid, order.mPushToken);
            }
        }
    };
    /**
     * Handles the reply to the first grab request sent by strive; the free-bargain loading is
     * cancelled first, even when the view is detached.
     */
    private ResponseListener<String> grabCallback = new ResponseListener<String>() {
        @Override
        public void onSuccess(String orderId, String response) {
            cancelFreeBargain();
            if (!isGroupAttached()) {
                return;
            }
            view.showGrabButton();
            // While the session is still striving the order card is shown again before the reply
            // is examined.
            if (currentSession != null && currentSession.isStriving()) {
                view.showBroadOrder(currentOrder);
            }
            if (!isOrderValid(orderId)) {
                return;
            }
            if (currentSession != null) {
                currentSession.release();
            }
            StriveOrderResult result = BroadOrderUtil.parseStriveResult(response);
            if (result == null) {
                return;
            }
            if (TextUtil.isBlank(result.getOrderID())) {
                result.setOrderID(orderId);
            }

            StriveOrderResult.StriveOrderResultCode resultCode = result.getStriveOrderResultCode();
            if (resultCode == StriveOrderResult.StriveOrderResultCode.SUCCESS
                    || resultCode == StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER
                    || resultCode == StriveOrderResult.StriveOrderResultCode.OTHER
                    || resultCode == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL) {
                if (view != null) {
                    view.hideGrabButton();
                }
                String logPrefix = AppInfoUtil.getLogPrefix("");
                DriverLogger.getInstance()
                        .logFile(logPrefix + resultCode.name());
                handleStriveResult("", result);
            } else if (resultCode == StriveOrderResult.StriveOrderResultCode.WAIT) {
                if (view != null) {
                    view.hideGrabButton();
                }
                lastStriveTime = TimeUtils.getCurrentTimeMicros();
                scheduleRetry(BaseBroadOrder.claimTimeoutMillis);
                onStriveStart(currentOrder);
            } else if (resultCode == StriveOrderResult.StriveOrderResultCode.INVALID_PARAMS) {
                if (currentSession != null) {
                    currentSession.stopCountdown();
                }
                setLoading(true);
                showStriveResultToast(result);
            }
        }

        // Handles failure of the first grab request by showing the card again and then, for the
        // current order only, ending the strive locally.
        @Override
        public void onError(String orderId, NBaseResponse response) {
            cancelFreeBargain();
            String logPrefix = AppInfoUtil.getLogPrefix("");
            DriverLogger.getInstance()
                    .logFile(logPrefix + response.getErrno());
            AnalyticsEvents.trackStriveOrderFail(1);
            if (!isGroupAttached()) {
                return;
            }
            view.showBroadOrder(currentOrder);
            view.showGrabButton();
            if (!isOrderValid(orderId)) {
                return;
            }

            if (currentSession != null) {
                currentSession.stopCountdown();
                currentSession.release();

                // A completed session is reset and finished with the refusal page and dismissal.
                if (currentSession.isCompleted()) {
                    currentSession.reset();
                    finishOrderSession(true);
                }
            }
            //播报抢单失败的TTS
            speakResult(createFailureResult());

            setLoading(true);

            // A rate-limit error gets the retry hint; otherwise an order with mIsZhipaiOrder equal
            // to 1 gets the accept-failure text instead of the grab-failure text.
            int failureResId = R.string.driver_sdk_grab_order_failure;
            if (RateLimitHelper.isLimitError(response)) {
                failureResId = R.string.driver_sdk_server_limit_tips_retry;
            } else if (currentOrder != null && currentOrder.mIsZhipaiOrder == 1) {
                failureResId = R.string.driver_sdk_accept_order_failure;
            }

            ToastUtils.showInfo(failureResId);
        }
    };

    public StriveOrderPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    /**
     * Value kept up to date by countdownListener; 0 once the countdown has started or finished.
     */
    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        //抢单的点击事件处理
        setClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the grab button's listener and drops a pending background check so it cannot
        // run for a destroyed presenter.
        setClickListener(null);
        if (refreshTask != null) {
            ThreadUtil.remove(refreshTask);
        }
    }

    /**
     * Entry point for pushed data; null is ignored, and types other than the four handled here are
     * ignored once ensureSession has run.
     */
    public void onOrderReceived(Object data) {
        if (data == null) {
            return;
        }

        boolean isBroadOrder = data instanceof BroadOrder;
        if (!isBroadOrder) {
            // Messages other than a new order need a session, so a model already held by
            // BroadOrderManager is adopted when this presenter has none.
            ensureSession();
        }

        if (isBroadOrder) {
            // Clears any strive result cached by handleSuccessResult for the previous order.
            BroadOrderCache.clear();
            handleNewOrder((BroadOrder) data);
        } else if (data instanceof OrderCancelled) {
            OrderCancelled cancelMsg = (OrderCancelled) data;
            String logPrefix = AppInfoUtil.getLogPrefix("");
            DriverLogger.getInstance()
                    .logFile(logPrefix + cancelMsg.mOrderId);
            // Cancel, taken and result messages are acted on only when BroadOrderManager holds
            // that order id.
            if (BroadOrderManager.getInstance().containsOrder(cancelMsg.mOrderId)) {
                handleOrderPushResult(cancelMsg);
            }
        } else if (data instanceof OrderStrived) {
            OrderStrived striveMsg = (OrderStrived) data;
            String logPrefix = AppInfoUtil.getLogPrefix("");
            DriverLogger.getInstance()
                    .logFile(logPrefix + striveMsg.mOrderId);
            if (BroadOrderManager.getInstance().containsOrder(striveMsg.mOrderId)) {
                handleOrderPushResult(striveMsg);
            }
        } else if (data instanceof StriveOrderResult) {
            StriveOrderResult result = (StriveOrderResult) data;
            String logPrefix = AppInfoUtil.getLogPrefix("");
            DriverLogger.getInstance()
                    .logFile(logPrefix + result.getOrderID());
            if (BroadOrderManager.getInstance().containsOrder(result.getOrderID())) {
                handleStriveResult("", result);
            }
        }
    }

    /**
     * BroadOrderManager decides through updateOrderModel whether the new model replaces the
     * current session; only then are the countdown started, the session switched and the order
     * shown, while onOrderUpdated runs in every case.
     */
    private void handleNewOrder(BroadOrder order) {

        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));
        OrderGrabModel orderModel = new OrderGrabModel(order, countdownListener);
        boolean changed = BroadOrderManager.getInstance().updateOrderModel(orderModel, currentSession);
        // The boolean argument defaults to false when the presenter has no arguments bundle.
        boolean fromPush = arguments != null ? arguments.getBoolean("", false) : false;
        AnalysisManager.getInstance().trackOrderReceived(order.mOid, 3);
        if (fromPush) {
            OmegaTracker.trackOrderBannerClick(order.mOid, order.mPushToken);
        }

        if (changed) {
            DriverLogger.getInstance()
                    .logFile2(AppInfoUtil.getLogPrefix(""));
            orderModel.startCountdown();
            switchSession(orderModel);

            if (isVoiceEnabled()) {
                showOrderView(order);
            }

            showNewOrder(order);
        }

        onOrderUpdated(order);
    }

    /**
     * Speech is played through the current session and is silently dropped when there is none.
     */
    protected void playSpeech(List<PlayData> data) {
        if (currentSession != null) {
            currentSession.playSpeech(data);
        }
    }

    protected void playSpeechWithPriority(List<PlayData> data, PlayCallback callback) {
        if (currentSession != null) {
            currentSession.playSpeech(data, callback);
        }
    }

    /**
     * Runs only when no session exists; an adopted model gets this presenter's countdown listener
     * and is attached before switching, and when the manager has no model nothing changes.
     */
    private void ensureSession() {
        if (currentSession == null) {
            DriverLogger.getInstance()
                    .logAndTrack("");
            OrderGrabModel orderModel
                    = BroadOrderManager.getInstance().getCurrentOrderModel();
            if (orderModel != null) {
                DriverLogger.getInstance()
                        .logAndTrack("");
                orderModel.setCountdownListener(countdownListener);
                orderModel.attach();
                switchSession(orderModel);
            } else {
                DriverLogger.getInstance()
                        .logAndTrack("");
            }
        }
    }

    /**
     * Both paths clear the manager's current order; with showAnimation the refusal page and
     * dismissal run first.
     */
    private void finishOrderSession(boolean showAnimation) {
        String logPrefix = AppInfoUtil.getLogPrefix("");
        DriverLogger.getInstance()
                .logFile(logPrefix + showAnimation);
        if (showAnimation) {
            notifyGoAppointRefusePage(true);
            dismissOrder();
        }

        BroadOrderManager.getInstance().clearCurrentOrder();
    }

    /**
     * Requires the view to be attached, as it is during onCreate and onDestroy.
     */
    private void setClickListener(View.OnClickListener l) {
        view.setGrabClickListener(l);
    }

    /**
     * The flag goes to setGrabEnabled unchanged: strive passes false while a request is in flight,
     * and the failure paths pass true to allow another tap.
     */
    protected void setLoading(boolean isLoading) {
        view.setGrabEnabled(isLoading);
    }

    /**
     * Only a non-null session, different from the current one and carrying an order, is taken;
     * orderHandled is reset before the busy check, so it is reset even when the switch is held
     * back.
     */
    private void switchSession(OrderGrabModel newSession) {
        if (newSession != null && newSession != currentSession && newSession.getOrder() != null) {
            orderHandled = false;
            // In this case currentSession stays on the old order and nothing is shown.
            if (view.isGrabEnabled()) {
                //如果当前在抢单状态，新订单先不显示
                String logPrefix = AppInfoUtil.getLogPrefix("");
                DriverLogger.getInstance()
                        .logAndTrack(logPrefix + currentOrder.mOid
                                + ""
                                + newSession.getOrder().mOid);
                return;
            }
            String logPrefix = AppInfoUtil.getLogPrefix("");
            DriverLogger.getInstance()
                    .logFile(logPrefix + newSession.getOrder().mOid);
            currentSession = newSession;
            currentOrder = currentSession.getOrder();

            view.showBroadOrder(currentOrder);

            // Each switch restarts the ten-second background check.
            startRefreshTimer();
            return;
        }
        DriverLogger.getInstance()
                .logAndTrack(AppInfoUtil.getLogPrefix(""));
    }

    /**
     * The request is always sent as a normal grab with price -1; the argument reaches the subclass
     * only as the dismissal cause.
     */
    protected void onStriveClicked(int bargainPrice) {
        dismissOrderUi();
        onStriveDismissed(bargainPrice);
    }

    /**
     * The driver closed the card: the close is tracked, the open session is marked cancelled and
     * reset, and the card dismissed.
     */
    public void onOrderIgnored() {
        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));
        if (currentSession != null) {
            BroadOrder order = currentSession.getOrder();
            AnalyticsEvents.trackCardListenClick(order.mReceiveLevel, order.mOid, "",
                    String.valueOf(order.mIsZhipaiOrder), "");
            AnalysisManager.getInstance().trackOrderClosed(order.mOid, 3);
        }
        markSessionCancelled();
        finishAndRelease();
    }

    /**
     * Restores the grab button, ends the voice scene, releases the session and clears the
     * manager's order; currentSession itself still points to the released model.
     */
    public void dismissOrder() {
        DriverLogger.getInstance()
                .logFile2(AppInfoUtil.getLogPrefix(""));
        view.showGrabButton();
        if (isVoiceEnabled()) {
            VoiceAssistantManager.getInstance().setScene(IVoiceAssistantComponent.VoiceAssistantScene.SCENE_OTHER_TO_END);
            VoiceAssistantManager.getInstance().applyScene();
        }
        if (currentSession != null) {
            currentSession.release();
        }
        BroadOrderManager.getInstance().clearCurrentOrder();
    }

    /**
     * An open session is marked cancelled and the manager cleared without the refusal page, then
     * the card is dismissed.
     */
    private void releaseSession() {
        if (currentSession != null && !currentSession.isClosed()) {
            currentSession.markCancelled();
            finishOrderSession(false);
        }

        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));

        dismissOrder();
    }

    /**
     * Only a StriveOrderResult flagged as a strive result is spoken, with high push-message
     * priority; the reason is preferred and the title used when the reason is empty, which is the
     * case for createFailureResult.
     */
    private void speakResult(NBaseResponse response) {
        if (response == null) {
            return;
        }
        if (response instanceof StriveOrderResult) {
            StriveOrderResult striveResult = (StriveOrderResult) response;
            if (striveResult.isStriveResult()) {
                if (currentSession != null) {
                    currentSession.release();
                }
                String reason = striveResult.getReason();
                TtsManager.speakWithPriority(TextUtils.isEmpty(reason) ? striveResult.getTitle()
                        : reason, Priority.PUSH_MSG_HP);
            }
        }
    }

    /**
     * A callback counts only when it has an id, the manager still holds a model, the id matches
     * currentOrder ignoring case, and the order is not yet handled; a reply for "A" while "B" is
     * shown returns false.
     */
    private boolean isOrderValid(String orderId) {
        if (TextUtil.isBlank(orderId)) {
            return false;
        }

        if (BroadOrderManager.getInstance().getCurrentOrderModel() == null) {
            return false;
        }

        if (currentOrder == null || !orderId.equalsIgnoreCase(currentOrder.mOid)) {
            return false;
        }

        return !orderHandled;
    }

    /**
     * Builds a local failure with code OTHER and the strive flag set, so speakResult reads its
     * title aloud.
     */
    private StriveOrderResult createFailureResult() {
        Context context = DriverApplication.getInstance();
        String title = context.getString(R.string.driver_sdk_grab_order_failure);
        if (currentOrder != null && currentOrder.mIsZhipaiOrder == 1) {
            title = context.getString(R.string.driver_sdk_accept_order_failure);
        }
        StriveOrderResult result = new StriveOrderResult();
        result.setTitle(title);
        result.setStriveResult(true);
        result.setStriveOrderResultCode(StriveOrderResult.StriveOrderResultCode.OTHER);
        return result;
    }

    /**
     * Called on a WAIT poll reply: polls again after one second, or gives up with a failure and
     * re-enables grabbing.
     */
    private void retryStrive() {
        if (canRetry()) {
            scheduleRetry(1000);
        } else {
            view.showGrabButton();
            showStriveFailure(createFailureResult());
            setLoading(true);
        }
    }

    /**
     * Retrying is allowed while inside the window of claim plus response timeout after
     * lastStriveTime, or while retryCount has not passed maxRetryCount; with the window over and a
     * maximum of 2, checks at counts 0, 1 and 2 pass, so three more polls are scheduled.
     */
    private boolean canRetry() {
        long currentTime = TimeUtils.getCurrentTimeMicros();
        return currentTime < lastStriveTime
                + BaseBroadOrder.claimTimeoutMillis
                + BaseBroadOrder.responseTimeoutMillis || retryCount <= BaseBroadOrder.maxRetryCount;
    }

    /**
     * Same local ending as grabCallback.onError, but the toast stays longer; used by the polling
     * failure paths and the callback methods.
     */
    private void showStriveFailure(NBaseResponse response) {
        view.showGrabButton();
        DriverLogger.getInstance()
                .logAndTrack(AppInfoUtil.getLogPrefix(""));
        if (currentSession != null) {
            currentSession.stopCountdown();
            currentSession.release();

            if (currentSession.isCompleted()) {
                DriverLogger.getInstance()
                        .logAndTrack(AppInfoUtil.getLogPrefix(""));
                currentSession.reset();
                finishOrderSession(true);
            }
        }

        speakResult(response);

        setLoading(true);

        int failureResId = R.string.driver_sdk_grab_order_failure;
        // Same text choice as in grabCallback.onError: rate-limit hint first, then the
        // accept-failure text for an order with mIsZhipaiOrder equal to 1.
        if (RateLimitHelper.isLimitError(response)) {
            failureResId = R.string.driver_sdk_server_limit_tips_retry;
        } else if (currentOrder != null && currentOrder.mIsZhipaiOrder == 1) {
            failureResId = R.string.driver_sdk_accept_order_failure;
        }
        ToastUtils.showInfoLong(failureResId);
    }

    /**
     * Polling is cancelled before the handled check, so a duplicate success still stops retries
     * without being processed twice.
     */
    private void handleStriveSuccess(StriveOrderResult result) {
        if (result == null || currentSession == null || currentSession.getOrder() == null) {
            return;
        }
        cancelRetry();
        if (orderHandled) {
            return;
        }
        orderHandled = true;
        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));
        BroadOrderConfig.getInstance()
                .markStriveOrderSuccess();

        // The order is taken before releaseSession so it can still be reported and passed to
        // onStriveSuccess.
        BroadOrder myOrder = currentSession.getOrder();
        releaseSession();

        currentSession.stopCountdown();
        SecurityReporter.reportSecurity("", myOrder.mOid);

        onStriveSuccess(result, myOrder);

        if (myOrder != null) {
            AnalyticsEvents.trackCardListenSuccess(myOrder.mReceiveLevel, myOrder.mOid, "",
                    String.valueOf(myOrder.mIsZhipaiOrder));
        }
    }

    /**
     * Each call counts as one retry for canRetry; a delay of zero or less posts the poll at once.
     */
    private void scheduleRetry(long delay) {
        retryCount++;
        if (delay <= 0) {
            ThreadUtil.post(retryStriveTask);
        } else {
            ThreadUtil.postDelayed(retryStriveTask, delay);
        }
    }

    private void cancelRetry() {
        ThreadUtil.remove(retryStriveTask);
    }

    /**
     * Removing the posted task before posting again keeps at most one check pending, due ten
     * seconds after the latest switch.
     */
    private void startRefreshTimer() {
        if (refreshTask == null) {
            refreshTask = new BackgroundCheckTask(this);
        } else {
            ThreadUtil.remove(refreshTask);
        }
        ThreadUtil.postDelayed(refreshTask, 10 * 1000);
    }

    private void markSessionCancelled() {
        if (currentSession != null && !currentSession.isClosed()) {
            currentSession.setCancelled(true);
        }
    }

    private void finishAndRelease() {
        if (currentSession != null && !currentSession.isClosed()) {
            currentSession.reset();
        }
        dismissOrder();
    }

    /**
     * Sends a normal grab: price -1 and no extra parameters give the NORMAL button type.
     */
    private void dismissOrderUi() {
        strive(-1, null);
    }

    /**
     * A price without extra parameters is tracked as FIXED_BARGAIN.
     */
    public void strivePrompt(int bargainPrice) {
        strive(bargainPrice, null);
    }

    /**
     * Any non-null extra parameters make the strive a FREE_BARGAIN, whose loading
     * cancelFreeBargain later closes.
     */
    public void striveWithMessage(String extraParams) {
        strive(-1, extraParams);
    }

    /**
     * Needs a session that is grabbable and not closed; otherwise the refusal is tracked and no
     * request is sent.
     */
    public void strive(int bargainPrice, String extraParams) {
        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));

        if (currentSession == null) {
            DriverLogger.getInstance()
                    .logAndTrack(AppInfoUtil.getLogPrefix(""));
            return;
        }
        if (!currentSession.isGrabbable() || currentSession.isClosed()) {
            DriverLogger.getInstance()
                    .logAndTrack(AppInfoUtil.getLogPrefix(""));
            String sessionPushToken
                    = StatsProxy.getInstance().getSize() != 0 || currentSession.isGrabbable()
                    ? ""
                    : "";
            AnalysisManager.getInstance().trackGrabRejected(currentSession.getOrder().mOid, 3,
                    "", sessionPushToken);
            return;
        }
        // startStrive marks the session as striving, so countdown expiry leaves the outcome to
        // grabCallback; setLoading(false) blocks a second tap while the request runs.
        orderHandled = false;
        currentSession.startStrive();
        BroadOrder order = currentSession.getOrder();
        setLoading(false);
        AnalyticsEvents.trackCardListenClick(order.mReceiveLevel, order.mOid, "",
                String.valueOf(order.mIsZhipaiOrder), "");
        AnalysisManager.getInstance().trackGrabClick(order.mOid, 3);
        onStriveButtonClick(order, resolveButtonType(bargainPrice, extraParams));
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.striveOrder(grabCallback, order, bargainPrice, extraParams);
    }

    /**
     * SUCCESS goes to handleStriveSuccess; the listed failure codes go to finishStrive; WAIT and
     * any other code do nothing after the button update.
     */
    private void handleStriveResult(String oldOrderId, StriveOrderResult result) {
        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));
        if (!isGroupAttached() || result == null) {
            return;
        }
        view.showGrabButton();
        if (view != null) {
            view.hideGrabButton();
        }

        StriveOrderResult.StriveOrderResultCode resultCode = result.getStriveOrderResultCode();
        if (resultCode == StriveOrderResult.StriveOrderResultCode.SUCCESS) {
            showStriveSuccess();
            // The tracked order id is currentOrder's unless the result names the successful orders
            // in succ_oids.
            String orderId = currentOrder.mOid;
            if (!TextUtil.isBlank(result.succ_oids)) {
                orderId = result.succ_oids;
            }
            AnalysisManager.getInstance()
                    .trackStriveResult(orderId, oldOrderId, 1);
            handleStriveSuccess(result);
        } else if (resultCode == StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER
                || resultCode == StriveOrderResult.StriveOrderResultCode.LATE_MISS
                || resultCode == StriveOrderResult.StriveOrderResultCode.OTHER
                || resultCode == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL
                || resultCode == StriveOrderResult.StriveOrderResultCode.INVALID_PARAMS) {
            String orderId = currentOrder.mOid;
            if (!TextUtil.isBlank(result.succ_oids)) {
                orderId = result.succ_oids;
            }

            // INVALID_PARAMS is reported once more here before the common tracking.
            if (resultCode == StriveOrderResult.StriveOrderResultCode.INVALID_PARAMS) {
                AnalysisReporter2.getInstance()
                        .report(orderId, "", "", (Map) null);
            }
            // Tracking code 3 marks a cancelled order and 2 every other failure.
            AnalysisManager.getInstance()
                    .trackStriveResult(orderId, oldOrderId,
                            resultCode == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL
                                    ? 3 : 2);
            finishStrive(result);
        }
    }

    /**
     * Polling stops in every case; only the first result for the current order id stops the
     * countdown, shows the outcome and marks the session finished, while onStriveResult runs for
     * every non-null result.
     */
    private void finishStrive(StriveOrderResult result) {
        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));
        cancelRetry();

        if (result == null) {
            DriverLogger.getInstance()
                    .logAndTrack(AppInfoUtil.getLogPrefix(""));
            return;
        }

        if (!orderHandled) {
            orderHandled = true;
            String orderId = result.getOrderID();
            if (currentSession != null && !TextUtil.isBlank(orderId)
                    && orderId.equalsIgnoreCase(currentSession.getOrder().mOid)) {
                currentSession.stopCountdown();
                handleSuccessResult(result);
                currentSession.markFinished();
            }
        }

        onStriveResult(result);
    }

    /**
     * With both drivers' nicknames present the result is cached for the comparison screen shown by
     * onStriveFinished; otherwise it goes to onCancelResponse.
     */
    private void handleSuccessResult(StriveOrderResult result) {
        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));
        if (result == null) {
            DriverLogger.getInstance()
                    .logAndTrack(AppInfoUtil.getLogPrefix(""));
            return;
        }
        setLoading(false);

        // 双方抢单信息都有时展示对比结果
        if (result.getCompareTendererInfo() != null && result.getMyTendererInfo() != null
                && !TextUtils.isEmpty(result.getCompareTendererInfo().getNickname()) && !TextUtils
                .isEmpty(result.getMyTendererInfo()
                        .getNickname())
                ) {
            DriverLogger.getInstance()
                    .logFile(AppInfoUtil.getLogPrefix(""));
            BroadOrderCache.setStriveOrderResult(result);
            onStriveFinished();
        } else {
            DriverLogger.getInstance()
                    .logFile(AppInfoUtil.getLogPrefix(""));
            onCancelResponse((NBaseResponse) result);
        }
    }

    /**
     * Push saying the order was cancelled or taken; only the first such message per order marks
     * the session finished and shows the outcome.
     */
    private void handleOrderPushResult(NBaseResponse pushResult) {
        DriverLogger.getInstance()
                .logFile(AppInfoUtil.getLogPrefix(""));
        if (!isGroupAttached()) {
            return;
        }

        view.showGrabButton();
        if (view != null) {
            view.hideGrabButton();
        }

        cancelRetry();

        if (!orderHandled) {
            orderHandled = true;
            if (pushResult instanceof OrderCancelled || pushResult instanceof OrderStrived) {
                if (currentSession != null) {
                    currentSession.markFinished();
                    dispatchOrderResult(pushResult);
                    currentSession.stopCountdown();
                }
            }
        }
    }

    /**
     * Disables grabbing and passes a cancel or taken push to the subclass; other types are
     * ignored.
     */
    private void dispatchOrderResult(NBaseResponse data) {
        if (data == null) {
            DriverLogger.getInstance()
                    .logAndTrack(AppInfoUtil.getLogPrefix(""));
            return;
        }
        if (data instanceof OrderStrived || data instanceof OrderCancelled) {
            setLoading(false);
            onCancelResponse(data);
            DriverLogger.getInstance()
                    .logFile(AppInfoUtil.getLogPrefix(""));
        }
    }

    /**
     * Extra parameters take precedence over a price: (5, "x") gives FREE_BARGAIN, (5, null)
     * FIXED_BARGAIN and (-1, null) NORMAL.
     */
    private StriveOrderButtonType resolveButtonType(int bargainPrice, String inviteNumber) {
        if (inviteNumber != null) {
            buttonType = StriveOrderButtonType.FREE_BARGAIN;
        } else if (bargainPrice != -1) {
            buttonType = StriveOrderButtonType.FIXED_BARGAIN;
        } else {
            buttonType = StriveOrderButtonType.NORMAL;
        }
        return buttonType;
    }

    /**
     * Runs on both grab callbacks; for a free bargain the subclass is told timer state 3 with -1
     * seconds and no toast.
     */
    private void cancelFreeBargain() {
        LoadingManager.getInstance()
                .dismissByTag("");
        if (buttonType == StriveOrderButtonType.FREE_BARGAIN) {
            onTimerStateChanged(3, -1, (String) null);
        }
    }

    @Override
    public void setStriveEnabled(boolean enabled) {
        setLoading(enabled);
    }

    @Override
    public void setStriveButtonType(BroadOrder order, StriveOrderButtonType type) {
        onStriveButtonClick(order, type);
    }

    @Override
    public void showStriveError(int errno, int times, String text) {
        showStriveFailure(createFailureResult());
    }

    @Override
    public void showStriveSuccess(BroadOrder order) {
        showStriveSuccess();
    }

    /**
     * Reports cause 2 to the subclass, where a driver's tap reports 1.
     */
    @Override
    public void showStriveFailure(BroadOrder order) {
        onStriveDismissed(2);
    }

    @Override
    public void showStriveResult(StriveOrderResult result) {
        onStriveResult(result);
    }

    @Override
    public void showStriveCount(int remainingTime) {
        view.setGrabCount(remainingTime);
    }

    @Override
    public void showStriveResult(StriveOrderResult result, BroadOrder order) {
        onStriveSuccess(result, order);
    }

    @Override
    public void onStriveResponseError(NBaseResponse errResp) {
        showStriveFailure(errResp);
    }

    /**
     * The current order id is passed as the old order id used in tracking.
     */
    @Override
    public void handleStriveResult(StriveOrderResult result) {
        handleStriveResult(currentOrder == null ? null : currentOrder.mOid, result);
    }

    protected abstract void showOrderView(BroadOrder order);

    protected abstract boolean isVoiceEnabled();

    protected abstract void showStriveSuccess();

    /**
     * Called with true both on countdown expiry and from finishOrderSession when the refusal page
     * is wanted.
     */
    protected abstract void notifyGoAppointRefusePage(boolean timeout);

    protected abstract void showStriveResultToast(StriveOrderResult result);

    protected abstract void showNewOrder(BroadOrder order);

    protected abstract void onOrderUpdated(BroadOrder order);

    /**
     * Receives 1 after a driver's tap and 2 from showStriveFailure(BroadOrder).
     */
    protected abstract void onStriveDismissed(int cause);

    protected abstract void onStriveSuccess(StriveOrderResult result, BroadOrder order);

    protected abstract void onStriveButtonClick(BroadOrder order, StriveOrderButtonType type);

    protected abstract void onStriveResult(StriveOrderResult result);

    protected abstract void onCancelResponse(NBaseResponse response);

    /**
     * Called from cancelFreeBargain with state 3 and -1 seconds.
     */
    public abstract void onTimerStateChanged(int state, int remainingSeconds, String toastMessage);

    /**
     * A one-shot check posted by startRefreshTimer; the weak reference lets a pending task run
     * without keeping a destroyed presenter alive.
     */
    private static class BackgroundCheckTask implements Runnable {
        WeakReference<StriveOrderPresenter> presenterRef;

        public BackgroundCheckTask(StriveOrderPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            String phone = SessionInfo.getInstance().getPhoneNumber();
            // Nothing happens while the switch is off or no phone number is known.
            if (!SwitchController.getInstance().isEnabled() || TextUtil.isBlank(phone)) {
                return;
            }
            StriveOrderPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            Context context = presenter.context;
            // With an order shown and inside the manager's order window, the floating-window
            // permission is requested if it is missing; the task does not post itself again.
            if (presenter.currentOrder != null && BroadOrderManager.getInstance().hasOrderInWindow()
                    && !AppInfoUtil.hasFloatPermission(context)) {
                AppInfoUtil.requestFloatPermission(context);
            }
        }
    }
}
