/*
 * Gson model for a passenger order-modify push: the order id, new destination coordinates and
 * name, prompt texts and way point info.
 */
package com.didi.protobuf.model;

import com.didiglobal.driver.order.model.WayPointInfo;
import com.google.gson.annotations.SerializedName;

public class OrderModifyModel {
    @SerializedName("oid")
    public String oid;
    /**
     * Absent coordinates parse as 0, which the handler reads as no destination change.
     */
    @SerializedName("to_lat")
    public double to_lat;
    @SerializedName("to_lng")
    public double to_lng;
    @SerializedName("to_address")
    public String to_address;
    @SerializedName("to_name")
    public String to_name;
    @SerializedName("tts")
    public String tts;

    @SerializedName("title")
    public String title;

    @SerializedName("detail")
    public String detail;

    @SerializedName("toast")
    public String toast;

    @SerializedName("way_point_info")
    public WayPointInfo way_point_info;
}
