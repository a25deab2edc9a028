package com.didi.gsui.orderflow.rating.Entrance.entity;

import java.io.Serializable;

/** One order of the rating entrance's list: the passenger, whether it is rated and with what. */
public class OrderInfo implements Serializable {
    public String orderId;
    public String heardUrl;
    public String phone;
    public boolean isCommented;
    public int score;
    /** 1 and 2 show the start and end addresses. */
    public int orderType;
    public String mAddressStart;
    public String mAddressEnd;
}
