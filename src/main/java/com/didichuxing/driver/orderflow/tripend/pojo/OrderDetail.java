package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The finished order in the trip-end response ("order_detail").
 */
public class OrderDetail {
    /** The trip summary: start and destination (POI name, else address) and the departure time. */
    public String startPOIName;
    public String startPOIAddress;
    public String endPOIName;
    public String endPOIAddress;
    public String departTimeFormat;
    @SerializedName("oid")
    public String oid;
    /** The order's state: 7, 11 and 12 are the cancelled ones. */
    @SerializedName("status")
    public int status;
    @SerializedName("sid")
    public int sid;
    @SerializedName("travel_id")
    public long travel_id;
    /**
     * 1 and 2 are the two kinds of carpool.
     */
    @SerializedName("is_carpool")
    public int isCarPool;
    @SerializedName("is_pay")
    public int isPay;
    @SerializedName("pay_type_txt")
    public String payTypeTxt;
    @SerializedName("offline_payment_tips")
    public String offlinePaymentTips;
    @SerializedName("is_offline_pay")
    public int isOfflinePay;

    /** The bill: pay method (icon, text), what is still to pay and the passenger. */
    @SerializedName("pay_icon")
    public String pay_icon;
    @SerializedName("pay_text")
    public String pay_text;
    @SerializedName("actual_pay_fee")
    public ActualPayFee actualPayFee;
    @SerializedName("currency_symbol")
    public String currencySymbol;
    @SerializedName("extra_cost_tip")
    public String extraCostTip;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar")
    public String avata;

    /** The amount to pay, plain and split into currency symbol and number. */
    public static class ActualPayFee {
        @SerializedName("fee")
        public String fee;
        @SerializedName("fee_split")
        public String[] fee_split;
    }

    /**
     * A tip shown beside the fare.
     */
    public static class Tips {
    }
}
