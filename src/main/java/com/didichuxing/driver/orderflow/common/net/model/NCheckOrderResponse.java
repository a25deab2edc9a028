package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The answer to checking whether the order being served is still valid.
 */
public class NCheckOrderResponse extends NBaseResponse {
    /**
     * 0 when the order is no longer valid for this driver.
     */
    @SerializedName("is_legal")
    public int is_legal = 1;
}
