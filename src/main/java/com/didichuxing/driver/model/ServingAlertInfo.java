package com.didichuxing.driver.model;

import com.google.gson.annotations.SerializedName;

/**
 * A serving-control alert that the server sends with an order step: a title and a message.
 */
public class ServingAlertInfo {
    @SerializedName("title")
    public String title;
    @SerializedName("context")
    public String context;
}
