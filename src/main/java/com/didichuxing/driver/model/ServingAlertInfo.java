package com.didichuxing.driver.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A serving-control alert that the server sends with an order step: a title, a message and its
 * buttons.
 */
public class ServingAlertInfo {
    @SerializedName("title")
    public String title;
    @SerializedName("context")
    public String context;
    @SerializedName("operations")
    public List<Operation> operations;
}
