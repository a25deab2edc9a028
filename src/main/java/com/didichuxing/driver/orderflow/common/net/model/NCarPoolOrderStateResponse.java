package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;

/**
 * The answer to checking the orders of a carpool trip.
 */
public class NCarPoolOrderStateResponse extends NBaseResponse {
    @SerializedName("list")
    public List<NCarPoolOrderItem> list;
}
