package com.didiglobal.driver.analysis;

import com.didiglobal.driver.order.OrderManager;
import com.tencent.mmkv.MMKV;

/**
 * Keeps the store of per-order analysis info (what later events of an order carry) to the orders
 * that the app still holds.
 */
public final class AnalysisTracker {

    private static final AnalysisTracker INSTANCE = new AnalysisTracker();

    public static AnalysisTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the saved info of every order that the order manager no longer holds, as when a trip
     * has ended or the home screen closes.
     */
    public void flush() {
        MMKV store = MMKV.mmkvWithID("order_info");
        for (String orderId : store.allKeys()) {
            if (OrderManager.getInstance().getOrder(orderId) == null) {
                store.removeValueForKey(orderId);
            }
        }
    }
}
