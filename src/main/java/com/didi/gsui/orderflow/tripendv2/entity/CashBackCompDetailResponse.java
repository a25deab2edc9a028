/*
 * Gson model of the compensation detail reply. It holds validity, type, title and content, the
 * compensation amount and message, a hide-fee flag, fee rows, an optional error block, a log_data
 * map and an optional popup with two buttons. Fields are filled only by deserialization and read
 * through getters, and absent keys leave them null. The popup and button types are Serializable,
 * unlike the other types here; each button carries display text, a router string and a parameter
 * map.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 补偿详情接口返回数据
 */
public final class CashBackCompDetailResponse extends NBaseResponse {

    /**
     * Filled from the top-level data key; null when the reply has none.
     */
    @SerializedName("data")
    private CompensationDetailData data;

    public final CompensationDetailData getData() {
        return data;
    }

    /**
     * Detail payload; valid and is_hide_fee are boxed, so each is true, false or null when absent,
     * and unboxing them directly throws on null.
     */
    public final static class CompensationDetailData {
        /**
         * 是否有效
         */
        @SerializedName("valid")
        private Boolean valid;

        /**
         * 补的钱的类型
         */
        @SerializedName("type")
        private String type;

        /**
         * 标题
         */
        @SerializedName("title")
        private String title;

        /**
         * 内容
         */
        @SerializedName("content")
        private String content;

        /**
         * 补偿信息
         */
        @SerializedName("compensation")
        private Compensation compensation;

        /**
         * 是否隐藏明细
         */
        @SerializedName("is_hide_fee")
        private Boolean isHideFee;

        /**
         * 补偿金明细
         */
        @SerializedName("fee")
        private CompDetailFee[] fee;

        /**
         * 可能有也可能没有的error字段
         */
        @SerializedName("error")
        private CompDetailError error;

        /**
         * The wildcard value type lets any JSON under log_data deserialize; getOmegaFieldMap
         * exposes it as Map<String, Object>.
         */
        @SerializedName("log_data")
        private Map<String, ?> omegaFieldMap;

        /**
         * 弹窗信息
         */
        @SerializedName("popup")
        private Popup popup;

        public final Boolean getValid() {
            return valid;
        }

        public final String getType() {
            return type;
        }

        public final String getTitle() {
            return title;
        }

        public final String getContent() {
            return content;
        }

        public final CompDetailError getError() {
            return error;
        }

        public final Compensation getCompensation() {
            return compensation;
        }

        public final Boolean getIsHideFee() {
            return isHideFee;
        }

        /**
         * Returns the stored array itself, so a caller's changes show in this object; null when
         * fee is absent.
         */
        public final CompDetailFee[] getFee() {
            return fee;
        }

        public final Map<String, Object> getOmegaFieldMap() {
            return (Map<String, Object>) omegaFieldMap;
        }

        public final Popup getPopup() {
            return popup;
        }
    }

    /**
     * Holds the two popup buttons; either is null when its key is absent.
     */
    public static final class Popup implements Serializable {
        @SerializedName("left_button")
        private ButtonDetial left_button;
        @SerializedName("right_button")
        private ButtonDetial right_button;

        public final ButtonDetial getLeftButton() {
            return left_button;
        }

        public final ButtonDetial getRightButton() {
            return right_button;
        }

    }

    /**
     * ButtonDetial is one popup button: text to show, a router string and a parameter map.
     */
    public static final class ButtonDetial implements Serializable {
        @SerializedName("content")
        private String content;

        public final String getContent() {
            return content;
        }

        public final String getRouter() {
            return router;
        }

        public final HashMap<String, Object> getParams() {
            return params;
        }

        @SerializedName("router")
        private String router;

        /**
         * Declared as HashMap so Gson builds a HashMap here, which is Serializable like its
         * enclosing class.
         */
        @SerializedName("params")
        private HashMap<String, Object> params;
    }

    /**
     * One detail fee row; besides the labels, its currency sign, locale fee value and fee value
     * are readable too, all as strings.
     */
    public static final class CompDetailFee {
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
     * Compensation block; amount is boxed, so a missing amount stays null.
     */
    public static final class Compensation {
        /**
         * 补偿金额
         */
        @SerializedName("amount")
        private Integer amount;

        /**
         * 补偿明细
         */
        @SerializedName("message")
        private String message;

        public final String getMessage() {
            return message;
        }
    }

    /**
     * Error block that may be absent; getError then returns null, so check it before reading its
     * texts.
     */
    public static final class CompDetailError {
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
