package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * One order of a carpool trip in the answer to checking the trip's orders.
 */
public class NCarPoolOrderItem {
    @SerializedName("oid")
    public String oid;
    /**
     * 0 when the order is no longer valid.
     */
    @SerializedName("order_legal")
    public int order_legal = 1;
}
