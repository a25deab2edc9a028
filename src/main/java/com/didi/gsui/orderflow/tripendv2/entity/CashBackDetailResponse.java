/*
 * Gson model of the cash-back detail reply: a validity flag, an optional error block and an array
 * of fee rows, each left null when its key is absent. Its fee and error types have the same keys
 * as the compensation detail ones but are separate classes, so a change to one is not seen in the
 * other.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

/**
 * 补款详情接口返回数据
 */
public final class CashBackDetailResponse extends NBaseResponse {
    @SerializedName("data")
    private DetailData data;

    public final DetailData getData() {
        return data;
    }

    public static final class DetailData {
        /**
         * 是否有效
         */
        @SerializedName("valid")
        private Boolean valid;

        /**
         * 可能有也可能没有的error字段
         */
        @SerializedName("error")
        private DetailError error;

        /**
         * Rows in JSON order; null rather than empty when fee is missing.
         */
        @SerializedName("fee")
        private DetailFee[] fee;

        /**
         * Boxed, so true, false or null.
         */
        public final Boolean getValid() {
            return valid;
        }

        public final DetailError getError() {
            return error;
        }

        /**
         * Returns the stored array itself, not a copy.
         */
        public final DetailFee[] getFee() {
            return fee;
        }
    }

    /**
     * Fee row held as text: labels, currency sign, locale fee value and fee value are all strings,
     * so no numeric parsing happens here.
     */
    public static final class DetailFee {
        @SerializedName("left_label")
        private String left_label;
        @SerializedName("right_label")
        private String right_label;
        @SerializedName("currency_sign")
        private String currency_sign;
        @SerializedName("locale_fee_value")
        private String locale_fee_value;
        @SerializedName("fee_value")
        private String fee_value;
        @SerializedName("fee_key")
        private String fee_key;

        public final String getLeftLabel() {
            return left_label;
        }

        public final String getRightLabel() {
            return right_label;
        }

        public final String getCurrencySign() {
            return currency_sign;
        }

        public final String getLocaleFeeValue() {
            return locale_fee_value;
        }

        public final String getFeeValue() {
            return fee_value;
        }
    }

    /**
     * Error block that replies may omit; getError then returns null.
     */
    public static final class DetailError {
        @SerializedName("errno")
        private String errno;

        @SerializedName("title")
        private String title;

        @SerializedName("content")
        private String content;

        @SerializedName("confirm")
        private String confirm;

        public final String getTitle() {
            return title;
        }

        public final String getContent() {
            return content;
        }

        public final String getConfirm() {
            return confirm;
        }
    }
}
