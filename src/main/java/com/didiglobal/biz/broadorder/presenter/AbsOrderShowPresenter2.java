/*
 * Drives one broadcast order card from the moment the order arrives until a grab result is
 * settled. Push messages enter through handlePushMessage. A BroadOrder becomes an OrderGrabModel,
 * which is validated and then bound to the view. Cancel, strive and result messages go to the
 * result handlers only when BroadOrderManager still holds that order id. A grab click sends a
 * strive request. A WAIT answer starts polling on ThreadUtil until a final code arrives or
 * shouldKeepWaiting returns false. All paths share currentOrder, orderModel and the volatile
 * resultHandled flag. setView and setContainerType must run before any order or callback arrives.
 */
package com.didiglobal.biz.broadorder.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.broadorder.model.OrderCancelled;
import com.didichuxing.driver.broadorder.model.OrderStrived;
import com.didichuxing.driver.broadorder.orderpage.cache.BroadOrderCache;
import com.didichuxing.driver.broadorder.orderpage.cache.OrderCountdownListener;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult;
import com.didichuxing.driver.broadorder.orderpage.pojo.StriveOrderResult.StriveOrderResultCode;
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
import com.didiglobal.biz.broadorder.vm.StriveOrderButtonType;
import com.didiglobal.driver.analysis.AnalysisManager;
import com.didiglobal.driver.analysis.AnalysisReporter2;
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
import java.util.Map;

/**
 * V is the grab-button view this presenter drives. Subclasses supply the page-specific steps
 * through the abstract hooks. The StriveOrderDisplay methods at the end route into the same
 * private handlers that the network listeners use.
 */
public abstract class AbsOrderShowPresenter2<V extends GrabButtonView> implements StriveOrderDisplay {
    /**
     * Read by FloatWindowCheckTask when it brings the app to the front.
     */
    public Context context;
    /**
     * Dereferenced without a null check by the countdown listener, both response listeners and
     * displayOrder, so setView must be called before an order is shown.
     */
    public V view;
    /**
     * 当前显示的订单
     */
    protected BroadOrder currentOrder = null;
    /**
     * Only read in showReceivedOrder, where a true "from_notification" entry marks the order as
     * opened from a notification banner.
     */
    public Bundle bundle;
    /**
     * Holds the last value the countdown listener reported. It is 0 after onStart and onFinish,
     * and setStriveCount can also overwrite it.
     */
    protected long countdown;
    /**
     *  订单的对象
     */
    public OrderGrabModel orderModel = null;

    /**
     * 抢单结果是否已处理，重置为{@code false}，抢单结果有可能是从服务器返回的，有可能是从推送返回的，收到消息时，判断这个变量，处理完以后，把这个变量设置为true
     */
    private volatile boolean resultHandled = false;

    /**
     * 查询抢单状态的次数
     */
    private int retryCount = 0;

    /**
     * 最后抢单时间
     */
    private long lastStriveTime;

    /**
     * 抢单按钮状态，默认未设置
     */
    private StriveOrderButtonType buttonType = StriveOrderButtonType.UNSET;

    /**
     * 抢单样式
     */
    private BroadOrderContainerType containerType;

    /**
     * Posted 10 s after an order is shown. It holds the presenter through a WeakReference, so a
     * pending task does not keep a discarded presenter alive.
     */
    private static class FloatWindowCheckTask implements Runnable {
        WeakReference<AbsOrderShowPresenter2> presenterRef;

        public FloatWindowCheckTask(AbsOrderShowPresenter2 presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void run() {
            String phoneNumber = SessionInfo.getInstance().getPhoneNumber();
            // Does nothing unless SwitchController is enabled and the session has a non-blank
            // phone number.
            if (!SwitchController.getInstance().isEnabled() || TextUtil.isBlank(phoneNumber)) {
                return;
            }
            // Returns if the presenter has already been garbage collected.
            final AbsOrderShowPresenter2 presenter = presenterRef.get();
            if (presenter == null) {
                return;
            }
            Context context = presenter.context;
            // Raises the app only when an order is shown, the manager reports an order in the
            // window, and both foreground checks say the app is in the background.
            if (presenter.currentOrder != null && BroadOrderManager.getInstance().hasOrderInWindow() && !AppInfoUtil.isAppForeground(context)
                    && !AppLifecycle.getInstance().isInForeground()) {
                AppInfoUtil.bringAppToFront(context);
            }
        }
    }

    /**
     * Created lazily by startCheckTask and reused afterwards, so removeCallbacks can always find
     * the pending instance.
     */
    private FloatWindowCheckTask checkTask;

    public long getCountdown() {
        return countdown;
    }

