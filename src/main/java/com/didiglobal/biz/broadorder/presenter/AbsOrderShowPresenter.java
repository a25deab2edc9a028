/*
 * Drives the broadcast-order grab window: it turns incoming pushes into a shown order, runs the
 * countdown that gates the grab button, sends the grab request and polls for its status, and
 * routes each outcome to subclass hooks for success, failure or cancel pages. Pushes enter through
 * handleOrderPush, where a new BroadOrder becomes an OrderGrabModel that BroadOrderManager decides
 * whether to show, and its countdown calls back into orderModelCallback. A grab goes from
 * grabOrder to striveTenderListener, which either resolves the result or schedules statusPollTask,
 * whose answers reach striveStatusListener. The orderHandled flag, checked through isOrderValid
 * and the result handlers, lets the first result for the shown order win. setView and
 * setContainerType must be called before orders arrive, because the push, countdown and grab paths
 * dereference both without null checks.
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
import com.didichuxing.driver.sdk.app.AppLifecycle;
import com.didichuxing.driver.sdk.app.SessionInfo;
import com.didichuxing.driver.sdk.app.SwitchController;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.PlayData;
import com.didichuxing.driver.sdk.tts.Priority;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didiglobal.biz.broadorder.BroadOrderManager;
import com.didiglobal.biz.broadorder.model.OrderGrabModel;
import com.didiglobal.biz.broadorder.push.BroadOrderUtil;
import com.didiglobal.biz.broadorder.push.OrderRequest;
import com.didiglobal.biz.broadorder.view.BroadOrderContainerType;
import com.didiglobal.biz.broadorder.vm.BroadOrderState;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.OmegaTracker;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.order.OrderManager;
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

/**
 * Generic over the floating view type, so subclasses reach their concrete view through the public
 * view field. As a StriveOrderListener, its strive callbacks feed the same success and failure
 * handling as the network listeners below.
 */
public abstract class AbsOrderShowPresenter<V extends GrabFloatView> implements StriveOrderListener {

    /**
     * Set once a strive result, a cancel push or a strived push has been acted on for the shown
     * order, and set back to false when an order is shown or a new grab starts. It is volatile so
     * that writes are visible across threads.
     */
    private volatile boolean orderHandled = false;
    /**
     * Always assigned together with orderModel in showOrder, from that model's order; it stays
     * null until the first order is shown.
     */
    protected BroadOrder currentOrder = null;
    protected OrderGrabModel orderModel = null;
    /**
     * Counts the status polls scheduled since the last grabOrder, immediate or delayed;
     * canRetryGrab compares it with BaseBroadOrder.maxRetryCount.
     */
    private int retryCount = 0;
    /**
     * Holds the last number the countdown wrote to the button: the delay before grab opens, the
     * remaining tick while the button is inactive, or 0 once grab opens or the window ends.
     */
    protected long countdownSeconds;
    /**
     * Only used as the container label in analytics; processReceiveOrder, onFinish,
     * onCloseButtonClick and grabOrder call getType on it without a null check.
     */
    private BroadOrderContainerType containerType;

    public Context context;
    public Bundle arguments;
    public AbsOrderShowPresenter(Context context, Bundle arguments) {
        this.context = context;
        this.arguments = arguments;
    }

    public long getCountdownSeconds() {
        return countdownSeconds;
    }

    public void setContainerType(BroadOrderContainerType containerType) {
        this.containerType = containerType;
    }

    public V view;
    public void setView(V view) {
        this.view = view;
    }

