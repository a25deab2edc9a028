package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The answer to checking a passenger's boarding code.
 */
public class NCheckVerifyCodeResponse extends NBaseResponse {
    /**
     * The text shown for the passenger once the code is right.
     */
    @SerializedName("code_text")
    public String codeText;
}
