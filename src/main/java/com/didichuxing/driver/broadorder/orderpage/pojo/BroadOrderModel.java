/*
 * Gson response for a broadcast order. The server order data stays a raw JsonObject, auth_data
 * maps to a PromptInfo, and mBroadOrder holds the parsed local order.
 */
package com.didichuxing.driver.broadorder.orderpage.pojo;

import com.didiglobal.driver.order.broad.model.BroadOrder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

public class BroadOrderModel extends NBaseResponse {
    /**
     * 从服务端返回的订单数据
     */
    @SerializedName("data")
    public JsonObject data;

    @SerializedName("auth_data")
    public PromptInfo auth_data;

    /**
     * 本地使用的订单对象
     */
    public BroadOrder mBroadOrder;
}
