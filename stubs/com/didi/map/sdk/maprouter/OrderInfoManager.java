package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): the order the driver is serving now. */
public class OrderInfoManager {
    private static final OrderInfoManager INSTANCE = new OrderInfoManager();
    private volatile String orderId = "";

    public static OrderInfoManager getInstance() {
        return INSTANCE;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId == null ? "" : orderId;
    }
}
