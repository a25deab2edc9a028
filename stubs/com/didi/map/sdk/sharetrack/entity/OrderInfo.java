package com.didi.map.sdk.sharetrack.entity;

/** Stand-in for the share-track library (outside code that no registry serves): the order that a shared track belongs to. */
public class OrderInfo {
    private String orderId;
    private int broadOrderId;
    private int orderStatus;
    private int orderStage;
    private int orderType;
    private int status;
    private long pid;
    private long driverId;
    private long passengerId;
    private String passengerAvatarUrl;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getBroadOrderId() {
        return broadOrderId;
    }

    public void setBroadOrderId(int broadOrderId) {
        this.broadOrderId = broadOrderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /** The order's state, as the traffic reports name its status. */
    public int getOrderState() {
        return orderStatus;
    }

    public int getOrderStage() {
        return orderStage;
    }

    public void setOrderStage(int orderStage) {
        this.orderStage = orderStage;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    /** The order id. */
    public String b() {
        return orderId;
    }

    public long getDriverId() {
        return driverId;
    }

    public void setDriverId(long driverId) {
        this.driverId = driverId;
    }

    /** Whether the order is shared with other passengers; nothing marks one so here. */
    public boolean isCarPool() {
        return false;
    }

    public void setPassengerId(long passengerId) {
        this.passengerId = passengerId;
    }

    public void setPassengerAvatarUrl(String passengerAvatarUrl) {
        this.passengerAvatarUrl = passengerAvatarUrl;
    }
}
