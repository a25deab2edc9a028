package com.didiglobal.biz.broadorder;

import com.didiglobal.biz.broadorder.model.OrderGrabModel;

/**
 * The broadcast order that the driver has in front of him: the one that the order page shows, or
 * the one that the new-order notification offers while the app is not in front.
 */
public final class BroadOrderManager {

    private static final BroadOrderManager INSTANCE = new BroadOrderManager();

    private volatile OrderGrabModel current;

    public static BroadOrderManager getInstance() {
        return INSTANCE;
    }

    /** The order on the order page, or null. */
    public OrderGrabModel getCurrentOrderModel() {
        return current;
    }

    /** Whether an order is on the order page. */
    public boolean hasOrderInWindow() {
        return current != null;
    }

    /** Whether the order on the order page is the one with this id. */
    public boolean containsOrder(String orderId) {
        OrderGrabModel model = current;
        return orderId != null && model != null && model.getOrder() != null
                && orderId.equalsIgnoreCase(model.getOrder().mOid);
    }

    /**
     * A new order comes to the page that shows {@code shown}: it takes the page unless a grab of
     * the order there still waits for its answer. Returns whether it took the page.
     */
    public synchronized boolean updateOrderModel(OrderGrabModel newModel, OrderGrabModel shown) {
        OrderGrabModel old = current;
        if (old != null && old.isStriving()) {
            return false;
        }
        if (old != null && old != newModel) {
            old.cancelCountdown();
        }
        current = newModel;
        return newModel != null;
    }

    /** The page's order is over (taken, lost, closed). */
    public void clearCurrentOrder() {
        current = null;
    }

    /** The order that the notification offers, or null. */
    public OrderGrabModel getPendingGrabModel() {
        return BroadOrderDisplayManager.getInstance().getPending();
    }
}
