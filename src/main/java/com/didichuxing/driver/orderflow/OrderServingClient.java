/*
 * Drives the serving phase of the current order. startServing resolves the order from the Intent,
 * or from OrderManager when the Intent names a different order, and publishes it on
 * EventBridgeProxy. attachToWindow then creates a carpool or normal serving controller once, and
 * stopServing tells it to exit. clearServingState resets the saved order, the route list and the
 * event bridge. The static helpers are stateless: each passes its arguments to OrderManager, the
 * network client, the finish utilities, RoutePlanLoader, OrderStatusHelper or an Apollo
 * experiment.
 */
package com.didichuxing.driver.orderflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloParams;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.orderflow.common.OrderNULLException;
import com.didichuxing.driver.orderflow.common.finish.EndChargeRequester;
import com.didichuxing.driver.orderflow.common.finish.FinishOrderCarPoolUtil;
import com.didichuxing.driver.orderflow.common.finish.FinishOrderUtil;
import com.didichuxing.driver.orderflow.common.finish.OrderJumper;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.didichuxing.driver.orderflow.common.preference.ServingPreference;
import com.didichuxing.driver.orderflow.common.net.OrderNetClient;
import com.didichuxing.driver.orderflow.common.net.model.NRoutePlanData;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.impl.AbstractServingController;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.impl.CarpoolServingController;
import com.didichuxing.driver.orderflow.ordercontrol.servingcontroller.impl.NormalServingController;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.app.ForegroundCallback;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.service_api.proxy.EventBridgeProxy;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class OrderServingClient {

    /**
     * Stays null until createServingController finds a current order; stopServing does nothing
     * while it is null.
     */
    private AbstractServingController servingController;

    public OrderServingClient() {
    }

    /**
     * The order must resolve to non-null before it is posted to the event bridge and code 1 is
     * dispatched; otherwise the method throws and nothing is posted.
     */
    public void startServing(Intent intent) throws Exception {
        NOrderInfo order = ensureCurrentOrder(intent);
        if (order == null) {
            throw new Exception("orde can not be null");
        }
        EventBridgeProxy.getInstance().post(order);
        EventBridgeProxy.getInstance().dispatchCode(1);
    }

    /**
     * Reads the order id from the "params_oid" extra when an Intent is given. Example: current
     * order "A" with Intent id "B" loads "B"; current order "A" with a blank Intent id keeps "A".
     */
    private NOrderInfo ensureCurrentOrder(Intent intent) {
        NOrderInfo currentOrder = OrderManager.getInstance().getCurrentOrder();
        String orderId = null;
        if (intent != null) {
            orderId = intent.getStringExtra("params_oid");
        }

        // 这里是有可能重建的，需要保证是正在处理的订单
        if (currentOrder == null || (!TextUtil.isBlank(orderId) && !orderId.equals(currentOrder.mOrderId))) {
            currentOrder = OrderManager.getInstance().getOrder(orderId);
            OrderSyncManager.getInstance().saveOrder(currentOrder);
            ServingOrderTracker.getInstance().reportUpdateOrderInfo(19, currentOrder);
        }

        return currentOrder;
    }

    public void attachToWindow(Intent intent, FragmentActivity activity) {
        createServingController(intent, activity);
    }

    public void stopServing() {
        if (servingController != null) {
            servingController.exitServing();
        }
    }

    public void release() {

    }

    /**
     * Chooses the controller from OrderManager's current order, not from the Intent. Only the
     * first successful call creates and starts a controller; later calls keep the existing one.
     */
    private void createServingController(Intent intent, FragmentActivity activity) {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            DriverLogger.getInstance().logFile2("[mapopt-OrderServingClient]OrderServing onAttachedToWindow But OrderCache = null");
            return;
        }

        if (servingController == null) {
            DriverLogger.getInstance().logFile2("[mapopt-OrderServingClient]OrderServing onAttachedToWindow");
            if (order.isCarPool()) {
                servingController = new CarpoolServingController(activity);
            } else {
                servingController = new NormalServingController(activity);
            }

            servingController.startServing(intent);
        }
    }

    /**
     * Leaves servingController untouched, so stopServing can still reach it after this reset.
     */
    public void clearServingState() {
        OrderSyncManager.getInstance().saveOrder((NOrderInfo) null);
        RoutePlanLoader.setRouteList(null);
        EventBridgeProxy.getInstance().post(null);
        EventBridgeProxy.getInstance().reset();
    }

    /**
     * Throws OrderNULLException rather than returning null when no current order exists.
     */
    public static NOrderInfo getCurrentServingOrder() throws Exception {
        NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            throw new OrderNULLException("getCurrentServingOrder can not be null");
        }

        return order;
    }

    public static void fetchOrderDetail(String orderId, ResponseListener<OrderDetailResponse> listener) {
        OrderNetClient orderNetClient = new OrderNetClient();
        orderNetClient.getOrderDetail(orderId, listener);
    }

    /**
     * Reads order.mOrderId directly, so order must be non-null; the finish is handled by
     * FinishOrderUtil.
     */
    public static void finishTrip(NOrderInfo order, IOrderServingCallbacks.ITripEndCallback callback, Bundle param) {
        FinishOrderUtil finishOrderUtil = new FinishOrderUtil();
        finishOrderUtil.finishOrder(order.mOrderId, callback, param);
    }

    /**
     * Goes through FinishOrderCarPoolUtil with only an id, unlike finishTrip, which takes a whole
     * order.
     */
    public static void finishTripById(String orderId, IOrderServingCallbacks.ITripEndCallback callback, Bundle param) {
        FinishOrderCarPoolUtil finishOrderCarPoolUtil = new FinishOrderCarPoolUtil();
        finishOrderCarPoolUtil.finishOrder(orderId, callback, param);
    }

    /**
     * Only reports a stop-charge for the id through the carpool finish utility.
     */
    public static void cancelOrder(String orderId) {
        FinishOrderCarPoolUtil finishOrderCarPoolUtil = new FinishOrderCarPoolUtil();
        finishOrderCarPoolUtil.reportStopCharge(orderId);
    }

    /**
     * With the experiment flag on, opens the order with retry true and the value 3 so a failed
     * detail request can show a retry pop-up; otherwise uses the plain open with callback.
     */
    public static void queryOrderDetail(Intent intent, ForegroundCallback callback) {
        if (isOrderDetailRetryEnabled()) {
            DriverLogger.getInstance().logFile2("If interface dOrderDetailV2 request fails, a retry pop-up window will be displayed");
            OrderJumper.openOrderFromIntent(intent, true, 3, callback);
        } else {
            OrderJumper.openOrderWithCallback(intent, callback);
        }
    }

    /**
     * True only when the experiment exists and is enabled, its params are non-null, and
     * "is_orderDerail_retry" equals 1; a missing key reads as 0 and gives false.
     */
    public static boolean isOrderDetailRetryEnabled() {
        boolean enable = false;
        ApolloExperiment apolloExperiment = ApolloSdk.getExperiment("global_driver_optimization_type", false);
        if (apolloExperiment != null && apolloExperiment.isEnabled()) {
            ApolloParams params = apolloExperiment.getParams();
            if (params != null) {
                int retryCount = params.get("is_orderDerail_retry", 0);
                enable = retryCount == 1;
            }
        }

        return enable;
    }

    public static void queryOrderDetailWithRetry(Intent intent, boolean retry, ForegroundCallback callback) {
        OrderJumper.openOrderFromH5List(intent, retry, callback);
    }

    /**
     * Returns the value stored in ServingPreference through getChargingOid.
     */
    public static String getCityName() {
        return ServingPreference.getInstance().getChargingOid();
    }

    public static List<NRoutePlanData> getRoutePlans() {
        return RoutePlanLoader.getRouteList();
    }

    public static void clearRoutePlans() {
        RoutePlanLoader.setRouteList(null);
    }

    public static void attachActivity(Activity activity) {
        OrderStatusHelper.showLoading(activity);
    }

    public static void releaseMap() {
        OrderStatusHelper.hideLoading();
    }

    /**
     * Hides the loading indicator first, then sends "action_order_state_loading" through the
     * app-wide LocalBroadcastManager.
     */
    public static void sendLoadingBroadcast() {
        OrderStatusHelper.hideLoading();
        Intent broadIntent = new Intent("action_order_state_loading");
        LocalBroadcastManager.getInstance(DriverApplication.getInstance()).sendBroadcast(broadIntent);
    }

    /**
     * Returns silently when the activity or order is null. mIsIgnoreEndCharge equal to 1 finishes
     * the trip directly and reports through tripEndCallback; any other value requests an end
     * charge, which reports through resultCallback. Each call uses only one of the two callbacks.
     */
    public static void endOrderWithCharge(FragmentActivity fragmentActivity, NOrderInfo orderInfo, IOrderServingCallbacks.ServingResultCallback resultCallback, IOrderServingCallbacks.ITripEndCallback tripEndCallback, Bundle extras) {
        if (fragmentActivity == null || orderInfo == null) {
            return;
        }

        if (orderInfo.mIsIgnoreEndCharge == 1) {
            OrderServingClient.finishTrip(orderInfo, tripEndCallback, extras);
        } else {
            EndChargeRequester requester = new EndChargeRequester(fragmentActivity, resultCallback);
            requester.requestEndCharge(orderInfo.mOrderId);
        }
    }

    public static NOrderInfo getOrderById(String orderId) {
        return OrderManager.getInstance().getOrder(orderId);
    }

    /**
     * The argument is passed to OrderManager as a travel id.
     */
    public static ArrayList<NOrderInfo> getOrderList(String cancelFlag) {
        return OrderManager.getInstance().getOrdersByTravelId(cancelFlag);
    }

    public static void setCurrentOrderId(String orderId) {
        OrderManager.getInstance().removeOrder(orderId);
    }

    /**
     * Writes the status straight into OrderManager's record for the given order id.
     */
    public static void updateOrderStatus(String orderId, int status) {
        OrderManager.getInstance().setOrderStatus(orderId, status);
    }
}
