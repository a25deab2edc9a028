/*
 * Gson model holding a title, content, order id and an integer time, Serializable so it can travel
 * as an intent extra.
 */
package com.didi.protobuf.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RematchOrderModel implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("oid")
    public String oid;

    @SerializedName("time")
    public int time;
}
