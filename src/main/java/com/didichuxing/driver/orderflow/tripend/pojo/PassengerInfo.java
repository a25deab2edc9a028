package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One passenger's order in the trip-end response ("order_list").
 */
public class PassengerInfo {
    @SerializedName("oid")
    public String oid;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("nick")
    public String nick;
    /** 1 when the driver has rated this passenger. */
    @SerializedName("is_comment")
    public int isComment;
    @SerializedName("score")
    public double score;
    @SerializedName("from")
    public String from;
    @SerializedName("to")
    public String to;
}
