/*
 * Gson model of the reply to a compensation submit. Its data object carries a status with icon,
 * title and content, an edu entry link, fee rows, a compensation result row, an optional banner
 * and a log_data map. Every class exposes only getters, so values come only from deserialization,
 * and each field is null when its key is absent from the JSON. The fee row and result row types
 * use the same six keys but are separate classes.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.List;
import java.util.Map;

/**
 * 补的钱提交后返回的结果
 */
public final class CashBackCompConfirmResponse extends NBaseResponse {
    /**
     * Gson fills this from the top-level data key; the getter returns null when the reply has
     * none.
     */
    @SerializedName("data")
    private CompensationResultData compensationResultData;

    public final CompensationResultData getCompensationResultData() {
        return compensationResultData;
    }

    /**
     * Payload shown after a submit; CompensationCallback.showConfirmResult receives this type.
     */
    public final static class CompensationResultData {
        /**
         * 补的钱的状态
         */
        @SerializedName("status")
        private Integer status;

        /**
         * 状态icon
         */
        @SerializedName("status_icon")
        private String statusIconUrl;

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
         * 入口展示数据
         */
        @SerializedName("edu_entry")
        private EduEntry eduEntryData;

        /**
         * fee列表
         */
        @SerializedName("fee")
        private List<ConfirmFee> feeList;

        /**
         * 补偿结果
         */
        @SerializedName("compensation_result")
        private CompensationResult compensationResult;

        /**
         * Banner with image, arrow icon, tag, colors and a link; null when the reply has no banner
         * key.
         */
        @SerializedName("banner")
        private CompensationBanner banner;

        /**
         * Declared with a wildcard value type so any JSON value under log_data is accepted as a
         * plain object.
         */
        @SerializedName("log_data")
        private Map<String, ?> omegaFieldMap;

        /**
         * Boxed so a missing status stays null instead of turning into 0.
         */
        public final Integer getStatus() {
            return status;
        }

        public final String getStatusIconUrl() {
            return statusIconUrl;
        }

        public final String getTitle() {
            return title;
        }

        public final String getContent() {
            return content;
        }

        /**
         * Kept in JSON order; null, not empty, when the fee key is absent.
         */
        public final List<ConfirmFee> getFeeList() {
            return feeList;
        }

        public final CompensationResult getCompensationResult() {
            return compensationResult;
        }

        public final CompensationBanner getBanner() {
            return banner;
        }

        public final EduEntry getEduEntryData() {
            return eduEntryData;
        }

        /**
         * Returns the same map, not a copy, typed as Map<String, Object> through an unchecked cast
         * so callers can read it without wildcards.
         */
        public final Map<String, Object> getOmegaFieldMap() {
            return (Map<String, Object>) omegaFieldMap;
        }
    }

    /**
     * One fee row, read through its left and right labels.
     */
    public static final class ConfirmFee {
        @SerializedName("left_label")
        private String leftLabel;
        @SerializedName("right_label")
        private String rightLabel;
        @SerializedName("currency_sign")
        private String currencySign;
        @SerializedName("locale_fee_value")
        private String localeFeeValue;
        @SerializedName("fee_value")
        private String feeValue;
        @SerializedName("fee_key")
        private String feeKey;

        public final String getLeftLabel() {
            return leftLabel;
        }

        public final String getRightLabel() {
            return rightLabel;
        }
    }

    /**
     * Link and its title for the edu entry shown with the result.
     */
    public static final class EduEntry {
        @SerializedName("url")
        private String url;
        @SerializedName("title")
        private String title;

        public final String getUrl() {
            return url;
        }

        public final String getTitle() {
            return title;
        }
    }

    /**
     * Same JSON keys as ConfirmFee, but read from compensation_result as a single row rather than
     * a list.
     */
    public static final class CompensationResult {
        @SerializedName("left_label")
        private String leftLabel;
        @SerializedName("right_label")
        private String rightLabel;
        @SerializedName("currency_sign")
        private String currencySign;
        @SerializedName("locale_fee_value")
        private String localeFeeValue;
        @SerializedName("fee_value")
        private String feeValue;
        @SerializedName("fee_key")
        private String feeKey;

        public final String getLeftLabel() {
            return leftLabel;
        }

        public final String getRightLabel() {
            return rightLabel;
        }
    }

    /**
     * Display settings for the result banner; the colors arrive as strings, so turning them into
     * color values is left to the caller.
     */
    public static final class CompensationBanner {
        /**
         * banner的图片
         */
        @SerializedName("icon")
        private String iconUrl;

        /**
         * 跳转图标
         */
        @SerializedName("jump_icon")
        private String arrowIconUrl;

        /**
         * 标签
         */
        @SerializedName("tag")
        private String tag;

        /**
         * 文字颜色
         */
        @SerializedName("font_color")
        private String fontColor;

        /**
         * 背景颜色
         */
        @SerializedName("background_color")
        private String backgroundColor;

        /**
         * 点击banner后跳转的链接
         */
        @SerializedName("url")
        private String clickForwardUrl;

        public final String getIconUrl() {
            return iconUrl;
        }

        public final String getArrowIconUrl() {
            return arrowIconUrl;
        }

        public final String getTag() {
            return tag;
        }

        public final String getFontColor() {
            return fontColor;
        }

        public final String getBackgroundColor() {
            return backgroundColor;
        }

        public final String getClickForwardUrl() {
            return clickForwardUrl;
        }
    }
}
