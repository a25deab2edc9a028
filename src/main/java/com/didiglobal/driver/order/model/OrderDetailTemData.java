/*
 * Adds the "data" payload to the base response type for Gson decoding.
 */
package com.didiglobal.driver.order.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class OrderDetailTemData extends NBaseResponse {
    @SerializedName("data")
    public OrderDetailResponse data;

}
