package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The answer to a cancelled order being dispatched again.
 */
public class NOrderDispatchResponse extends NBaseResponse {
    /**
     * 1 when the order was dispatched to another driver.
     */
    @SerializedName("resend_result")
    public int resendResult;
    @SerializedName("forbidden")
    public int forbidden;
}
