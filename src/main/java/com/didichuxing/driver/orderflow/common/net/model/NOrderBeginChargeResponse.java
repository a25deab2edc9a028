/*
 * Gson fills it from the begin-trip answer: on top of the base envelope, each order's new status,
 * the route's stops and a button text.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to beginning the trip (charging starts).
 */
public class NOrderBeginChargeResponse extends NOrderBaseResponse {
    @SerializedName("orders")
    public List<NOrdersStatus> orders;
    @SerializedName("route_list")
    public List<NRoutePlanData> routeList;
    @SerializedName("status_button_text")
    public String statusButtonText;
}
