/*
 * Serializable Gson response for end-of-order charges: fee texts, a total with its split pieces,
 * two lists of fee rows, a redirect code and three numeric thresholds.
 */
package com.didichuxing.driver.orderflow.common.net.model;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;

public class NOrderEndChargeResponse extends NBaseResponse implements Serializable {

    @SerializedName("fee_txt")
    public String fee_txt;

    @SerializedName("fee_tips")
    public String fee_tips;

    // 总价
    @Deprecated
    @SerializedName("total_fee")
    public String  total_fee;

    /**
     * The total as an array of strings; null when the key is absent.
     */
    @SerializedName("total_fee_split")
    public String[] total_fee_split;

    @SerializedName("fee_title")
    public String fee_title;

    @SerializedName("bill")
    public List<OrderFeeInfo> bill;

    /**
     * Same OrderFeeInfo element type as bill but read from the bill_info key.
     */
    @SerializedName("bill_info")
    public List<OrderFeeInfo> bill_info;

    @SerializedName("redirect_page")
    public int redirect_page;

    // 免输费用最低阈值
    @SerializedName("total_fee_threshold_int_major")
    public double total_fee_threshold_int_major;

    @SerializedName("metered_fee_min_threshold_int_major")
    public double metered_fee_min_threshold_int_major;

    @SerializedName("single_fee_threshold_int_major")
    public double single_fee_threshold_int_major;

    public static class OrderFeeInfo implements Serializable {
        @SerializedName("fee_key")
        public String fee_key;

        @SerializedName("fee_value")
        public String fee_value;

        public double mMaxFeeInputValue;

        @SerializedName("fee_value_split")
        public String[] fee_value_split;

        @SerializedName("fee_label")
        public String fee_label;

        /**
         * Same as mMaxFeeInputValue: no JSON key annotation, matched only by its Java name.
         */
        public String feeDesc;

        @SerializedName("is_modify")
        public int is_modify;
    }//end class


}
