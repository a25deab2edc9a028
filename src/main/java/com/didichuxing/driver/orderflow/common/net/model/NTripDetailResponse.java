/*
 * Base network response whose data key deserializes into a TripEndInfo; data stays null when the
 * key is missing.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class NTripDetailResponse extends NBaseResponse {
    @SerializedName("data")
    public TripEndInfo data;
}