    /**
     * 单子的倒计时监听
     */
    private final OrderCountdownListener orderPageListener = new OrderCountdownListener() {
        // Every callback in this listener ignores events once the view is detached. This one
        // stores the delay it receives as countdown.
        @Override
        public void onStartDelayed(long millisOn) {
            if (view.isViewAttached()) {
                countdown = millisOn;
            }
        }

        @Override
        public void onStart() {
            // Zeroes countdown and tells the view the card is now on screen.
            if (view.isViewAttached()) {
                countdown = 0;
                view.onShown();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips updates while grab is disabled, so countdown keeps the value it had when the
            // grab began.
            if (view.isViewAttached() && !view.isGrabDisabled()) {
                countdown = millisUntilFinished;
            }
        }

        @Override
        public void onFinish() {
            // Countdown expiry. The button is disabled before anything else, so the driver cannot
            // grab a dead order.
            if (view.isViewAttached()) {
                countdown = 0;
                setGrabButtonEnabled(false);
                if (orderModel == null) {
                    return;
                }
                // Treats expiry as a missed order only when no strive is in flight and the model
                // is not finished. It tracks the miss, opens the refuse page with the timeout
                // flag, closes the card and clears the manager.
                if (!orderModel.isStriving() && !orderModel.isFinished()) {
                    DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-grabWaitFinish");
                    if (null != orderModel && null != orderModel.getOrder() && null != orderModel.stats) {
                        AnalyticsEvents.trackBroadcastButton(orderModel.getOrder().mOid, 2, orderModel.stats.getStartTime(), orderModel.stats.getPlayCount(), 0);
                    }
                    AnalysisManager.getInstance().trackOrderMissed(orderModel.getOrder().mOid, "order_show", containerType.getType());
                    notifyGoAppointRefusePage(true);
                    onClose();
                    BroadOrderManager.getInstance().clearCurrentOrder();
                }
            } else {
                // A detached view only gets a log line built from currentOrder, which displayOrder
                // set when the card was shown.
                DriverLogger.getInstance().logAndTrack(buildLogMessage("grabWaitFinish", currentOrder.mOid, currentOrder.mPushToken));
            }
        }
    };

    /**
     * 定时轮询订单状态的任务，用于请求接口查询抢单状态。
     */
    private final Runnable statusPollTask = new Runnable() {
        // A single Runnable instance, so cancelStatusPoll can remove every pending post by
        // identity.
        @Override
        public void run() {
            queryStriveStatus();
        }
    };

    /**
     * Handles answers to queryStriveStatus. The tag carries the order id of the request, as the id
     * fill-in in onSuccess shows.
     */
    private final ResponseListener<String> striveStatusListener = new ResponseListener<String>() {
        @Override
        public void onError(String tag, NBaseResponse object) {
            // Poll errors are tracked with failure code 3. Strive request errors use 1 and each
            // poll sends 2.
            if (null != object) {
                DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-GetStrvieStatus-err:" + object.getErrno());
                AnalyticsEvents.trackStriveOrderFail(3);
            }
            // An answer for another order, or one that arrives after a result was applied, stops
            // polling instead of acting.
            if (!canStriveOrder(tag)) {
                cancelStatusPoll();
                return;
            }
            // While the time or retry budget lasts, an error re-polls at once with delay 0. That
            // call still increments retryCount.
            if (shouldKeepWaiting()) {
                scheduleStatusPoll(0);
            } else {
                // When the budget is spent, the grab gives up: a generic failure result carrying
                // the HTTP status goes through handleStriveException.
                view.enableGrab();
                StriveOrderResult result = buildFailResult();
                if (null != object) {
                    result.setHttpStatus(object.getHttpStatus());
                }
                handleStriveException(result);
            }
        }

        @Override
        public void onSuccess(String tag, String object) {
            // Same gate as the error path, so a late answer for a replaced order is dropped and
            // polling stops.
            if (!canStriveOrder(tag)) {
                cancelStatusPoll();
                return;
            }
            // Stops voice playback before the result is read.
            if (orderModel != null) {
                orderModel.stopPlay();
            }
            // If the parsed result has a blank order id, the tag is used instead, so the id checks
            // in handleStriveOrderFail still match.
            StriveOrderResult result = BroadOrderUtil.parseStriveResult(object);
            if (TextUtil.isBlank(result.getOrderID())) {
                // 抢单结果中订单id为空，用请求中带的订单id填充一下
                result.setOrderID(tag);
            }
            final StriveOrderResult.StriveOrderResultCode striveOrderResultCode = result.getStriveOrderResultCode();
            // Only these four codes count as final here. LATE_MISS and INVALID_PARAMS are not in
            // the list, so from a poll they reach the generic failure branch.
            if (striveOrderResultCode == StriveOrderResultCode.SUCCESS     // 抢单成功
                || striveOrderResultCode == StriveOrderResultCode.STRIVED_ORDER    // 已被抢
                || striveOrderResultCode == StriveOrderResultCode.OTHER            // 其他错误
                || striveOrderResultCode == StriveOrderResultCode.ORDER_CANCEL     // 订单已取消
                    ) {
                view.enableGrab();
                DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-GetStrvieStatusResponseListener");
                // The tag passed here becomes the channel reported by trackStriveResult.
                handleStriveResult("dQueryStriveStatus", result);
            } else if (striveOrderResultCode == StriveOrderResultCode.WAIT) {
                // 仍在等待结果
                handleWaitResponse();
            } else {
                // 抢单失败，这里的失败指请求失败和抢单结果是其他的情况
                view.enableGrab();
                // Any code other than the final four or WAIT is handled as a request failure.
                handleStriveException(buildFailResult());
            }
        }
    }; // end of StriveStatusListener

    /**
     * 抢单页面响应数据的句柄
     */
    private final ResponseListener<String> striveListener = new ResponseListener<String>() {

        // Handles the answer to the strive request that grabOrderWithType sends.
        @Override
        public void onSuccess(String tag, String object) {
            // Runs before the attach check, so a free-bargain grab always tells the subclass its
            // countdown changed, even when the card is already gone.
            resetStriveState();

            // Once the view is detached, only a log line is written.
            if (!view.isViewAttached()) {
                DriverLogger.getInstance().logAndTrack(buildLogMessage("onReceiveResponse", currentOrder.mOid, currentOrder.mPushToken));
                return;
            }
            // Drops answers for an order that is no longer shown, or for a grab whose result was
            // already applied.
            if (!canStriveOrder(tag)) {
                return;
            }
            if (orderModel != null) {
                orderModel.stopPlay();
            }
            StriveOrderResult result = BroadOrderUtil.parseStriveResult(object);
            if (TextUtil.isBlank(result.getOrderID())) {
                // 抢单结果中订单id为空，用请求中带的订单id填充一下
                result.setOrderID(tag);
            }
            StriveOrderResultCode resultCode = result.getStriveOrderResultCode();

            // Final codes are passed to handleStriveResult under the channel name "dStriveOrder".
            if (resultCode == StriveOrderResultCode.SUCCESS     // 抢单成功
                || resultCode == StriveOrderResultCode.STRIVED_ORDER    // 已被抢
                || resultCode == StriveOrderResultCode.OTHER            // 其他错误
                || resultCode == StriveOrderResultCode.ORDER_CANCEL     // 订单已取消
                    ) {
                if (view != null) {
                    view.enableGrab();
                }
                DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-StriverOrder-result:" + resultCode.name());
                handleStriveResult("dStriveOrder", result);
            } else if (resultCode == StriveOrderResultCode.WAIT) {
                // 仍在等待结果
                if (view != null) {
                    view.enableGrab();
                }
                // Starts the polling window. lastStriveTime is set, retryCount returns to 0, and
                // the first poll is posted after claimTimeoutMillis. scheduleStatusPoll raises
                // retryCount to 1 before that poll runs.
                lastStriveTime = TimeUtils.getCurrentTimeMicros();
                retryCount = 0;
                scheduleStatusPoll(BaseBroadOrder.claimTimeoutMillis);
                // Passes the bargain flag from the result to the subclass.
                onStriveStatus(currentOrder, result.getIsBargain());
            } else if (resultCode == StriveOrderResultCode.INVALID_PARAMS) {
                // INVALID_PARAMS does not end the grab. The countdown restarts, the button is
                // re-enabled and the subclass shows a toast, while resultHandled stays false so
                // the driver can grab again.
                if (null != orderModel) {
                    orderModel.resetCountdown();
                }
                setGrabButtonEnabled(true);
                showToast(result);
            } else {
                // 抢单失败，这里的失败指请求失败和抢单结果是其他的情况
                handleStriveException(buildFailResult());
            }
        }

        // The strive request itself failed at the network or server level.
        @Override
        public void onError(String tag, NBaseResponse object) {
            if (null != object) {
                DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-StriveTenderResponse-err:" + object.getErrno());
            }
            resetStriveState();

            // Tracked with failure code 1.
            AnalyticsEvents.trackStriveOrderFail(1);
            if (!view.isViewAttached()) {
                DriverLogger.getInstance().logAndTrack(buildLogMessage("onReceiveError", currentOrder.mOid, currentOrder.mPushToken));
                return;
            }
            // Grab is re-enabled only after the attach check, because a detached view only gets a
            // log line.
            view.enableGrab();
            if (!canStriveOrder(tag)) {
                return;
            }

            // The countdown is reset and voice stopped. If the countdown had already run out, the
            // model is finished and the refuse-page path runs.
            if (orderModel != null) {
                orderModel.resetCountdown();
                orderModel.stopPlay();
                if (orderModel.isCountdownFinished()) {
                    orderModel.finish();
                    finishOrResetOrder(true);
                }
            }
            // 语音抢单失败消息
            speakStriveResult(buildFailResult());
            setGrabButtonEnabled(true);
            // A rate-limit error shows the retry tip. Otherwise an order with mIsZhipaiOrder == 1
            // gets the accept-failure text, and anything else gets the generic grab-failure text.
            int id = R.string.driver_sdk_grab_order_failure;
            if (RateLimitHelper.isLimitError(object)) {
                id = R.string.driver_sdk_server_limit_tips_retry;
            } else if (null != currentOrder && currentOrder.mIsZhipaiOrder == 1) {
                id = R.string.driver_sdk_accept_order_failure;
            }
            ToastUtils.showInfo(id);
        }
    };// end of striveListener

    /**
     * Stores only the context and bundle. The view and container type come from their setters, and
     * showReceivedOrder calls containerType.getType() without a null check.
     */
    public AbsOrderShowPresenter2(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    public void setContainerType(BroadOrderContainerType type) {
        this.containerType = type;
    }

    public void setView(V view) {
        this.view = view;
    }

    /**
     * 取消弹窗检查任务
     */
    public void cancelCheckTask() {
        // Removes a pending float-window check if one was ever posted.
        if (null != checkTask) {
            ThreadUtil.removeCallbacks(checkTask);
        }
    }

    /**
     * 处理推送消息
     *
     * @param msg 消息对象
     */
    public void handlePushMessage(Object msg) {
        // Null messages are ignored.
        if (null == msg) {
            return;
        }
         boolean isBroadOrder = msg instanceof BroadOrder;

        // 非播单消息时，先尝试恢复崩溃前的播单
        if (!isBroadOrder) {
            // Any non-order message first lets a presenter with no model adopt the model that
            // BroadOrderManager still holds, so the result handlers below have an order to match
            // against.
            restoreOrderAfterCrash();
        }

        if (isBroadOrder) {
            // Clears cached data from the previous order, including a strive result stored by
            // goStriveOrderFail, before the new order is shown.
            BroadOrderCache.clear();
            showReceivedOrder((BroadOrder) msg);
        } else if (msg instanceof OrderCancelled) {
            OrderCancelled cancelled = (OrderCancelled) msg;
            DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-OrderCancelled-OrderId:" + cancelled.mOrderId);
            // Cancel and strived notices are acted on only if the manager still holds that order
            // id.
            if (BroadOrderManager.getInstance().containsOrder(cancelled.mOrderId)) {
                handleOldPushStrive(cancelled);
            }
        } else if (msg instanceof OrderStrived) {
            OrderStrived striveOrder = (OrderStrived) msg;
            DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-OrderStrived-OrderId:" + striveOrder.mOrderId);
            if (BroadOrderManager.getInstance().containsOrder(striveOrder.mOrderId)) {
               handleOldPushStrive(striveOrder);
            }
        } else if (msg instanceof StriveOrderResult) {
            StriveOrderResult result = (StriveOrderResult) msg;
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-StriveOrderResult-OrderId:" + result.getOrderID());
            // Results pushed by the server use the channel name "push", the same one used by
            // showStriveOutcome.
            if (BroadOrderManager.getInstance().containsOrder(result.getOrderID())) {
                handleStriveResult("push", result);
            }
        }
    }

    /**
     * 收到播单，显示单子
     */
    private void showReceivedOrder(BroadOrder order) {
        // Wraps the order in a new model wired to this presenter's countdown listener.
        DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-processReceiveOrder");
        OrderGrabModel newModel = new OrderGrabModel(order, orderPageListener);
        // The manager compares the new model with the current one. Its answer decides whether the
        // card is shown and onOrderReceived runs.
        boolean isModelShown = BroadOrderManager.getInstance().updateOrderModel(newModel, orderModel);
        int fromNotification = 0;
        // With from_notification true, the order also counts as a banner click and is tracked as
        // one.
        if (null != bundle && bundle.getBoolean("from_notification", false)) {
            fromNotification = 1;
        }
        AnalysisManager.getInstance().trackOrderReceived(order.mOid, containerType.getType());
        if (fromNotification == 1) {
            OmegaTracker.trackOrderBannerClick(order.mOid, order.mPushToken);
        }
        if (isModelShown) {
            DriverLogger.getInstance().logFile2("AbsOrderShowViewPresenterV3-OrderShow  startNewTickCount()");
            displayOrder(newModel);
            onOrderReceived(order);
        }
        // onOrderLoaded runs for every received order, whether or not it was shown.
        onOrderLoaded(order);
    }

    /**
     * Voice data is dropped when no model is shown.
     */
    protected void playTts(List<PlayData> data) {
        if (orderModel != null) {
            orderModel.play(data);
        }
    }

    /**
     * 处理崩溃后恢复的播单
     */
    private void restoreOrderAfterCrash() {
        // Acts only when this presenter has no model of its own.
        if (null == orderModel) {
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-processOrderShowFromCrash");
            OrderGrabModel global = BroadOrderManager.getInstance().getCurrentOrderModel();
            if (null != global) {
                DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-from crash resetStatus");
                // Re-attaches the countdown listener so callbacks from the restored model reach
                // this presenter. The status is reset before the model is shown again.
                global.setListener(orderPageListener);
                global.resetStatus();
                displayOrder(global);
            } else {
                // With nothing to restore, it reports the current trip's order id, or an empty id
                // if there is none, and closes the card.
                if (null != OrderManager.getInstance().getCurrentOrder()) {
                    OmegaEventReporter.reportSerialPassengerCancelFilter(OrderManager.getInstance().getCurrentOrder().mOrderId, 1);
                } else {
                    OmegaEventReporter.reportSerialPassengerCancelFilter("", 1);
                }
                view.closeOrderView(new BroadOrderState.Close(), null);
            }
        }
    }

    /**
     * 结束或清理当前订单
     *
     * @param isModelDead 订单是否已结束
     */
    private void finishOrResetOrder(boolean isModelDead) {
        // When isModelDead is true, the order timed out or ended: the refuse page opens and
        // onClose runs. The manager's current order is cleared in both cases.
        DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-goRegeictPageOrClearOrder:"+isModelDead);
        if (isModelDead) {
            // 订单已结束，进入拒绝页并关闭
            notifyGoAppointRefusePage(true);
            onClose();
        }
        BroadOrderManager.getInstance().clearCurrentOrder();
    }

    /**
     * All button enable and disable changes in this class go through this method.
     */
    protected void setGrabButtonEnabled(boolean enable) {
        view.setGrabOrderBtnEnabled(enable);
    }

    /**
     * 显示一个播单
     */
    private void displayOrder(OrderGrabModel newModel) {
        // A rejected model closes the card and is never stored.
        if (!canShowOrder(newModel)) {
            view.closeOrderView(new BroadOrderState.Close(), null);
            return;
        }

        // A newly shown order starts with no applied result. The flag is cleared before the
        // in-flight check below.
        resultHandled = false;

        // 播单正在loading中，此时又有一个新单子过来
        if (view.isGrabDisabled() && null != currentOrder) {
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-loading"+currentOrder.mOid+"discard order:"+newModel.getOrder().mOid);
            OmegaEventReporter.trackOrderDiscard(newModel.getOrder().mOid, "抢单的loading对话框正在显示", 1);
            return;
        }
        DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-showOrder:"+newModel.getOrder().mOid);
        // Replaces the model and order together, so the id checks in canStriveOrder follow the
        // newly bound order.
        orderModel = newModel;
        currentOrder = orderModel.getOrder();
        view.bindOrder(currentOrder);
        // Each shown order restarts the 10 s float-window check.
        startCheckTask();
    }

    /**
     * Rejects a null model, a model that is already the current one, a model without an order, an
     * order missing cardUrl or originJson, and an order whose progress area is missing or has a
     * show time of 0 or less. Each rejection is reported with the view's float-permission flag.
     */
    private boolean canShowOrder(OrderGrabModel newModel) {
        if (null == newModel || newModel == orderModel || null == newModel.getOrder()) {
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-showOrder Order is null");
            OmegaEventReporter.reportSerialOrderExNull("", view.getHasFloatPermission(), "order null");
            return false;
        }
        BroadOrder order = newModel.getOrder();
        if (TextUtils.isEmpty(order.cardUrl) || TextUtils.isEmpty(order.originJson)) {
            OmegaEventReporter.reportSerialOrderExNull(order.mOid, view.getHasFloatPermission(), "Hummer cardUrl or originJson null");
            return false;
        }
        if (order.cardData == null || order.cardData.getProgressArea() == null || order.cardData.getProgressArea().getShowTime() <= 0) {
            OmegaEventReporter.reportSerialOrderExNull(order.mOid, view.getHasFloatPermission(), "Hummer 播单时长异常");
            return false;
        }
        return true;
    }

    /**
     * 手动抢单接口
     */
    public void onManualGrabClick() {
        // A manual click grabs with fixReward -1 and no text, which resolves to the NORMAL button
        // type, and reports the wait as ended with 1.
        DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-graborder:manuual click");
        grabOrderDefault();
        reportWaitEnd(1);
    }

    /**
     * Tracks the click with "0", while grabOrderWithType tracks "1". It then abandons the model,
     * finishes it and closes the card.
     */
    public void onCloseButtonClick() {
        DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-closeButtonClick dispose order manually");

        if (null != orderModel) {
            BroadOrder order = orderModel.getOrder();
            AnalyticsEvents.trackCardListenClick("", order.mOid, "", String.valueOf(order.mIsZhipaiOrder), "0");

            AnalysisManager.getInstance().trackOrderClosed(order.mOid, containerType.getType());
        }

        abandonCurrentOrder();

        finishAndClose();
    }

    /**
     * Stops voice playback. A model whose countdown has run out is finished, and a running one has
     * its countdown cancelled. The manager is cleared either way.
     */
    public void onClose() {
        DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-onClose 关闭订单");

        view.enableGrab();
        if (orderModel != null) {
            orderModel.stopPlay();
            if (orderModel.isCountdownFinished()) {
                orderModel.finish();
            } else {
                orderModel.cancelCountdown();
            }
        }
        BroadOrderManager.getInstance().clearCurrentOrder();
    }

    /**
     * 抢单成功
     */
    private void onGrabSuccess() {
        // A model that is not finished is marked grabbed and the manager's order is cleared.
        // onClose runs in every case.
        if (null != orderModel && !orderModel.isFinished()) {
            orderModel.setGrabbed();
            finishOrResetOrder(false);
        }
        DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-grabSuccess 抢单成功");
        onClose();
    }

    /**
     * 语音播报结果消息
     *
     * @param result 需要播报的消息
     */
    private void speakStriveResult(NBaseResponse result) {
        // Only a StriveOrderResult flagged as a strive result is spoken. The reason is preferred,
        // and the title is used when the reason is empty. Results from buildFailResult set only
        // the title, so the failure text is what gets spoken.
        if (null == result) {
            return;
        }
        if (result instanceof StriveOrderResult) {
            StriveOrderResult res = (StriveOrderResult) result;
            if (res.isStriveResult()) {
                if (orderModel != null) {
                    orderModel.stopPlay();
                }
                String ttsText = res.getReason();
                if (TextUtils.isEmpty(ttsText)) {
                    ttsText = res.getTitle();
                }
                TtsManager.speakWithPriority(ttsText, Priority.PUSH_MSG_HP);
            }
        }
    }

    /**
     * 判断是否可以处理抢单action
     *
     * @param orderId 本次收到回调的抢单的orderId
     */
    private boolean canStriveOrder(String orderId) {
        // Shared gate for every result callback: the id must be the shown order's, the manager must
        // still hold a model, and no result may have been applied yet.
        if (TextUtil.isBlank(orderId)) {
            return false;
        }
        if (BroadOrderManager.getInstance().getCurrentOrderModel() == null) {
            return false;
        }
        // The id match ignores case, so "AB12" from a response matches a shown "ab12".
        if (currentOrder == null || !orderId.equalsIgnoreCase(currentOrder.mOid)) {
            return false;
        }
        return !resultHandled;
    }

    /**
     * 构造一个失败的结果。
     * <p/>
     * 比如HTTP请求失败，或者服务器返回错误响应的时候，用这个方法构造一个错误结果{@link StriveOrderResult}
     *
     * @return 返回一个error的strive result实例
     */
    private StriveOrderResult buildFailResult() {
        // Reads the text through the application instance rather than the presenter's context. The
        // code is OTHER and isStriveResult is true, so speakStriveResult will speak the title.
        Context context = DriverApplication.getInstance();
        String errorMsg = context.getString(R.string.driver_sdk_grab_order_failure);
        if (null != currentOrder && currentOrder.mIsZhipaiOrder == 1) {
            errorMsg = context.getString(R.string.driver_sdk_accept_order_failure);
        }

        StriveOrderResult result = new StriveOrderResult();
        result.setTitle(errorMsg);
        result.setStriveResult(true);
        result.setStriveOrderResultCode(StriveOrderResultCode.OTHER);
        return result;
    }

    /**
     * A WAIT answer from a poll re-polls after 1000 ms while the budget lasts. Otherwise the grab
     * fails and the button is re-enabled.
     */
    private void handleWaitResponse() {
        if (shouldKeepWaiting()) {
            scheduleStatusPoll(1000L);
        } else {
            view.enableGrab();
            handleStriveException(buildFailResult());
            setGrabButtonEnabled(true);
        }
    }

    /**
     * 判断是否应该继续等待抢单结果
     * <p/>
     * 判断条件是：1. 在认领订单+延时间隔时间内；2. 不高于最大重试次数
     */
    private boolean shouldKeepWaiting() {
        // The two limits are joined by OR, so waiting stops only when the time window has passed
        // and retryCount is above maxRetryCount. For example, if maxRetryCount were 3, a fourth
        // poll could still be scheduled after the window closed, since retryCount would be 3.
        final long current = TimeUtils.getCurrentTimeMicros();
        // 如果没有超过最大允许的抢单时间，或者重试次数不高于指定次数，即可以继续重试
        return current < lastStriveTime + BaseBroadOrder.claimTimeoutMillis + BaseBroadOrder.responseTimeoutMillis
               || retryCount <= BaseBroadOrder.maxRetryCount;
    }

    // 抢单请求出错或结果异常时调用
    private void handleStriveException(NBaseResponse result) {
        // Shared failure path for request errors, exhausted polling, timeouts and generic error
        // callbacks. It mirrors the onError handling of striveListener.
        view.enableGrab();

        DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-handleStriveException");
        if (orderModel != null) {
            // Resets the countdown and stops voice playback. When the countdown had already run
            // out, the order is finished and the refuse-page path runs.
            orderModel.resetCountdown();
            orderModel.stopPlay();
            if (orderModel.isCountdownFinished()) {
                DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-handleStriveException-countdownfinish");
                orderModel.finish();
                finishOrResetOrder(true);
            }
        }

        speakStriveResult(result);
        setGrabButtonEnabled(true);
        int id = R.string.driver_sdk_grab_order_failure;
        if (RateLimitHelper.isLimitError(result)) {
            id = R.string.driver_sdk_server_limit_tips_retry;
        } else if (null != currentOrder && currentOrder.mIsZhipaiOrder == 1) {
            id = R.string.driver_sdk_accept_order_failure;
        }
        ToastUtils.showInfo(id);
    }

    /**
     * 抢单成功
     */
    private void handleStriveSuccess(StriveOrderResult result) {
        // A null result or a missing model or order is ignored.
        if (result == null) {
            return;
        }
        if (orderModel == null || orderModel.getOrder() == null) {
            return;
        }
        // Polling stops before the duplicate check, so a second success still cancels any pending
        // poll.
        cancelStatusPoll();
        if (resultHandled) {
            return;
        }
        // Set before the hooks run, so a success arriving again from push and from polling is
        // applied once.
        resultHandled = true;
        DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-handleStriveOrderSuccess");
        BroadOrderConfig.getInstance().markStriveOrderSuccess();
        // The order is read before onGrabSuccess, because onGrabSuccess closes the card and clears
        // the manager.
        BroadOrder order = orderModel.getOrder();
        onGrabSuccess();
        orderModel.resetCountdown();
        onStriveOrderSuccess(result, order);

        /* 上报抢单成功事件 */
        if (order != null) {
            SecurityReporter.reportSecurity("event_grab_order", order.mOid);
            AnalyticsEvents.trackCardListenSuccess("", order.mOid, "", String.valueOf(order.mIsZhipaiOrder));
        }
    }

    /**
     * 构建Log信息
     */
    protected String buildLogMessage(String msg, String orderId, String pushToken ) {
        // Joins the parts with no separator after msg. For msg "x", id "1" and token "t", the text
        // ends in "msg : xorderId = 1, pushToke = t".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("新版 AbsOrderShowViewPresenterV3 msg : ");
        stringBuilder.append(msg);
        stringBuilder.append("orderId = ");
        stringBuilder.append(orderId);
        stringBuilder.append(", pushToke = ");
        stringBuilder.append(pushToken);
        return stringBuilder.toString();
    }

    /**
     * 通过连接来询问抢单状态
     */
    private void queryStriveStatus() {
        // Works on a snapshot of orderModel, so a model replaced during the call does not change
        // which order is queried.
        final OrderGrabModel model = orderModel;
        if (null == model) {
            return;
        }
        final BroadOrder order = model.getOrder();
        if (null != order) {
            // Every poll is tracked with failure code 2.
            AnalyticsEvents.trackStriveOrderFail(2);
            OrderRequest request = new OrderRequest();
            request.queryStriveStatus(striveStatusListener, order.mOid, order.mPushToken);
        }
    }

    /**
     * 请求定时器开始倒计时，查询订单
     */
    private void scheduleStatusPoll(long delay) {
        // Every scheduled poll increments retryCount, including the immediate re-post on error. A
        // delay of 0 or less posts the task at once.
        retryCount = retryCount + 1;
        if (delay <= 0) {
            ThreadUtil.post(statusPollTask);
        } else {
            ThreadUtil.postDelayed(statusPollTask, delay);
        }
    }

    /**
     * 取消定时器。
     */
    protected void cancelStatusPoll() {
        ThreadUtil.removeCallbacks(statusPollTask);
    }

    /**
     * Removes a pending check before posting again, so at most one check is pending. It fires
     * 10,000 ms after the last shown order.
     */
    private void startCheckTask() {
        if (checkTask == null) {
            checkTask = new FloatWindowCheckTask(this);
        } else {
            ThreadUtil.removeCallbacks(checkTask);
        }
        ThreadUtil.postDelayed(checkTask, 1000 * 10);
    }

    /**
     * 抢单页面点击关闭按钮，会放弃抢单
     */
    private void abandonCurrentOrder() {
        // A finished model is not abandoned.
        if (null != orderModel && !orderModel.isFinished()) {
            orderModel.abandon(true);
        }
    }

    private void finishAndClose() {
        if (null != orderModel && !orderModel.isFinished()) {
            orderModel.finish();
        }
        onClose();
    }

    /**
     * 抢单
     */
    public void grabOrder(int fixReward) {
        // fixReward is passed on unchanged. -1 means no bargain.
        grabOrderWithType(fixReward, null);
    }

    /**
     * 默认方式抢单
     */
    private void grabOrderDefault() {
        grabOrderWithType(-1, null);
    }

    /**
     * 带自定义信息抢单
     */
    public void grabOrderWithFreeText(String freeText) {
        grabOrderWithType(-1, freeText);
    }

    /**
     * 发起抢单
     *
     * @param fixReward 固定议价金额，-1表示不议价
     * @param freeText 自由议价内容
     */
    public void grabOrderWithType(int fixReward, String freeText) {
        // Sends one strive request for the shown model. The answer arrives in striveListener.
        DriverLogger.getInstance().logFile("新版 AbsOrderShowViewPresenterV3-grabOrder");
        if (null == orderModel) {
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-grabOrder-OrderModel=null");
            return;
        }

        // A model that cannot be grabbed, or is already finished, is rejected. The flag is "1"
        // only when StatsProxy holds no records and canGrab is false; for example, canGrab false
        // with 0 records gives "1".
        if (!orderModel.canGrab() || orderModel.isFinished()) {
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-grabOrder-ret false");
            int recordsCount = StatsProxy.getInstance().getSize();
            String flag = "1";
            if (recordsCount != 0 || orderModel.canGrab()) {
                    flag = "2";
            }
            AnalysisManager.getInstance().trackGrabRejected(orderModel.getOrder().mOid,containerType.getType(),"AbsOrderShowViewPresenterV3-grabOrder-ret false",flag);
            return;
        }

        // Cleared so the results of this new request are accepted by canStriveOrder.
        resultHandled = false;
        orderModel.startGrab();

        BroadOrder order = orderModel.getOrder();
        // The button stays disabled until the answer arrives.
        setGrabButtonEnabled(false);
        AnalyticsEvents.trackCardListenClick("", order.mOid, "", String.valueOf(order.mIsZhipaiOrder), "1");
        AnalysisManager.getInstance().trackGrabClick(order.mOid, containerType.getType());
        // The return value is not used. The buttonType field is read later by resetStriveState.
        resolveButtonType(fixReward, freeText);
        // The subclass's onOrderClosed hook runs as the request is sent, the same hook
        // showStriveStart uses.
        onOrderClosed(order);
        OrderRequest request = new OrderRequest();
        request.striveOrder(striveListener, order, fixReward, freeText);
    }

    /**
     * Free text wins over a fixed reward. (5, "hi") gives FREE_BARGAIN, (5, null) gives
     * FIXED_BARGAIN and (-1, null) gives NORMAL.
     */
    private StriveOrderButtonType resolveButtonType(int fixReward, String freeText) {
        if (null != freeText) {
            buttonType = StriveOrderButtonType.FREE_BARGAIN;
        } else if (fixReward != -1) {
            buttonType = StriveOrderButtonType.FIXED_BARGAIN;
        } else {
            buttonType = StriveOrderButtonType.NORMAL;
        }
        return buttonType;
    }


    /**
     * 处理抢单结果
     */
    private void handleStriveResult(String tag,StriveOrderResult result) {
        // The channel names the source of the result: "push", "dStriveOrder" or
        // "dQueryStriveStatus". It is passed to trackStriveResult.
        String channel = tag;
        DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-preHandleStriveOrderResult");
        if (result != null) {
            view.enableGrab();
            if(null != view){
                view.enableGrab();
            }
            StriveOrderResultCode res = result.getStriveOrderResultCode();

            // On success, the subclass hook runs first. The outcome is then tracked under
            // succ_oids when that field is non-blank, else under the shown order's id, and finally
            // the once-only success bookkeeping runs.
            if (res == StriveOrderResultCode.SUCCESS) {     // 抢单成功
                onStriveSuccess();
                String oid = currentOrder.mOid;
                if(!TextUtil.isBlank(result.succ_oids)) {
                    oid = result.succ_oids;
                }
                AnalysisManager.getInstance().trackStriveResult(oid,channel,1);

                handleStriveSuccess(result);
            } else if (res == StriveOrderResultCode.STRIVED_ORDER     // 已被抢
                || res == StriveOrderResultCode.LATE_MISS          // 漏接
                || res == StriveOrderResultCode.OTHER              // 其他错误
                || res == StriveOrderResultCode.ORDER_CANCEL       // 订单已取消
                || res == StriveOrderResultCode.INVALID_PARAMS
                    ) {
                // These codes count as failure. Cancellation is tracked as outcome 3 and the rest
                // as 2, and INVALID_PARAMS also gets its own report. Codes outside both groups,
                // such as WAIT, only re-enable grab.
                String oid = currentOrder.mOid;
                if(!TextUtil.isBlank(result.succ_oids)) {
                    oid = result.succ_oids;
                }
                if (res == StriveOrderResultCode.INVALID_PARAMS) {
                    AnalysisReporter2.getInstance().report(oid, "broadcast" , "handle_result_9w1" , (Map) null);
                }
                AnalysisManager.getInstance().trackStriveResult(oid, channel, res == StriveOrderResultCode.ORDER_CANCEL ? 3 : 2);

                handleStriveOrderFail(result);
            }
        } else {
            // A null result is handled as a generic failure.
            view.enableGrab();
            handleStriveException(buildFailResult());
        }
    }

    /**
     * 抢单失败
     */
    private void handleStriveOrderFail(StriveOrderResult result) {
        // Polling stops on any failure.
        DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-handleStriveOrderFail");
        cancelStatusPoll();
        if (result == null) {
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-handleStriveOrderFail-striveOrderResult=null");
            return;
        }
        // The failure is applied once, and only when the result's id matches the model's order id
        // ignoring case. It then resets the countdown, opens the fail page and marks the model
        // failed.
        if (!resultHandled) {
            resultHandled = true;
            String orderID = result.getOrderID();
            if (orderModel != null && !TextUtil.isBlank(orderID)
                && orderID.equalsIgnoreCase(orderModel.getOrder().mOid)) {
                // 重置倒计时
                orderModel.resetCountdown();
                goStriveOrderFail(result);// 抢单失败,进入订单比价页面 或 进入取消订单页面
                orderModel.markFailed();
            }
        }
        // onStriveResult runs even when the failure was already applied.
        onStriveResult(result);
    }

    /**
     * 抢单失败，进入订单比价页面或取消订单页面
     */
    private void goStriveOrderFail (StriveOrderResult result) {
        // With descriptions for both tenderers present, the result is cached and
        // onStriveResultFailed opens the compare page. Otherwise onCancelResult receives the
        // result.
        DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-goStriveOrderFail");
        if (result == null) {
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-goStriveOrderFail-striveOrderResult=null");
            return;
        }
        setGrabButtonEnabled(false);
        if (result.getCompareTendererInfo() != null && result.getMyTendererInfo() != null
            && !TextUtils.isEmpty(result.getCompareTendererInfo().getDescription())
            && !TextUtils.isEmpty(result.getMyTendererInfo().getDescription())) {
            DriverLogger.getInstance().logAndTrack("AbsOrderShowViewPresenterV3-goStriveOrderFail to notifyGoTenderInfoComparePage");
            BroadOrderCache.setStriveOrderResult(result);
            onStriveResultFailed();
        } else {
            DriverLogger.getInstance().logAndTrack("AbsOrderShowViewPresenterV3-goStriveOrderFail to notifyGoOrderCacelPage");
            onCancelResult((NBaseResponse) result);
        }
    }

    /**
     * 处理老的推送抢单结果
     */
    private void handleOldPushStrive( NBaseResponse response) {
        // Handles OrderCancelled and OrderStrived pushes. A detached view ignores them.
        DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-preHandleOldPushStriveOrder");
        if (!view.isViewAttached()) {
            return;
        }
        view.enableGrab();
        if(null != view){
            view.enableGrab();
        }
        // Polling stops, then the notice is applied once. The model is marked failed, the cancel
        // page opens and the countdown is reset.
        cancelStatusPoll();
        if (!resultHandled) {
            resultHandled = true;
            if (response instanceof OrderCancelled || response instanceof OrderStrived) {
                if (null != orderModel) {
                    orderModel.markFailed();
                    goOrderCancel(response);
                    orderModel.resetCountdown();
                }
            }
        }
    }

    /**
     * 订单已被抢或者取消
     */
    private void goOrderCancel(NBaseResponse response) {
        // Only OrderStrived and OrderCancelled reach the cancel page. Other types do nothing.
        if (null == response) {
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-goOrderCancel-model=null");
            return;
        }
        if (response instanceof OrderStrived || response instanceof OrderCancelled) {
            setGrabButtonEnabled(false);
            onCancelResult(response);
            DriverLogger.getInstance().logAndTrack("新版 AbsOrderShowViewPresenterV3-goOrderCancel to notifyGoOrderCacelPage");
        }
    }


    /**
     * 重置抢单状态
     */
    private void resetStriveState() {
        // Runs at the start of both striveListener callbacks. After a free-bargain grab it calls
        // onCountDownChanged(3, -1, null).
        view.enableGrab();
        if (buttonType == StriveOrderButtonType.FREE_BARGAIN) {
            onCountDownChanged(3, -1, null);
        }
    }

    public void onDestroy() {

    }

    /**
     * Called by handleStriveResult before any success bookkeeping, and by showStriveSuccess.
     */
    protected abstract void onStriveSuccess();

    /**
     * Called with true from the countdown expiry path and from finishOrResetOrder.
     */
    protected abstract void notifyGoAppointRefusePage(boolean isTimeOut);

    /**
     * Called when the strive request answers WAIT and polling begins.
     */
    protected abstract void onStriveStatus(BroadOrder order, boolean isAvailable);

    /**
     * Called only for an INVALID_PARAMS answer to the strive request.
     */
    protected abstract void showToast(StriveOrderResult result);

    /**
     * Called only when the manager accepted the new model and it was displayed.
     */
    protected abstract void onOrderReceived(BroadOrder order);

    /**
     * Called for every received order, shown or not.
     */
    protected abstract void onOrderLoaded(BroadOrder order);

    protected abstract void reportWaitEnd(int result);

    protected abstract void onOrderClosed(BroadOrder order);

    protected abstract void onStriveOrderSuccess(StriveOrderResult result, BroadOrder order);

    protected abstract void onStriveResultFailed();

    protected abstract void onCancelResult(NBaseResponse response);

    /**
     * Called from resetStriveState after a free-bargain grab.
     */
    public abstract void onCountDownChanged(int type, int remainSeconds, String content);

    /** Holds the order's countdown while the driver types a price; false when no order is shown. */
    public boolean pauseCountdown() {
        if (orderModel == null) {
            return false;
        }
        orderModel.cancelCountdown();
        return true;
    }

    /** Lets the held countdown go on from where it stopped. */
    public boolean resumeCountdown() {
        if (orderModel == null) {
            return false;
        }
        orderModel.start();
        return true;
    }

    /**
     * Called after each failure result and by showStriveResult.
     */
    protected abstract void onStriveResult(StriveOrderResult result);

    @Override
    public void showStriveResult(StriveOrderResult result) {
        onStriveResult(result);
    }

    @Override
    public void showStriveResult(StriveOrderResult result, BroadOrder order) {
        onStriveOrderSuccess(result, order);
    }

    @Override
    public void showStriveResponseError(NBaseResponse error) {
        handleStriveException(error);
    }

    @Override
    public void showStriveStart(BroadOrder order) {
        onOrderClosed(order);
    }

    /**
     * A strive timeout takes the same generic failure path as an error whose budget is spent.
     */
    @Override
    public void showStriveTimeout(BroadOrder order) {
        handleStriveException(buildFailResult());
    }

    @Override
    public void showStriveSuccess(BroadOrder order) {
        onStriveSuccess();
    }

    /**
     * Outcomes from this interface use the "push" channel, like pushed StriveOrderResult messages.
     */
    @Override
    public void showStriveOutcome(StriveOrderResult result) {
        handleStriveResult("push", result);
    }

    /**
     * The errno, times and text arguments are not used. The generic failure result is shown
     * instead.
     */
    @Override
    public void showStriveError(int errno, int times, String text) {
        handleStriveException(buildFailResult());
    }

    @Override
    public void hideStriveDisplay() {
        view.enableGrab();
    }

    @Override
    public void showStriveButton(BroadOrder order, boolean showStriveContainer) {
        setGrabButtonEnabled(showStriveContainer);
    }

    @Override
    public void setStriveEnabled(boolean enable) {
        setGrabButtonEnabled(enable);
    }

    /**
     * Writes the count into the same field the countdown listener fills, without converting it.
     */
    @Override
    public void setStriveCount(int count) {
        countdown = count;
    }
}
