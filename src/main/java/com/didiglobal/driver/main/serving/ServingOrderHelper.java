/*
 * Resolves the order the in-trip screen should use, saves it into the order sync manager and
 * announces the current order on the event bridge. syncOrder throws when nothing is resolved,
 * which the fragment treats as a load failure; refreshOrder raises the location update rate for
 * some order statuses; resetOrderState undoes the sync when the screen quits.
 */
package com.didiglobal.driver.main.serving;

import android.content.Intent;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.driver.orderflow.common.finish.RoutePlanLoader;
import com.didichuxing.driver.sdk.app.LocationProvider;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.OrderMarker;
import com.didiglobal.driver.order.OrderSyncManager;
import com.didiglobal.driver.order.ServingOrderTracker;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.driver.util.TextUtil;
import com.didiglobal.lambo.ReporterFactory;
import com.didiglobal.service_api.proxy.EventBridgeProxy;

public class ServingOrderHelper {

    /**
     * After reporting, throws a plain Exception when resolveOrder returns null; otherwise posts
     * the current order and dispatches code 1 on the bridge.
     */
    public void syncOrder(Intent intent) throws Exception {
        OrderMarker orderMarker = resolveOrder(intent);
        if (orderMarker == null) {
            ReporterFactory.create("flutter_serving").error("行程中订单", "当前订单不存在");
            throw new Exception("order can not be null");
        }
        EventBridgeProxy.getInstance().post(OrderManager.getInstance().getCurrentOrder());
        EventBridgeProxy.getInstance().dispatchCode(1);
    }

    public void refreshOrder() {
        updateLocationMode();
    }

    public void resetOrderState(boolean clearOrderResource) {
        if (clearOrderResource) {
            // Only a full reset clears the saved order; the route list and bridge are cleared
            // every time, with null posted before the bridge reset.
            OrderSyncManager.getInstance().saveOrder((NOrderInfo) null);
        }
        RoutePlanLoader.setRouteList(null);
        EventBridgeProxy.getInstance().post(null);
        EventBridgeProxy.getInstance().reset();
    }

    /**
     * 解析当前需要操作的订单
     */
    private OrderMarker resolveOrder(Intent intent) {
        // The current order wins when the intent's oid is blank or equal to its id; otherwise the
        // order is looked up by oid, e.g. current order A with intent oid B loads B from the
        // cache. That lookup result is saved and reported to the tracker with code 19 even when it
        // is null, in which case syncOrder then throws.
        NOrderInfo currentOrder = OrderManager.getInstance().getCurrentOrder();
        String oid = null;
        if (intent != null) {
            oid = intent.getStringExtra("params_oid");
        }
        ReporterFactory.create("flutter_serving").info("行程中订单", "进入行程订单id=" + oid);
        DriverLogger.getInstance().logFile2("ServingFlutterClient", "getOrder() order="
                + currentOrder + " oid=" + oid);
        if (currentOrder != null
                && (TextUtil.isBlank(oid) || oid.equals(currentOrder.mOrderId))) {
            DriverLogger.getInstance().logFile2("ServingFlutterClient", "sync order to Flutter");
            OrderSyncManager.getInstance().saveOrder(currentOrder);
            return currentOrder;
        }

        DriverLogger.getInstance().logFile2("ServingFlutterClient", "getOrder from OrderCache");
        NOrderInfo order = OrderManager.getInstance().getOrder(oid);
        ReporterFactory.create("flutter_serving").info("行程中订单", "从OrderCache中获取订单 order=" + order);
        OrderSyncManager.getInstance().saveOrder(order);
        ServingOrderTracker.getInstance().reportUpdateOrderInfo(
                19,
                order
        );
        return order;
    }

    private void updateLocationMode() {
        NOrderInfo orderInfo = OrderManager.getInstance().getCurrentOrder();
        if (orderInfo == null) {
            return;
        }
        int state = orderInfo.getDisplayStatus();
        // Statuses 1, 2 and 1024 switch location updates to high frequency; any other status
        // leaves the interval as it is, and with no current order nothing changes.
        if (state == 1
                || state == 2
                || state == 1024) {
            LocationProvider.getInstance().setUpdateInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        }
    }
}