    /**
     * OrderGrabModel reports its countdown here; each callback checks that the view is still
     * attached, so a detached window is never updated.
     */
    private final OrderCountdownListener orderModelCallback = new OrderCountdownListener() {
        @Override
        public void onStartDelayed(long time) {
            if (view.isViewAttached()) {
                countdownSeconds = time;
                // The long is cast to int, so only values that fit in an int display correctly.
                view.setForbiddenGrabCountBtnText((int) time);
            }
        }

        @Override
        public void onStart() {
            if (view.isViewAttached()) {
                // Grab has opened, so the button is enabled and the displayed count is reset to 0.
                countdownSeconds = 0L;
                setGrabButtonEnabled(true); // 启用抢单控件
            }
        }

        @Override
        public void onTick(long tick) {
            // Ticks are shown only while the grab button is not active, so a grab in flight keeps
            // its loading state and the displayed number stops changing.
            if (view.isViewAttached() && !view.isGrabButtonActive()) {
                countdownSeconds = tick;
                view.setGrabCountBtnText((int) tick);
            }
        }

        @Override
        public void onFinish() {
            // A detached window only logs the expiry; currentOrder is read here, so it is non-null
            // only once showOrder has assigned it.
            if (!view.isViewAttached()) {
                DriverLogger.getInstance().logAndTrack(
                        buildLogMessage(
                                "grabWaitFinish",
                                currentOrder.mOid,
                                currentOrder.mPushToken
                        )
                );
                return;
            }

            countdownSeconds = 0L;
            // The window has run out, so the grab button is disabled before deciding whether the
            // order was missed.
            setGrabButtonEnabled(false); // 禁用抢单控件

            if (orderModel == null) {
                return;
            }
            // A model that is waiting on a grab answer or already finished is left to the strive
            // path; only an untouched order falls through and counts as missed.
            if (orderModel.isWaiting() || orderModel.isFinished()) {
                return;
            }
            DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-grabWaitFinish");
            if (orderModel != null
                    && orderModel.getOrder() != null
                    && orderModel.timeInfo != null) {
                AnalyticsEvents.trackBroadcastButton(
                        orderModel.getOrder().mOid,
                        2,
                        orderModel.timeInfo.getDuration(),
                        currentOrder.getWaitTime(),
                        0L
                );
            }
            // An unanswered order is tracked as missed, rejected through the subclass hook,
            // closed, and finally cleared from the manager.
            AnalysisManager.getInstance().trackOrderMissed(orderModel.getOrder().mOid, "order_show", containerType.getType());
            onRejectOrder(true);
            onClose();
            BroadOrderManager.getInstance().clearCurrentOrder();
        }
    };

