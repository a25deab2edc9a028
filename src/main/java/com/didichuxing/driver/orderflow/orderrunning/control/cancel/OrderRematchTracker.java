/*
 * Closes the previous order locally when an order is rematched, and reports rematch events to
 * analytics. handleRematch finds the last order by the given id or, when that id is empty, takes
 * the current serving order and logs a downgrade event. It then tracks the end, clears charge
 * points, removes the order and broadcasts a status error for it. Each track method sends one
 * named event with order ids as its parameters.
 */
package com.didichuxing.driver.orderflow.orderrunning.control.cancel;

import android.text.TextUtils;

import com.didichuxing.driver.charge.ChargeManager;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.orderflow.common.finish.OrderStatusHelper;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 换单相关处理与埋点
 */
public class OrderRematchTracker {
    public static void handleRematch(String mLastOid) {
        NOrderInfo last;
        // With an empty id, the serving order counts as the last order. A failure reading it
        // aborts with no cleanup, and the downgrade event records the serving id as last and the
        // empty input as new.
        if (TextUtils.isEmpty(mLastOid)) {
            try {
                last = OrderServingClient.getCurrentServingOrder();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            String oid = last == null ? "" : last.mOrderId;
            OrderRematchTracker.trackRematchDowngrade(oid, mLastOid);
        } else {
            last = OrderServingClient.getOrderById(mLastOid);
        }

        // Cleanup is skipped when no order is found, e.g. for an id unknown to OrderServingClient.
        if (last != null) {
            OrderRematchTracker.trackRematchEndLastOrder(last.mOrderId);
            ChargeManager.getInstance().clearPoints(last.mOrderId);
            OrderManager.getInstance().removeOrder(last.mOrderId);
            OrderStatusHelper.broadcastOrderStatusError(last.mOrderId);
        }
    }

    /**
     * 降级机制埋点
     */
    public static void trackRematchDowngrade(String lastOid, String newOid) {
        Map<String, Object> params = new HashMap<>();
        params.put("last_order_id", lastOid);
        params.put("new_order_id", newOid);
        OmegaSDKAdapter.trackEvent("tech_order_rematch_downgrade", params);
    }

    /**
     * 本地关闭上一个单埋点
     */
    public static void trackRematchEndLastOrder(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("tech_order_rematch_end_last_order", params);
    }

    /**
     * 服务端推送换单逻辑埋点
     */
    public static void trackRematchPush(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("tech_order_rematch_push", params);
    }

    /**
     * 换单 comings 埋点
     */
    public static void trackRematchComings(String orderId) {

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("tech_order_rematch_comings", params);
    }

    /**
     * 服务中弹窗埋点
     */
    public static void trackRematchInServingDialog(String orderId) {

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        OmegaSDKAdapter.trackEvent("tech_order_rematch_in_serving_dialog", params);
    }


}
