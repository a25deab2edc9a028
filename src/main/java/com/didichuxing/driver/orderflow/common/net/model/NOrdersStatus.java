package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * One order's status and destination after the trip began.
 */
public class NOrdersStatus {
    @SerializedName("oid")
    public String oid;
    @SerializedName("status")
    public int status;
    @SerializedName("to")
    public String to;
    @SerializedName("to_lat")
    public double to_lat;
    @SerializedName("to_lng")
    public double to_lng;
}
