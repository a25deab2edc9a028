package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.didiglobal.driver.order.model.OrderDetailResponse;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The envelope of the order detail reply: the order and its trip under "data".
 */
public class OrderDetailData extends NBaseResponse {
    @SerializedName("data")
    public OrderDetailResponse data;
}
