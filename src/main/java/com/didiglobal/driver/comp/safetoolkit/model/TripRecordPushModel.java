package com.didiglobal.driver.comp.safetoolkit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The trip recording push: type 2 asks to turn auto recording on (for all orders or this one),
 * type 3 asks whether to keep recording this order; its texts, buttons and the action sent on close.
 */
public class TripRecordPushModel implements Serializable {

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("all_order_button")
    public String allOrderButton;

    @SerializedName("this_order_button")
    public String thisOrderButton;

    @SerializedName("cancel_order_button")
    public String cancelOrderButton;

    @SerializedName("close_button_action_id")
    public String closeButtonActionId;
}
