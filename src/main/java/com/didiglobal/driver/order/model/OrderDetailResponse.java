package com.didiglobal.driver.order.model;

import com.garvidor.didi.tnet.NBaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer to an order detail request: the common errno and message of every BFF
 * response; the order itself comes with the callers that read it.
 */
public class OrderDetailResponse extends NBaseResponse {
    /**
     * The order the reply is about.
     */
    @SerializedName("order")
    public NOrderInfo mCurOrder;

    /**
     * The orders of the trip the order belongs to.
     */
    @SerializedName("travel_list")
    public ArrayList<NOrderInfo> mTravelList;

    /**
     * The driver's order still in bargaining, when the server has one open.
     */
    @SerializedName("bargain_info")
    public BargainInfo bargainInfo;

    public static class BargainInfo {
        @SerializedName("has_bargaining_order")
        public boolean hasBargainingOrder;
        @SerializedName("bargaining_oid")
        public String bargainingOid;
        @SerializedName("expire_left_time")
        public long expireLeftTime;
    }
}
