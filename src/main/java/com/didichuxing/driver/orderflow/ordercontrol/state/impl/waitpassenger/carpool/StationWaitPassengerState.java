/*
 * Station carpool wait state: the bottom click sends the driver's selected and unselected order
 * ids as a carpool begin-charge request. The response goes through its own handlers, which update
 * or remove each returned order and store the route list. On entry it also arms a third one-shot
 * timer that broadcasts a station timeout at setup_count_down, and exit2 shuts this timer down
 * along with the base timers. savedBundle keeps the last submitted selection so a serving-alert
 * confirmation can resend it with sureCharge 0.
 */
package com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger.carpool;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.helper.SecurityReporter;
import com.didichuxing.driver.model.CancelOrderModel;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.model.NOrderBeginChargeResponse;
import com.didichuxing.driver.orderflow.common.net.model.NOrdersStatus;
import com.didichuxing.driver.orderflow.ordercontrol.state.impl.waitpassenger.BaseWaitPassengerState;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.util.TimeUtils;
import com.didichuxing.driver.ui.dialogs.OperationClickListener;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.CollectionUtils;
import com.didiglobal.driver.util.TextUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class StationWaitPassengerState extends BaseWaitPassengerState {

    /**
     * Left as is while still running, so a repeat entry keeps the first countdown.
     */
    protected ScheduledExecutorService stationExecutor; // 顺路拼车 station 阶段的计时器

    /**
     * Set by performWait and reused by the serving alert's action 1; it stays null until a
     * non-null bundle arrives.
     */
    Bundle savedBundle; // 客户端的上传数据

    @Override
    public void enter(Bundle data) {
        // The station timer is armed after this even when base entry returned early;
        // startStationTimer checks for an order itself.
        super.enter(data);

        DriverLogger.getInstance().logFile2("StationWaitPassengerState enter");
        startStationTimer();
    }

    @Override
    public void exit2() {
        super.exit2();
        DriverLogger.getInstance().logFile2("StationWaitPassengerState exit");
        // Shut down after the base timers so the timeout broadcast cannot fire once the state is
        // left.
        cancelStationTimer();
    }

    @Override
    protected void performWait(Bundle data) {
        // Without a bundle there are no selections to send, so nothing is requested and
        // savedBundle keeps its previous value.
        if (data == null) {
            DriverLogger.getInstance().logFile2("StationWaitPassengerState bundle data == null");
            return;
        }
        savedBundle = data;
        // The click sends sureCharge 1; the alert's confirm action resends the saved selection
        // with 0.
        sendSelectedOrders(data, 1);
    }

    private void sendSelectedOrders(Bundle data, int sureCharge) {
        showProgress();
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        // Missing keys become empty strings, so the request is still sent with no ids on that
        // side.
        String selectedOrders = data.getString("select_order_id", "");
        String unSelectOrders =  data.getString("un_select_order_id", "");
        new OrderNetClient().beginChargeCarpool(selectedOrders, unSelectOrders, sureCharge, order.mTravelId, createBeginChargeCallback(order));
    }

    /**
     * Follows the base routing with carpool differences: success skips the mComboType tracking and
     * returns without broadcastLoading when no current order remains, the alert's action 1 resends
     * the saved selection, and the cancel event carries its own source tag.
     */
    @Override
    protected void onBeginChargeResponse(Object tag, NOrderBeginChargeResponse response, String orderId) {
        if (response != null) {
            if (response.getErrno() == 0) {

                NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
                if (order == null) {
                    return;
                }

                AnalyticsEvents.trackCustomEvent("operate_begin_charge");
                // Statuses and routes are applied before onOrderStarted reads the current order
                // again.
                handleBeginChargeSuccess(response, orderId);

                SecurityReporter.reportSecurity("event_start_charge", order.mOrderId);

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
                                    switch (action) {
                                        case 1:
                                            sendSelectedOrders(savedBundle, 0);
                                            break;
                                        case 3:
                                            EventBus.getDefault().post(new CancelOrderModel(orderId, "begin_charge_carpool_serving_control"));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                }
            } else if (!TextUtil.isBlank(response.getErrmsg())) {
                retryChargeAfterDelay(response.getErrmsg());
                return;
            }
        } else {
            showChargeError(null);
        }
        broadcastLoading();
    }

    /**
     * Statuses come only from the orders list, with no fallback to the current order; the route
     * list is then stored even when empty, after reporting code 4.
     */
    @Override
    protected void handleBeginChargeSuccess(NOrderBeginChargeResponse response, String orderId) {
        if (response != null) {
            updateOrdersStatus(response.orders);

            if (!CollectionUtils.isNotEmpty(response.routeList)) {
                AnalyticsEvents.trackRoutelistNull(4);
            }

            RoutePlanLoader.setRouteList(response.routeList);
        }
    }

    /**
     * Applies each returned status by id. Example: status 6 removes the order from OrderManager;
     * status 4, if not yet reached, is written and reported with code 5; a status already reached
     * is left alone. A null or empty list does nothing.
     */
    private void updateOrdersStatus(List<NOrdersStatus> orders) {
        if (!CollectionUtils.isNotEmpty(orders)) {
            return;
        }

        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).status > 5) {
                OrderManager.getInstance().removeOrder(orders.get(i).oid);

            } else if (!isOrderStatusReached(orders.get(i).oid, orders.get(i).status)) {
                OrderManager.getInstance().setOrderStatus(orders.get(i).oid, orders.get(i).status);

                // 数据上报
                ServingOrderTracker.getInstance().reportUpdateServingOrder(5, orders.get(i).oid, orders.get(i).status);
            }
        }
    }

    private void startStationTimer() {
        // 站点接驾开始计时
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            // Seconds until setup_count_down by NTP time; a zero or negative value makes the
            // timeout broadcast fire immediately.
            long delay = order.setup_count_down - TimeUtils.getNtpTimeSeconds();
            DriverLogger.getInstance().logFile2("StationWaitPassengerState ----> station start time delay: " + delay);
            // A live executor keeps its first schedule; the new delay is only logged.
            if(stationExecutor != null && !stationExecutor.isShutdown()){
                DriverLogger.getInstance().logFile2("StationWaitPassengerState ---->  station start time 「repeat」 " + delay);
                return;
            }
            stationExecutor = Executors.newScheduledThreadPool(1);
            stationExecutor.schedule(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent("action_station_carpool_timeout");
                    DriverLogger.getInstance().logFile2("StationWaitPassengerState recordStartTime -->>>> sendBroadcast  timeout");
                    LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(intent);

                    // The executor shuts itself down after broadcasting, so a later
                    // startStationTimer can create a new one.
                    cancelStationTimer();
                }
            }, delay, TimeUnit.SECONDS);
        }
    }

    private void cancelStationTimer() {
        // 取消站点接驾计时
        if (stationExecutor != null) {
            DriverLogger.getInstance().logFile2("StationWaitPassengerState cancelStationStartTimer -->>>> sendBroadcast  timeout");
            // Drops the timeout task if it has not run yet.
            stationExecutor.shutdownNow();
        }
    }


}
