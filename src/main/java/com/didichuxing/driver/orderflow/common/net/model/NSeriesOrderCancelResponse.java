package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The answer to the driver cancelling (reassigning) an order.
 */
public class NSeriesOrderCancelResponse extends NBaseResponse {
    @SerializedName("travel_id")
    public String travel_id;
    @SerializedName("next_state")
    public int next_state;
    /**
     * 1 when the driver is barred from new orders after the cancellation.
     */
    @SerializedName("forbidden")
    public int forbidden;
}
