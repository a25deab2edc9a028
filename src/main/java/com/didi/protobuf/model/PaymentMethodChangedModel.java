/*
 * Gson model of a payment method change push, made Serializable so the handler can put it whole
 * into an intent extra.
 */
package com.didi.protobuf.model;

import android.text.TextUtils;

import com.didiglobal.driver.order.model.NOrderInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentMethodChangedModel implements Serializable {

    @SerializedName("title")
    public String title;
    @SerializedName("subtitle")
    public String subtitle;
    /**
     * Absent int fields such as this one parse as 0.
     */
    @SerializedName("is_offline_pay")
    public int isOfflinePay;
    @SerializedName("front_time")
    public int front_time;
    @SerializedName("back_time")
    public int back_time;
    @SerializedName("payment_view")
    public NOrderInfo.PaymentView payment_view;

    @SerializedName("oid")
    public String oid;

    @SerializedName("in_icon_url")
    public String inIconUrl;

    @SerializedName("out_icon_url")
    public String outIconUrl;

    @SerializedName("pay_type_change_msg")
    public String payTypeChangeMsg;

    /**
     * True only when payment_view exists and its pay_text is neither null nor empty.
     */
    public boolean hasPaymentText() {
        return payment_view != null && !TextUtils.isEmpty(payment_view.pay_text);
    }
}
