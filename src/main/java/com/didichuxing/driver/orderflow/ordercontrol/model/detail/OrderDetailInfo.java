/*
 * Plain public-field holder for general order detail values, with no behavior of its own.
 */
package com.didichuxing.driver.orderflow.ordercontrol.model.detail;

/**
 * 通用信息的订单详情model
 */

public class OrderDetailInfo {
    public String orderUid;
    public String driverName;
    public int status;
    public String phone;
    public String startAddress;
    public String endAddress;
}
