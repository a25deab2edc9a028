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
    public OrderGrabModel getGrabModel() {
        return current;
    }

    /** Whether an order is on the order page. */
    public boolean isRunning() {
        return current != null;
    }

    /** The order that the notification offers, or null. */
    public OrderGrabModel getPendingGrabModel() {
        return BroadOrderDisplayManager.getInstance().getPending();
    }
}
