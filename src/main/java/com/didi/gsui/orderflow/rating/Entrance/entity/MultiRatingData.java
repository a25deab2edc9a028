/*
 * Serializable holder of request fields and the order list for the rating list screen; it travels
 * in a fragment Bundle, so its contents need to be serializable.
 */
package com.didi.gsui.orderflow.rating.Entrance.entity;

import java.io.Serializable;
import java.util.List;

public class MultiRatingData implements Serializable {
    public String imei;  // 设备号
    public String token; // 鉴权token
    public int dataType;
    public String ratingType;
    public String productLine; // 产品线

    public List<OrderInfo> mOrders; // 订单list

    public List<OrderInfo> getOrders() {
        return mOrders;
    }
}
