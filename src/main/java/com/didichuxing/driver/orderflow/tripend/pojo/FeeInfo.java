/*
 * Gson model of a labelled fee amount with its currency symbol; currencyPos is a plain int that
 * reads 0 when its key is absent.
 */
package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

public class FeeInfo {
    @SerializedName("fee_title")
    public String feeLabel;
    @SerializedName("fee")
    public String fee;
    @SerializedName("currency_pos")
    public int currencyPos;
    @SerializedName("currency_symbol")
    public String currencySymbol;

}
