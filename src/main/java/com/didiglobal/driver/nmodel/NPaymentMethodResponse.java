/*
 * Models the payment-method response: under the data key sits a PaymentData holding a section
 * title and a list of PaymentChannel entries, each describing one way to pay. Each field is filled
 * through its @SerializedName key, and the integer flags keep whatever numbers the payload sends.
 */
package com.didiglobal.driver.nmodel;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.ArrayList;

public class NPaymentMethodResponse extends NBaseResponse {

    /**
     * Static nested, so it can be created without an enclosing NPaymentMethodResponse instance.
     */
    public static class PaymentData {
        @SerializedName("paytype_title")
        public String mTitle;
        @SerializedName("payments")
        public ArrayList<PaymentChannel> mPayments;
    }

    public static class PaymentChannel {
        @SerializedName("pay_type")
        public int mPayType;
        @SerializedName("icon_url")
        public String mIconUrl;
        @SerializedName("tips")
        public String mTip;
        @SerializedName("channel_name")
        public String mName;
        @SerializedName("is_required")
        public int mIsModifiable;
        @SerializedName("is_selected")
        public int mIsSelected;
        @SerializedName("is_offline")
        public int mIsOffLine;
        @SerializedName("remark")
        public String mRemark;
    }

    @SerializedName("data")
    public PaymentData mData;
}
