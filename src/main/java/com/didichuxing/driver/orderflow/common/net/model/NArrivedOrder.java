package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * One order of a carpool trip whose pick-up the server has already marked arrived.
 */
public class NArrivedOrder {
    @SerializedName("oid")
    public String oid;
    @SerializedName("status")
    public int status;
    @SerializedName("passenger_late_fee_switch")
    public int passenger_late_fee_switch;
    @SerializedName("passenger_late_time")
    public long passenger_late_time = -1;
    @SerializedName("passenger_should_arrive_time")
    public long passenger_should_arrive_time = -1;
}
