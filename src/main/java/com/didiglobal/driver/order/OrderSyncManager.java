/*
 * Stores orders into OrderManager. When a ToggleManager check on strive_car_level passes, it also
 * hands the order or list to ToggleManager as Gson JSON. That decision is made before the store
 * changes. The clearPending flag links calls: an empty or null list saved through
 * saveOrdersAndSync sets it. The next updateOrderAndSync then uses the isEnabled check instead of
 * isForced, and the flag clears once a non-null order arrives.
 */
package com.didiglobal.driver.order;

import com.didiglobal.driver.order.model.NOrderInfo;
import com.didiglobal.service_api.toggle2.ToggleManager;
import com.garvidor.didi.tnet.bff.gsonadapter.json.GsonProvider;

import java.util.ArrayList;

public class OrderSyncManager {
    /**
     * Written by saveOrdersAndSync and pushStriveCarLevel, and read by shouldSync.
     */
    private boolean clearPending = false;

    private OrderSyncManager() {
    }

    public static OrderSyncManager getInstance() {
        return OrderSyncManagerHolder.instance;
    }

    public void saveOrder(NOrderInfo order) {
        saveOrderAndSync(order, true);
    }

    /**
     * A null order clears both the current order and the whole map. When synced, it makes
     * ToggleManager load instead of enable.
     */
    public void saveOrderAndSync(NOrderInfo order, boolean shouldSync) {
        if (shouldSync) {
            shouldSync = checkStriveCarLevel(order);
        }

        OrderManager.getInstance().setCurrentOrder(order);
        if (order == null) {
            OrderManager.getInstance().clearOrders();
        }

        if (shouldSync) {
            if (order == null) {
                ToggleManager.getInstance().load();
            } else {
                String data = GsonProvider.getGson().toJson(order);
                ToggleManager.getInstance().enable(data);
            }
        }
    }

    public void saveOrders(ArrayList<NOrderInfo> orders) {
        saveOrdersAndSync(orders, true);
    }

    /**
     * Only the first order's level decides for the whole list. An empty or null list is checked
     * with the empty level and sets clearPending.
     */
    public void saveOrdersAndSync(ArrayList<NOrderInfo> orders, boolean shouldSync) {
        if (shouldSync) {
            NOrderInfo order = null;
            if (orders != null && orders.size() > 0) {
                order = orders.get(0);
            }
            clearPending = false;
            shouldSync = pushStriveCarLevel(order);
        }

        OrderManager.getInstance().updateOrders(orders);
        if (shouldSync) {
            String data = GsonProvider.getGson().toJson(orders);
            ToggleManager.getInstance().remove(data);
        }
    }

    public void updateOrder(NOrderInfo order) {
        updateOrderAndSync(order, true);
    }

    public void updateOrderAndSync(NOrderInfo order, boolean shouldSync) {
        if (shouldSync) {
            shouldSync = shouldSync(order);
        }
        // OrderManager may still drop this order as invalid or too old, but the JSON is sent
        // whenever the check passed.
        OrderManager.getInstance().updateOrder(order);
        if (shouldSync) {
            String data = GsonProvider.getGson().toJson(order);
            ToggleManager.getInstance().disable(data);
        }
    }

    /**
     * clearPending 为 true 时按 pushStriveCarLevel 判断, 否则按 checkStriveCarLevel 判断
     */
    private boolean shouldSync(NOrderInfo order) {
        if (clearPending) {
            return pushStriveCarLevel(order);
        } else {
            return checkStriveCarLevel(order);
        }
    }

    /**
     * 记录订单是否为空, 并按 strive_car_level 判断是否需要同步
     */
    private boolean pushStriveCarLevel(NOrderInfo orderInfo) {
        String strive_car_level = "";
        if (orderInfo == null) {
            clearPending = true;
        } else {
            strive_car_level = orderInfo.strive_car_level;
            clearPending = false;
        }
        return ToggleManager.getInstance().isEnabled(strive_car_level);
    }

    /**
     * 按 strive_car_level 判断是否需要同步
     */
    private boolean checkStriveCarLevel(NOrderInfo orderInfo) {
        String strive_car_level = (orderInfo != null) ? orderInfo.strive_car_level : "";
        return ToggleManager.getInstance().isForced(strive_car_level);
    }

    private static class OrderSyncManagerHolder {
        private static final OrderSyncManager instance = new OrderSyncManager();
    }
}
