package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.didichuxing.driver.model.ServingAlertInfo;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The common envelope of the order flow's answers (finishing, arriving...): errno and message, the
 * order's status on the server, and the serving-control alert that may come with a refusal.
 */
public class NOrderBaseResponse extends NBaseResponse {

    @SerializedName("status")
    public int mStatus;

    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("scene")
        public String scene;
        @SerializedName("alert_info")
        public ServingAlertInfo alertInfo;
        @SerializedName("nested_alert_info")
        public ServingAlertInfo nestedAlertInfo;
        @SerializedName("pickup_change_info")
        public String pickup_change_info;
    }
}
