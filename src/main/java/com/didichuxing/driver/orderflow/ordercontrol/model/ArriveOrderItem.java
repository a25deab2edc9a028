/*
 * Plain data holder for one decoded arrival entry; OrderPushHandler.parseOrders fills every field.
 */
package com.didichuxing.driver.orderflow.ordercontrol.model;

/**
 * 到点推送的下行数据
 */

public class ArriveOrderItem {
    public double latitude;
    public double longitude;

    public boolean arrived;
    public boolean arrivedLimited;
    public float distance;
    public String orderId;
    public String localId;
}