    /**
     * Installed by bindGrabClick and removed by release; each click grabs with order type 1
     * through grabOrderManually.
     */
    private final View.OnClickListener grabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-graborder:manuual click");
            grabOrderManually(1);
        }
    };

    /**
     * Receives the answers to statusPollTask queries. An answer for an order that is no longer
     * shown, or that was already handled, also cancels any pending poll.
     */
    private final ResponseListener<String> striveStatusListener = new ResponseListener<String>() {
        @Override
        public void onSuccess(String orderId, String data) {
            if (!isOrderValid(orderId)) {
                cancelStatusPoll();
                return;
            }

            if (orderModel != null) {
                orderModel.stop();
            }

            StriveOrderResult result = BroadOrderUtil.parseStriveResult(data);

            // When the server leaves the order id blank, the id the query was sent for is used
            // instead, so handleStriveOrderFail can still match it against the shown order.
            if (TextUtil.isBlank(result.getOrderID())) {
                result.setOrderID(orderId);
            }

            StriveOrderResult.StriveOrderResultCode resultCode = result.getStriveOrderResultCode();
            // Final codes go to preHandleStriveResult, WAIT polls again through handleWaitStatus,
            // and any other code, LATE_MISS included, only resets the button without polling
            // further.
            if (resultCode == StriveOrderResult.StriveOrderResultCode.SUCCESS
                    || resultCode == StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER
                    || resultCode == StriveOrderResult.StriveOrderResultCode.OTHER
                    || resultCode == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL) {
                view.resetGrabButton();

                DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-GetStrvieStatusResponseListener");
                preHandleStriveResult("dQueryStriveStatus", result);

            } else if (resultCode == StriveOrderResult.StriveOrderResultCode.WAIT) {
                handleWaitStatus();
            } else {
                view.resetGrabButton();
            }
        }

        @Override
        public void onError(String orderId, NBaseResponse response) {
            // Each error is logged and counted once; polling then repeats at once while
            // canRetryGrab allows it, otherwise a failure result carrying the HTTP status goes to
            // handleStriveException.
            if (response != null) {
                DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-GetStrvieStatus-err:" + response.getErrno());
                AnalyticsEvents.trackStriveOrderFail(3);
            }
            if (!isOrderValid(orderId)) {
                cancelStatusPoll();
                return;
            }
            if (canRetryGrab()) {
                scheduleRetry(0L);
            } else {
                view.resetGrabButton();
                StriveOrderResult result = buildFailedResult();
                if (response != null) {
                    result.setHttpStatus(response.getHttpStatus());
                }
                handleStriveException(result);
            }
        }
    };

    /**
     * Posted by scheduleRetry; it does nothing without a model. The local currentOrder hides the
     * field and always comes from the model.
     */
    private final Runnable statusPollTask = new Runnable() {
        @Override
        public void run() {
            if (orderModel == null) {
                return;
            }

            BroadOrder currentOrder = orderModel.getOrder();
            if (currentOrder != null) {
                AnalyticsEvents.trackStriveOrderFail(2);
                OrderRequest orderRequest = new OrderRequest();
                orderRequest.queryStriveStatus(
                        striveStatusListener,
                        currentOrder.mOid,
                        currentOrder.mPushToken
                );
            }
        }
    };

    /**
     * Receives the answer to the grab request sent by grabOrder.
     */
    private final ResponseListener<String> striveTenderListener = new ResponseListener<String>() {
        @Override
        public void onSuccess(String orderId, String data) {
            if (!view.isViewAttached()) {
                DriverLogger.getInstance().logAndTrack(
                        buildLogMessage(
                                "onReceiveResponse",
                                currentOrder.mOid,
                                currentOrder.mPushToken
                        )
                );
                return;
            }

            // The button leaves its loading state before the validity check, so even a stale or
            // duplicate answer restores the UI.
            view.resetGrabButton();
            if (orderModel != null && orderModel.isWaiting()) {
                view.setGrabText(getButtonText(currentOrder));
            }

            // A stale answer stops here without cancelling polls, unlike the status listener.
            if (!isOrderValid(orderId)) {
                return;
            }
            if (orderModel != null) {
                orderModel.stop();
            }

            StriveOrderResult result = BroadOrderUtil.parseStriveResult(data);

            if (TextUtil.isBlank(result.getOrderID())) {
                result.setOrderID(orderId);
            }

            StriveOrderResult.StriveOrderResultCode resultCode = result.getStriveOrderResultCode();
            // Codes outside these two branches get only the button reset above.
            if (resultCode == StriveOrderResult.StriveOrderResultCode.SUCCESS
                    || resultCode == StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER
                    || resultCode == StriveOrderResult.StriveOrderResultCode.OTHER
                    || resultCode == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL) {
                DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-StriverOrder-result:" + resultCode.name());
                preHandleStriveResult("dStriveOrder", result);
            } else if (resultCode == StriveOrderResult.StriveOrderResultCode.WAIT) {
                // WAIT starts the retry window: canRetryGrab measures from this time, and the
                // first status poll runs after BaseBroadOrder.claimTimeoutMillis.
                grabStartTime = TimeUtils.getCurrentTimeMicros();
                scheduleRetry(BaseBroadOrder.claimTimeoutMillis);
                showOrderState(currentOrder);
            }
        }

        // Follows the same steps as handleStriveException with a freshly built failure result,
        // after restoring the button text.
        @Override
        public void onError(String orderId, NBaseResponse response) {
            if (response != null) {
                DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-StriveTenderResponse-err:" + response.getErrno());
            }

            AnalyticsEvents.trackStriveOrderFail(1);

            if (!view.isViewAttached()) {
                DriverLogger.getInstance().logAndTrack(
                        buildLogMessage(
                                "onReceiveError",
                                currentOrder.mOid,
                                currentOrder.mPushToken
                        )
                );
                return;
            }

            view.setGrabText(getButtonText(currentOrder));
            view.resetGrabButton();

            if (!isOrderValid(orderId)) {
                return;
            }
            if (orderModel != null) {
                orderModel.pause();
                orderModel.stop();
                // If the countdown ran out while the request was pending, the model is finished
                // and the page is cleared as a rejection.
                if (orderModel.isTimeUp()) {
                    orderModel.finish();
                    clearOrderPage(true);
                }
            }
            speakStriveResult(buildFailedResult());
            setGrabButtonEnabled(true);

            // The rate-limit tip takes priority; otherwise an order with mIsZhipaiOrder equal to 1
            // gets the accept-failure text, and any other order gets the generic grab-failure
            // text.
            int errorMsgId = R.string.driver_sdk_grab_order_failure;
            if (RateLimitHelper.isLimitError(response)) {
                errorMsgId = R.string.driver_sdk_server_limit_tips_retry;
            } else if (currentOrder != null && currentOrder.mIsZhipaiOrder == 1) {
                errorMsgId = R.string.driver_sdk_accept_order_failure;
            }
            ToastUtils.showInfo(errorMsgId);
        }
    };

    /**
     * The tag is joined straight onto "orderId =" with no separator; for example, tag
     * "grabWaitFinish", id "12" and token "t" give "... msg : grabWaitFinishorderId = 12, pushToke
     * = t".
     */
    protected String buildLogMessage(String tag, String orderId, String pushToken) {
        return "老版本 AbsOrderShowViewPresenterV2 msg : " + tag
                + "orderId = " + orderId
                + ", pushToke = " + pushToken;
    }

    /**
     * Every call increments retryCount, whether the poll is posted at once (ms of 0 or less) or
     * after ms milliseconds.
     */
    private void scheduleRetry(long ms) {
        retryCount++;
        if (ms <= 0L) {
            ThreadUtil.post(statusPollTask);
        } else {
            ThreadUtil.postDelayed(statusPollTask, ms);
        }
    }

    /**
     * Only removes a poll still waiting in the queue; a query already sent still answers, and
     * striveStatusListener's isOrderValid check drops it once the order is handled or replaced.
     */
    protected void cancelStatusPoll() {
        ThreadUtil.remove(statusPollTask);
    }

    private FloatPermissionChecker floatPermissionChecker;

    /**
     * Holds the presenter through a WeakReference, so the delayed runnable does not keep the
     * presenter reachable.
     */
    private static class FloatPermissionChecker implements Runnable {
        WeakReference<AbsOrderShowPresenter> presenterRef;

        public FloatPermissionChecker(AbsOrderShowPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            String driverId = SessionInfo.getInstance().getPhoneNumber();
            // Nothing is checked unless the switch is enabled and the session has a phone number.
            if (!SwitchController.getInstance().isEnabled()
                    || TextUtil.isBlank(driverId)) {
                return;
            }

            AbsOrderShowPresenter presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            Context context = presenter.context;

            // Overlay permission is requested only when an order is shown, the manager still has
            // an order in the window, the permission is missing, and the app is not in the
            // foreground.
            if (presenter.currentOrder == null
                    || !BroadOrderManager.getInstance().hasOrderInWindow()
                    || AppInfoUtil.hasFloatPermission(context)
                    || AppLifecycle.getInstance().isInForeground()) {
                return;
            }

            AppInfoUtil.requestFloatPermission(context);
        }
    }

    /**
     * A single checker is reused; removing its pending post first means only the most recently
     * shown order's check runs, 10 * 1000 = 10,000 ms after it.
     */
    private void startCountdownChecker() {
        if (floatPermissionChecker == null) {
            floatPermissionChecker = new FloatPermissionChecker(this);
        } else {
            ThreadUtil.remove(floatPermissionChecker);
        }
        ThreadUtil.postDelayed(floatPermissionChecker, 10 * 1000);
    }

    public void bindGrabClick() {
        setGrabOrderClickListener(grabClickListener);
    }

    /**
     * Unbinds the grab click and drops any pending permission check.
     */
    public void release() {
        setGrabOrderClickListener(null);
        if (floatPermissionChecker != null) {
            ThreadUtil.remove(floatPermissionChecker);
        }
    }

    /**
     * Dispatches a push by its runtime type; null is ignored.
     */
    public void handleOrderPush(Object object) {
        if (object == null) {
            return;
        }

        boolean broadOrderPush = object instanceof BroadOrder;
        // Any push other than a new order first tries to restore the shown order from the manager.
        // processOrderShowFromCrash returns at once when a model is already present.
        if (!broadOrderPush) {
            // 处理进程被杀掉带来的抢单窗口内容丢失.
            processOrderShowFromCrash();
        }

        if (broadOrderPush) {
            // A new order clears BroadOrderCache first, so its result pages never see a strive
            // result stored for an earlier order.
            BroadOrderCache.clear();
            processReceiveOrder((BroadOrder) object);
        } else if (object instanceof OrderCancelled) {
            OrderCancelled model = (OrderCancelled) object;

            DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-OrderCancelled-OrderId:" + model.mOrderId);
            // Cancel, strived and result pushes act only on orders the manager still holds; others
            // are logged and dropped.
            if (BroadOrderManager.getInstance().containsOrder(model.mOrderId)) {
                preHandleOldPushStriveOrder(model);
            }
        } else if (object instanceof OrderStrived) {
            OrderStrived model = (OrderStrived) object;

            DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-OrderStrived-OrderId:" + model.mOrderId);
            if (BroadOrderManager.getInstance().containsOrder(model.mOrderId)) {
                preHandleOldPushStriveOrder(model);
            }
        } else if (object instanceof StriveOrderResult) {
            StriveOrderResult result = (StriveOrderResult) object;

            DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-StriveOrderResult-OrderId:" + result.getOrderID());
            if (BroadOrderManager.getInstance().containsOrder(result.getOrderID())) {
                preHandleStriveResult("push", result);
            }
        }
    }

    private void processReceiveOrder(BroadOrder order) {
        DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-processReceiveOrder");
        // The new model shares orderModelCallback; the manager compares it with the current model
        // and returns whether it should replace the shown one.
        OrderGrabModel newOrderModel = new OrderGrabModel(order, orderModelCallback);
        boolean isShowNewOrder = BroadOrderManager.getInstance().updateOrderModel(newOrderModel, orderModel);

        // arguments may be null, and a missing flag counts as false.
        boolean trackFromNotification = arguments != null
                && arguments.getBoolean("from_notification", false);

        AnalysisManager.getInstance().trackOrderReceived(order.mOid, containerType.getType());

        if (trackFromNotification) {
            OmegaTracker.trackOrderBannerClick(order.mOid, order.mPushToken);
        }

        if (isShowNewOrder) {
            DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-OrderShow  startNewTickCount()");
            // The countdown starts before showOrder, so the callbacks can fire as soon as the view
            // is displayed.
            newOrderModel.startTickCount();
            showOrder(newOrderModel);
            onShowOrder(order);
        }

        // Runs for every received order, shown or not, after the received tracking above.
        onOrderReceived(order);
    }

    protected void playOrderList(List<PlayData> playDataList) {
        if (orderModel != null) {
            orderModel.playList(playDataList);
        }
    }

    /**
     * Restores the manager's current model after the window lost its state. The callback is
     * rebound to this presenter and the status reset before showing, so the countdown reports
     * here. With no model left, the cancel is reported, using an empty id when there is no current
     * order, and the window is closed.
     */
    public void processOrderShowFromCrash() {
        if (orderModel != null) {
            return;
        }

        DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-processOrderShowFromCrash");
        OrderGrabModel currentModel = BroadOrderManager.getInstance().getCurrentOrderModel();
        if (currentModel != null) {
            DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-from crash resetStatus");
            currentModel.setCallback(orderModelCallback);
            currentModel.resetStatus();
            showOrder(currentModel);
        } else {
            DriverLogger.getInstance().logWithTag("OrderWindowManager >>", "发单时，乘客突然取消");
            if (OrderManager.getInstance().getCurrentOrder() != null) {
                OmegaEventReporter.reportSerialPassengerCancelFilter(OrderManager.getInstance().getCurrentOrder().mOrderId, 0);
            } else {
                OmegaEventReporter.reportSerialPassengerCancelFilter("", 0);
            }
            view.closeOrderView(new BroadOrderState.Close(), null);
        }
    }

    /**
     * With isRegeict true, the subclass rejects and onClose runs first; in every case the
     * manager's current order is cleared afterwards.
     */
    private void clearOrderPage(boolean isRegeict) {
        DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-goRegeictPageOrClearOrder:" + isRegeict);

        if (isRegeict) {
            onRejectOrder(true);
            onClose();
        }
        BroadOrderManager.getInstance().clearCurrentOrder();
    }

    private void setGrabOrderClickListener(View.OnClickListener clickListener) {
        view.setGrabOrderBtnOnclickListener(clickListener);
    }

    protected void setGrabButtonEnabled(boolean enabled) {
        view.setGrabOrderBtnEnabled(enabled);
    }

    /**
     * A null model, the model already shown, or a model without an order closes the window instead
     * of showing anything.
     */
    private void showOrder(OrderGrabModel model) {
        if (model == null
                || model == orderModel
                || model.getOrder() == null) {
            DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-showOrder Order is null");
            OmegaEventReporter.reportSerialOrderExNull("", view.getHasFloatPermission(), "showOrder");
            view.closeOrderView(new BroadOrderState.Close(), null);
            return;
        }

        orderHandled = false;

        // While a grab is in flight the new order is discarded and tracked, and the order on
        // screen stays.
        if (view.isGrabButtonActive()) {
            DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-grabing:" + currentOrder.mOid
                    + "discard order:" + model.getOrder().mOid);
            OmegaEventReporter.trackOrderDiscard(model.getOrder().mOid, "抢单的loading对话框正在显示", 0);
            return;
        }

        DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-showOrder:" + model.getOrder().mOid);

        // The countdown checker is restarted for every order that is shown.
        orderModel = model;
        currentOrder = orderModel.getOrder();
        view.displayOrderData(currentOrder);
        startCountdownChecker();
    }

    /**
     * cancelGrab runs grabOrder(-1) first; orderType is then passed only to the onGrabResult hook.
     */
    protected void grabOrderManually(int orderType) {
        cancelGrab();
        onGrabResult(orderType);
    }

    /**
     * Tracks the close for a shown order, marks the model cancelable, then discardOrder finishes
     * an unfinished model and runs onClose.
     */
    public void onCloseButtonClick() {
        DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-closeButtonClick dispose order manually");

        if (orderModel != null) {
            BroadOrder order = orderModel.getOrder();
            AnalyticsEvents.trackCardListenClick(order.mReceiveLevel, order.mOid, "", String.valueOf(order.mIsZhipaiOrder), "0");
            AnalysisManager.getInstance().trackOrderClosed(order.mOid, containerType.getType());
        }

        releaseOrderModel();

        discardOrder();
    }

    /**
     * A model whose time is up is finished; otherwise only its countdown is cancelled. The
     * manager's current order is cleared in both cases.
     */
    public void onClose() {
        DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-onClose");
        view.resetGrabButton();
        if (orderModel != null) {
            orderModel.stop();
            if (orderModel.isTimeUp()) {
                orderModel.finish();
            } else {
                orderModel.cancelCountdown();
            }
        }
        BroadOrderManager.getInstance().clearCurrentOrder();
    }

    /**
     * Subclass hooks for the shown window: success, order shown, order received, rejection,
     * waiting state, grab with type, comparison page and cancel page.
     */
    protected abstract void onStriveSuccess();

    protected abstract void onShowOrder(BroadOrder order);

    protected abstract void onOrderReceived(BroadOrder order);

    protected abstract void onRejectOrder(boolean shouldBreakOrder);

    protected abstract void showOrderState(BroadOrder order);

    protected abstract void onGrabResult(int responseCode);

    protected abstract void goStriveResultPage();

    protected abstract void notifyGoOrderCancelPage(NBaseResponse response);

    @Override
    public void onStriveResponseError(NBaseResponse error) {
        handleStriveException(error);
    }

    @Override
    public void onStriveTimeout(BroadOrder order) {
        // A timeout and a failure both go through the generic failure result built from the shown
        // order.
        handleStriveException(buildFailedResult());
    }

    @Override
    public void onStriveSuccess(BroadOrder order) {
        onStriveSuccess();
    }

    @Override
    public void onStriveFailure(BroadOrder order) {
        handleStriveException(buildFailedResult());
    }

    @Override
    public void setStriveEnabled(boolean enabled) {
        setGrabButtonEnabled(enabled);
    }

    @Override
    public void resetStrive() {
        view.resetGrabButton();
    }

    @Override
    public void setStriveCount(int count) {
        view.setGrabCountBtnText(count);
    }

    /**
     * An unfinished model confirms the grab and the manager order is cleared without a rejection;
     * onClose always follows.
     */
    private void onGrabSuccess() {
        if (orderModel != null && !orderModel.isFinished()) {
            orderModel.confirmGrab();
            clearOrderPage(false);
        }

        DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-grabSuccess");
        onClose();
    }

    /**
     * Only a StriveOrderResult flagged as a strive result is spoken; its reason is preferred and
     * its title is the fallback, so a result from buildFailedResult speaks its title.
     */
    private void speakStriveResult(NBaseResponse response) {
        if (response == null) {
            return;
        }

        if (response instanceof StriveOrderResult) {
            StriveOrderResult result = (StriveOrderResult) response;
            if (result.isStriveResult()) {
                if (orderModel != null) {
                    orderModel.stop();
                }

                String text = result.getReason();
                if (TextUtils.isEmpty(text)) {
                    text = result.getTitle();
                }
                TtsManager.speakWithPriority(text, Priority.PUSH_MSG_HP);
            }
        }
    }

    /**
     * A response is acted on only when it carries the id of the shown order, the manager still
     * holds a current model, and no earlier result has been handled.
     */
    private boolean isOrderValid(String orderID) {
        // Blank or null ids are rejected before equalsIgnoreCase is reached.
        if (TextUtil.isBlank(orderID)) {
            return false;
        }
        if (BroadOrderManager.getInstance().getCurrentOrderModel() == null) {
            return false;
        }
        if (currentOrder == null || !orderID.equalsIgnoreCase(currentOrder.mOid)) {
            return false;
        }
        return !orderHandled;
    }

    /**
     * Builds a local failure with code OTHER and the strive-result flag set, titled with the
     * accept-failure text when mIsZhipaiOrder is 1, otherwise the grab-failure text.
     */
    private StriveOrderResult buildFailedResult() {
        Context context = DriverApplication.getInstance();
        String errorMsg = context.getString(R.string.driver_sdk_grab_order_failure);
        if (currentOrder != null && currentOrder.mIsZhipaiOrder == 1) {
            errorMsg = context.getString(R.string.driver_sdk_accept_order_failure);
        }
        StriveOrderResult result = new StriveOrderResult();
        result.setTitle(errorMsg);
        result.setStriveResult(true);
        result.setStriveOrderResultCode(
                StriveOrderResult.StriveOrderResultCode.OTHER);
        return result;
    }

    /**
     * A pending answer is polled again after 1,000 ms while retries are allowed; otherwise the
     * grab ends as a failure and the button is enabled again.
     */
    private void handleWaitStatus() {
        if (canRetryGrab()) {
            scheduleRetry(1000L);
        } else {
            view.resetGrabButton();
            handleStriveException(buildFailedResult());
            setGrabButtonEnabled(true);
        }
    }

    private long grabStartTime;
    /**
     * Either condition alone allows a retry: the time is still before grabStartTime plus the claim
     * and response timeouts, or retryCount is at most maxRetryCount. If maxRetryCount were 3, four
     * scheduled polls leave retryCount at 4, and from then on only the time window allows more.
     */
    private boolean canRetryGrab() {
        long current = TimeUtils.getCurrentTimeMicros();
        long over = grabStartTime + BaseBroadOrder.claimTimeoutMillis + BaseBroadOrder.responseTimeoutMillis;
        return current < over || retryCount <= BaseBroadOrder.maxRetryCount;
    }

    /**
     * Shared failure path: the model is paused and stopped, finished and cleared as a rejection if
     * its time is up, then the result is spoken, the button enabled again, and a toast chosen like
     * in striveTenderListener.
     */
    private void handleStriveException(NBaseResponse response) {
        view.resetGrabButton();

        DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-handleStriveException");

        if (orderModel != null) {
            orderModel.pause();
            orderModel.stop();
            if (orderModel.isTimeUp()) {
                DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-handleStriveException-countdownfinish");
                orderModel.finish();
                clearOrderPage(true);
            }
        }

        speakStriveResult(response);

        setGrabButtonEnabled(true);

        int errorMsgId = R.string.driver_sdk_grab_order_failure;
        if (RateLimitHelper.isLimitError(response)) {
            errorMsgId = R.string.driver_sdk_server_limit_tips_retry;
        } else if (currentOrder != null && currentOrder.mIsZhipaiOrder == 1) {
            errorMsgId = R.string.driver_sdk_accept_order_failure;
        }

        ToastUtils.showInfo(errorMsgId);
    }

    /**
     * The poll is cancelled before the orderHandled check, so a duplicate success still stops
     * polling but runs nothing else. The order is read before onGrabSuccess, which clears the
     * manager's current order.
     */
    private void handleStriveSuccess(StriveOrderResult result) {
        if (result == null || orderModel == null || orderModel.getOrder() == null) {
            return;
        }
        cancelStatusPoll();
        if (orderHandled) {
            return;
        }
        orderHandled = true;

        DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-抢单Success");
        BroadOrderConfig.getInstance().markStriveOrderSuccess();

        BroadOrder order = orderModel.getOrder();
        onGrabSuccess();
        orderModel.pause();
        onStriveResult(result, order);

        if (order != null) {
            SecurityReporter.reportSecurity("event_grab_order", order.mOid);
            AnalyticsEvents.trackCardListenSuccess(order.mReceiveLevel,
                    order.mOid, "", String.valueOf(order.mIsZhipaiOrder));
        }
    }

    /**
     * Only an unfinished model is marked cancelable.
     */
    private void releaseOrderModel() {
        if (orderModel != null && !orderModel.isFinished()) {
            orderModel.setCancelable(true);
        }
    }

    private void discardOrder() {
        if (orderModel != null && !orderModel.isFinished()) {
            orderModel.finish();
        }
        onClose();
    }

    private void cancelGrab() {
        grabOrder(-1);
    }

    /**
     * Grabs only when the model allows it and is not finished. Each attempt resets orderHandled
     * and retryCount, starts the model's grab, disables the button, and sends the request answered
     * by striveTenderListener.
     */
    public void grabOrder(int orderType) {
        DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-grabOrder 执行抢单");
        if (orderModel == null) {
            DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-grabOrder-OrderModel=null");
            return;
        }

        if (orderModel.canGrab() && !orderModel.isFinished()) {
            orderHandled = false;
            retryCount = 0;
            orderModel.startGrab();
            BroadOrder currOrder = orderModel.getOrder();
            onStriveStart(currOrder);

            // 禁用抢单按钮
            setGrabButtonEnabled(false);
            AnalyticsEvents.trackCardListenClick(currOrder.mReceiveLevel, currOrder.mOid, "", String.valueOf(currOrder.mIsZhipaiOrder), "1");
            AnalysisManager.getInstance().trackGrabClick(currOrder.mOid, containerType.getType());
            // 执行抢单请求
            OrderRequest orderRequest = new OrderRequest();
            orderRequest.striveOrder(
                    striveTenderListener,
                    currOrder,
                    orderType,
                    null
            );
            return;
        }

        DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-grabOrder-ret false");
        // Reached when the model cannot grab or is finished; the status is "2" when the StatsProxy
        // count is nonzero or canGrab is true, so a finished model that could grab gives "2", and
        // a model that cannot grab with a zero count gives "1".
        String authenStatus = StatsProxy.getInstance().getCount() != 0 ||
                orderModel.canGrab() ? "2" : "1";

        AnalysisManager.getInstance().trackGrabRejected(orderModel.getOrder().mOid, containerType.getType(),
                "AbsOrderShowViewPresenter-grabOrder-ret false", authenStatus);
    }

    /**
     * SUCCESS calls the success hook, tracks outcome 1 and runs handleStriveSuccess; the four
     * failure codes track 3 for ORDER_CANCEL and 2 otherwise, then run handleStriveOrderFail.
     * Other codes only reset the button. The tracked id prefers succ_oids over currentOrder.mOid,
     * so currentOrder must be non-null for these codes.
     */
    private void preHandleStriveResult(String entranceType, StriveOrderResult result) {
        DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-preHandleStriveOrderResult");
        if (result == null) {
            return;
        }
        view.resetGrabButton();

        StriveOrderResult.StriveOrderResultCode code = result.getStriveOrderResultCode();
        if (code == StriveOrderResult.StriveOrderResultCode.SUCCESS) {
            onStriveSuccess();
            String orderId = currentOrder.mOid;
            if (!TextUtil.isBlank(result.succ_oids)) {
                orderId = result.succ_oids;
            }
            AnalysisManager.getInstance().trackStriveResult(orderId, entranceType, 1);

            handleStriveSuccess(result);
        } else if (code == StriveOrderResult.StriveOrderResultCode.STRIVED_ORDER
                || code == StriveOrderResult.StriveOrderResultCode.LATE_MISS
                || code == StriveOrderResult.StriveOrderResultCode.OTHER
                || code == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL) {
            String orderId = currentOrder.mOid;
            if (!TextUtil.isBlank(result.succ_oids)) {
                orderId = result.succ_oids;
            }
            AnalysisManager.getInstance().trackStriveResult(orderId, entranceType,
                    code == StriveOrderResult.StriveOrderResultCode.ORDER_CANCEL
                            ? 3
                            : 2);
            handleStriveOrderFail(result);
        }
    }

    /**
     * The poll is cancelled even for a null result. The page is shown only for the first result
     * and only when its id matches the shown model's order; onStriveResult runs for every non-null
     * result.
     */
    private void handleStriveOrderFail(final StriveOrderResult striveOrderResult) {
        DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-handleStriveOrderFail");
        cancelStatusPoll();
        if (striveOrderResult == null) {
            DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-handleStriveOrderFail-striveOrderResult=null");
            return;
        }
        if (!orderHandled) {
            orderHandled = true;
            String orderId = striveOrderResult.getOrderID();
            if (orderModel != null
                    && !TextUtil.isBlank(orderId)
                    && orderId.equalsIgnoreCase(orderModel.getOrder().mOid)) {
                orderModel.pause();
                goStriveFailPage(striveOrderResult);
                // The model's order is cleared only after the fail page is chosen, so the page can
                // still read it.
                orderModel.clearOrder();
            }
        }

        onStriveResult(striveOrderResult);
    }

    /**
     * The comparison page opens only when both tenderer infos exist and have descriptions, and it
     * reads the result stored in BroadOrderCache; otherwise the cancel page gets the result.
     */
    private void goStriveFailPage(final StriveOrderResult striveOrderResult) {
        DriverLogger.getInstance().logFile("老版本 AbsOrderShowViewPresenterV2-goStriveOrderFailFragment");
        if (striveOrderResult == null) {
            DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-goStriveOrderFailFragment-striveOrderResult=null");
            return;
        }

        // 禁用抢单按钮
        setGrabButtonEnabled(false);

        if (striveOrderResult.getCompareTendererInfo() != null
                && striveOrderResult.getMyTendererInfo() != null
                && !TextUtils.isEmpty(striveOrderResult.getCompareTendererInfo().getDescription())
                && !TextUtils.isEmpty(striveOrderResult.getMyTendererInfo().getDescription())) {
            DriverLogger.getInstance().logAndTrack(
                    "老版本 AbsOrderShowViewPresenterV2-goStriveOrderFailFragment to notifyGoTenderInfoComparePage");
            BroadOrderCache.setStriveOrderResult(striveOrderResult);
            goStriveResultPage();
        } else {
            DriverLogger.getInstance().logAndTrack(
                    "老版本 AbsOrderShowViewPresenterV2-goStriveOrderFailFragment to notifyGoOrderCacelPage");
            notifyGoOrderCancelPage(striveOrderResult);
        }
    }

    /**
     * Handles cancel and strived pushes: the poll is cancelled on every call, but only the first
     * one per order clears the model's order and shows the cancel page.
     */
    private void preHandleOldPushStriveOrder(NBaseResponse model) {
        DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-preHandleOldPushStriveOrder");
        view.resetGrabButton();
        cancelStatusPoll();
        if (orderHandled) {
            return;
        }
        orderHandled = true;
        if (model instanceof OrderCancelled
                || model instanceof OrderStrived) {
            if (orderModel != null) {
                orderModel.clearOrder();
                goOrderCancelPage(model);
                orderModel.pause();
            }
        }
    }

    /**
     * Only OrderStrived and OrderCancelled open the cancel page; the grab button is disabled
     * first.
     */
    private void goOrderCancelPage(NBaseResponse model) {
        if (model == null) {
            DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-goOrderCancelFragment-model=null");
            return;
        }

        if (model instanceof OrderStrived
                || model instanceof OrderCancelled) {
            setGrabButtonEnabled(false);
            notifyGoOrderCancelPage(model);
            DriverLogger.getInstance().logAndTrack("老版本 AbsOrderShowViewPresenterV2-goOrderCancelFragment to notifyGoOrderCacelPage");
        }
    }
}
