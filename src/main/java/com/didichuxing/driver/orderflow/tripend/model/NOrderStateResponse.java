package com.didichuxing.driver.orderflow.tripend.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The answer to checking an order's status.
 */
public class NOrderStateResponse extends NBaseResponse {
    /**
     * The order's status on the server; 5 and above once the trip has ended.
     */
    @SerializedName("order_status")
    public int order_status;
}
