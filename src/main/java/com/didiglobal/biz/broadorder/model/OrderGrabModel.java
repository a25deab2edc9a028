package com.didiglobal.biz.broadorder.model;

import com.didiglobal.driver.order.broad.model.BroadOrder;

/**
 * One broadcast order as the app presents it for grabbing: the order, and the listener of the
 * screen or notification that shows it.
 */
public class OrderGrabModel {

    public final BroadOrder order;
    private final Object listener;

    public OrderGrabModel(BroadOrder order, Object listener) {
        this.order = order;
        this.listener = listener;
    }

    public BroadOrder getOrder() {
        return order;
    }

    /** Whether the driver's grab of the order waits for its result. */
    public boolean isStriving() {
        return false;
    }
}
