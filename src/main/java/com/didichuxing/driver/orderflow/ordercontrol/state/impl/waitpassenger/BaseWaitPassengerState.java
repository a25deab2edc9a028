/*
 * Drives the wait-for-passenger stage of an order: on entry it arms one-shot timers that send
 * local broadcasts when the passenger's late time or should-arrive time is reached, and the
 * bottom-button click, via the subclass's performWait, becomes a begin-charge request. The
 * response handler routes on errno, and a success updates order data, reports the start and calls
 * processNext to move on. Each timer owns a single-thread scheduled executor in a field, and exit2
 * shuts both down so no broadcast fires after the state is left.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.util.ThreadUtil;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.helper.SecurityReporter;
import com.didichuxing.driver.model.CancelOrderModel;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.callback.OrderAwareCallback;
import com.didichuxing.driver.orderflow.common.net.model.NOrderBeginChargeResponse;
import com.didichuxing.driver.orderflow.common.net.model.NOrdersStatus;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.ServingController;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.BaseOrderState;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.AppInfoUtil;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;
import com.garvidor.didi.util.ToastUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseWaitPassengerState extends BaseOrderState {

    /**
     * Replaced on every scheduleLateTimer call; a still-running previous executor is shut down
     * first.
     */
    protected ScheduledExecutorService lateExecutor; // 预留的乘客迟到的计时器

    /**
     * Kept while still running, so a second schedule request is only logged.
     */
    protected ScheduledExecutorService shouldArriveExecutor; // 预留的 '乘客应该到了' 定时器

    @Override
    public void setServingController(ServingController servingController) {
        super.setServingController(servingController);
    }

    @Override
    public void enter(Bundle data) {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Without a current order, super.enter is not called and no timer is armed.
        if (order == null) {
            return;
        }
        super.enter(data);
        scheduleTimers(order);
    }

    /**
     * Picks timers from passenger_late_time against NTP seconds. Example: a late time 120 s ahead
     * gives delayLate 120, so both timers are armed; 30 s in the past gives -30, so only the late
     * timer runs, firing at once, and the should-arrive timer is skipped. A late time of -1 takes
     * the first branch, where only the should-arrive timer can be scheduled.
     */
    private void scheduleTimers(NOrderInfo order) {
        // 计算开关 "乘客迟到" 的时间差
        long delayLate = order.passenger_late_time - TimeUtils.getNtpTimeSeconds();

        if (order.passenger_late_time == -1 || delayLate > 0) {
            scheduleLateTimer(order);
            scheduleShouldArriveTimer(order);
            DriverLogger.getInstance().d3(stateName, "WaitPassengerState LateTimer === startTimer()");

        } else {
            scheduleLateTimer(order);
        }
    }

    /**
     * 即将结束等待（迟到）
     */
    private void scheduleLateTimer(final NOrderInfo order) {
        // A late time of -1 schedules nothing.
        if (order.passenger_late_time == -1) {
            return;
        }
        long delay = order.passenger_late_time - TimeUtils.getNtpTimeSeconds();
        // Shutting down the old executor drops its pending task, so only the latest schedule can
        // fire.
        if(lateExecutor != null && !lateExecutor.isShutdown()){
            DriverLogger.getInstance().logFile2("WaitPassengerState ----> Passenger be late  「repeat」 " + delay);
            lateExecutor.shutdownNow();
        }
        lateExecutor = Executors.newScheduledThreadPool(1);
        // A zero or negative delay runs the task immediately on the executor's thread; after
        // broadcasting, the task shuts its own executor down.
        lateExecutor.schedule(new Runnable() {

            @Override
            public void run() {
                sendPassengerLateBroadcast();
                cancelLateTimer();
            }
        }, delay, TimeUnit.SECONDS);

    }

    /**
     * 取消掉 '即将结束等待（迟到）'
     */
    private void cancelLateTimer() {
        DriverLogger.getInstance().logFile("WaitPassengerState ----> cancelPsgLateTimer()");
        // Tolerates a null executor, and exit2 may call this after the task has already shut the
        // executor down.
        if (lateExecutor == null) {
            return;
        }
        lateExecutor.shutdownNow();
    }

    /**
     * 乘客应该到了~
     */
    private void scheduleShouldArriveTimer(final NOrderInfo order) {
        if (order.passenger_should_arrive_time == -1) {
            return;
        }
        long time = order.passenger_should_arrive_time - TimeUtils.getNtpTimeSeconds();
        // A fresh executor is made only when none exists or the old one is shut down; otherwise
        // the earlier schedule stands.
        if (shouldArriveExecutor == null || shouldArriveExecutor.isShutdown()) {
            shouldArriveExecutor = Executors.newScheduledThreadPool(1);
            shouldArriveExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    sendPassengerShouldArriveBroadcast();
                    cancelShouldArriveTimer();
                }
            }, time, TimeUnit.SECONDS);
        } else {
            DriverLogger.getInstance().logFile("WaitPassengerState ----> Passenger should arrive 「repeat」 " + time);
        }
    }

    private void cancelShouldArriveTimer() {
        if (shouldArriveExecutor != null) {
            shouldArriveExecutor.shutdownNow();
            DriverLogger.getInstance().logFile("WaitPassengerState ----> cancelPsgShouldTimer() ");
        }
    }

    private void sendPassengerLateBroadcast() {
        // Delivered through LocalBroadcastManager, so only receivers registered in this process
        // for this action see it.
        Intent intent = new Intent("action_passenger_late");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    private void sendPassengerShouldArriveBroadcast() {
        Intent intent = new Intent("action_passenger_should_arrive");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void exit2() {
        super.exit2();
        DriverLogger.getInstance().d3(stateName, "WaitPassengerState === exit()");
        // Stopping both timers here keeps their broadcasts from firing once the state has been
        // left.
        cancelShouldArriveTimer();
        cancelLateTimer();
    }

    @Override
    public void handleBottomClick(Bundle data) {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        // Only forwarded while a current order exists; subclasses decide what the click sends.
        performWait(data);
    }

    protected abstract void performWait(Bundle data);

    protected void startCharge() {
        // Sends chargeType 1; the serving alert's action 1 resends with chargeType 0.
        beginCharge(1);
    }

    private void beginCharge(int chargeType) {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        // Stops before showProgress, so no loading state is opened for a missing order or a blank
        // id.
        if (order == null || TextUtil.isBlank(order.mOrderId)) {
            DriverLogger.getInstance().logFile2("Error , try to send beginCharge mOrder = null ");
            return;
        } else {
            DriverLogger.getInstance().logFile2("click startoff, try to send beginCharge");
            showProgress();
            new OrderNetClient().beginCharge(order, chargeType, createBeginChargeCallback(order));
        }
    }

    /**
     * Routes by errno: 0 takes the success path, 3009 goes to OrderStatusHelper.handleOrderError,
     * 5011070 shows a serving alert if alertInfo is present, and another errno with a message
     * shows that message after a delay. A null response shows the default error, and an unknown
     * errno with a blank message just ends loading. Every path except the delayed one ends with
     * broadcastLoading here.
     */
    protected void onBeginChargeResponse(Object tag, NOrderBeginChargeResponse response, String orderId) {
        if (response != null) {
            if (response.getErrno() == 0) {
                NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
                if (order == null) {
                    broadcastLoading();
                    return;
                }

                if (order.mComboType == 500) {
                    AnalyticsEvents.trackStartTrip(order.mOrderId);
                }

                AnalyticsEvents.trackCustomEvent("operate_begin_charge");
                SecurityReporter.reportSecurity("event_start_charge", order.mOrderId);
                // Order data is updated before onOrderStarted reads the current order again and
                // processNext leaves this state.
                handleBeginChargeSuccess(response, orderId);

                OrderStatusHelper.onOrderStarted(OrderManager.getInstance().getCurrentOrder());
                processNext(null, "BaseWaitPassengerState");
            } else if (response.getErrno() == 3009) {
                OrderStatusHelper.handleOrderError(servingController.getContext(), response, orderId);
            } else if (response.getErrno() == 5011070) {
                if (response.data != null && response.data.alertInfo != null) {
                    OrderStatusHelper.showServingAlert(response.data.scene, response.data.alertInfo,
                            new OperationClickListener() {
                                @Override
                                public void onClick(int action) {
                                    // Action 1 resends the charge with chargeType 0, action 3
                                    // posts a CancelOrderModel on EventBus, and any other action
                                    // does nothing.
                                    switch (action) {
                                        case 1:
                                            beginCharge(0);
                                            break;
                                        case 3:
                                            EventBus.getDefault().post(new CancelOrderModel(orderId, "begin_charge_serving_control"));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            } else if (!TextUtil.isBlank(response.getErrmsg())) {
                retryChargeAfterDelay(response.getErrmsg());
                // Returning skips broadcastLoading, so loading stays until the delayed runnable
                // ends it.
                return;
            }
        } else {
            showChargeError(null);
        }
        broadcastLoading();
    }

    /**
     * Both outcomes are also tracked with the captured order's order and travel ids after the
     * handlers run.
     */
    protected ResponseListener<NOrderBeginChargeResponse> createBeginChargeCallback(final NOrderInfo order) {
        order.isCarPool();
        ResponseListener<NOrderBeginChargeResponse> callback = new OrderAwareCallback<NOrderBeginChargeResponse>() {
            @Override
            public void onSuccess(final String tag, final NOrderBeginChargeResponse response) {
                onBeginChargeResponse(tag, response, orderId);
                AnalyticsEvents.trackTravelEvent("gopick_dBeginCharge_success", order.mOrderId, order.mTravelId);
            }

            @Override
            public void onError(String tag, NBaseResponse error) {
                onChargeFailure(tag, error);
                AnalyticsEvents.trackTravelEvent("gopick_dBeginCharge_fail", order.mOrderId, order.mTravelId);
            }
        };
        return callback;
    }

    protected void onChargeFailure(Object tag, NBaseResponse response) {
        // A non-blank message goes to handleNetworkFailure; otherwise loading ends and the default
        // start-charge error is shown.
        if (response != null && !TextUtil.isBlank(response.getErrmsg())) {
            handleNetworkFailure(response);
        } else {
            broadcastLoading();
            showChargeError(null);
        }
    }

    public void retryChargeAfterDelay(final String errorMsg) {
        // Waits AppInfoUtil.getDelaySeconds(6, 3) seconds, converted to milliseconds, before
        // ending loading and showing the server message.
        ThreadUtil.postDelayed(new Runnable() {

            @Override
            public void run() {
                broadcastLoading();
                showChargeError(errorMsg);
            }
        }, AppInfoUtil.getDelaySeconds(6, 3) * 1000L);
    }

    public void showChargeError(String errorMsg) {
        // A null or blank message falls back to the driver_sdk_start_charge_error string.
        ToastUtils.showInfo(TextUtil.isBlank(errorMsg) ? TextUtil.getStringFrom(DriverApplication.getInstance(),
                R.string.driver_sdk_start_charge_error) : errorMsg);
    }

    /**
     * A non-empty orders list updates each listed order; otherwise only the current order is
     * touched, taking its button text from the response unless the inherited updateOrderStatus
     * call with status 4 returns true.
     */
    protected void handleBeginChargeSuccess(NOrderBeginChargeResponse response, String orderId) {
        if (CollectionUtils.isNotEmpty(response.orders)) {
            updateOrdersStatus(response.orders);
        } else {
            NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
            if (order == null) {
                return;
            }
            if (updateOrderStatus(orderId, order.mOrderId, 4)) {
                return;
            }
            order.mStatusButtonText = response.statusButtonText;
        }
    }

    private void updateOrdersStatus(List<NOrdersStatus> orders) {
        for (int i = 0; i < orders.size(); i++) {
            NOrdersStatus status = orders.get(i);
            NOrderInfo currentOrder = OrderManager.getInstance().getOrder(status.oid);
            if (currentOrder == null) {
                continue;
            }

            // Status only moves forward: a held status 3 with server status 4 becomes 4 and may
            // get a new destination, while server status 2 leaves it at 3.
            if (status.status > currentOrder.mStatus) {
                currentOrder.mStatus = status.status;
                updateDestination(currentOrder, status);
            }
        }
    }

    private void updateDestination(NOrderInfo currentOrder, NOrdersStatus status) {
        // Requires a non-blank name and both coordinates non-zero, so partial data never
        // overwrites the destination.
        if (!TextUtil.isBlank(status.to) && status.to_lat != 0 && status.to_lng != 0) {
            currentOrder.mToName = status.to;
            currentOrder.mToLng = status.to_lng;
            currentOrder.mToLat = status.to_lat;
        }
    }

    @Override
    public int getStateType() {
        return 2;
    }
}
