package com.didiglobal.driver.nmodel.bffdata;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The day's receipts shown on the home screen's daily income bar.
 */
public class DailyReceiptstData extends NBaseResponse {

    /** The day's total as text, the fallback when the split amount is not valid. */
    @SerializedName("receipts")
    public String receipts;

    @SerializedName("currency_symbol")
    public String currencySymbol;

    /** The total as a number. */
    @SerializedName("sum_amount_origin")
    public float sum_amount_origin;

    /** The total in its parts (currency and amount); its count tells where the symbol goes. */
    @SerializedName("sum_amount_split")
    public String[] sum_amount_split;

    /** The total that the last response gave, which the amount rolls from. */
    @SerializedName("last_amount")
    public float lastAmount;
}
