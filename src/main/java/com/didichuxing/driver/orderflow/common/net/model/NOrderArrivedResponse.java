package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to reporting arrival at the pick-up point.
 */
public class NOrderArrivedResponse extends NOrderBaseResponse {
    @SerializedName("arrived_order_list")
    public List<NArrivedOrder> arrivedOrderList;
    @SerializedName("route_list")
    public List<NRoutePlanData> routeList;
    /**
     * Set by the app: whether the arrival was reported automatically.
     */
    public transient boolean mIsAutoArrive;
}
