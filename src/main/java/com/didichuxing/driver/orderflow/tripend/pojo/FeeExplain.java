/*
 * Gson model of one fee line: icon, text, amount, currency symbol and explanation, with the amount
 * kept as the string received.
 */
package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

public class FeeExplain {

    @SerializedName("icon")
    public String icon;
    @SerializedName("content")
    public String content;
    @SerializedName("fee")
    public String fee;

    @SerializedName("currency_symbol")
    public String currencySymbol;

    @SerializedName("explain")
    public String explain;
}
