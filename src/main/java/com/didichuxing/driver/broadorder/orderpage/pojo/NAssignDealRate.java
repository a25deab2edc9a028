/*
 * Gson response model for order assignment and reject statistics, made Serializable with a fixed
 * serialVersionUID. Top-level fields hold rates, counters and texts. ButtonInfo2 describes a set
 * of dialog button settings and is reused inside RejectResult, which groups the header, rate and
 * button parts of a reject result.
 */
package com.didichuxing.driver.broadorder.orderpage.pojo;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.io.Serializable;
import java.util.List;

public class NAssignDealRate extends NBaseResponse implements Serializable {

    private static final long serialVersionUID = 5151102l;

    /**
     * Flags such as isCountdown arrive as ints from the JSON rather than booleans. Type and
     * countdownTime are passed through as the server sends them.
     */
    public static class ButtonInfo2 {
        @SerializedName("type")
        public int type;
        /**
         * 倒计时时间
         */
        @SerializedName("countdown_time")
        public int countdownTime;
        /**
         * 下班按钮文案
         */
        @SerializedName("btn_off")
        public String btnOff;

        /**
         * 确认按钮文案
         */
        @SerializedName("btn_confirm")
        public String btnConfirm;

        /**
         * 是否开启倒计时
         */
        @SerializedName("is_countdown")
        public int isCountdown;
    }

    /**
     * Stays 1 when the response omits duty, because Gson builds this class through its no-argument
     * constructor and keeps the initialiser.
     */
    @SerializedName("duty")
    public int duty = 1;

    /**
     * Field names differ from the JSON keys here: exchange_text fills mRejectDes, and
     * today_assign_reject_num below arrives as a String in mRejectTitle.
     */
    @SerializedName("exchange_text")
    public String mRejectDes;

    /**
     * 是否展示跳单率
     */
    @SerializedName("is_show_rate")
    public int mShowRateFlag;

    /**
     * 接单率
     */
    @SerializedName("deal_rate")
    public int mDealRate;

    /**
     * 跳单系数值
     */
    @SerializedName("reject_deal_rate")
    public int mRejectDealRate;

    /**
     * 今日跳单次数
     */
    @SerializedName("today_assign_reject_num")
    public String mRejectTitle;

    /**
     * 文案弹窗
     */
    @SerializedName("button_info")
    public ButtonInfo2 buttonInfo;

    /**
     * 完单率文案
     */
    @SerializedName("completion_rate_text")
    public String completionRateText;

    @SerializedName("reject_msg")
    public RejectMsg rejectMsg;

    /** 跳单二次确认文案 */
    @SerializedName("reject_dangerous_order_msg")
    public String reject_dangerous_order_msg;

    public static class RejectResult {
        @SerializedName("button_info")
        public ButtonInfo2 buttonInfo;

        public static class HeaderInfo {
            @SerializedName("title")
            public String title;
            @SerializedName("content")
            public String content;
        }

        public static class RateInfo {
            @SerializedName("title")
            public String title;
            @SerializedName("rate")
            public String rate;
            @SerializedName("rate_status")
            public String rateStatus;
            /**
             * A plain list of strings. It is null, not empty, when the key is absent.
             */
            @SerializedName("benefit")
            public List<String> benefit;
        }

        @SerializedName("header_info")
        public HeaderInfo headerInfo;

        @SerializedName("rate_info")
        public RateInfo rateInfo;
    }

    @SerializedName("reject_result")
    public RejectResult rejectResult;
}
