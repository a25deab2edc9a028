/*
 * Gson model of a payment-type text and an int offline-payment flag, which is 0 when absent.
 */
package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

public class PayTypeInfo {
    @SerializedName("pay_type_txt")
    public String pay_type_txt;
    @SerializedName("is_offline_pay")
    public int is_offline_pay;
}
