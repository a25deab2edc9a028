/*
 * Gson model of the trip-end detail reply: the order's pay data, the passenger, carpool riders and
 * a help center entry. OrderDetail2 carries the actual pay fee, pay text and icon, carpool and
 * offline flags, ride detail and total lines, a cash change block and page flags. ActualPayFee2
 * and CashChange hold the fee strings and the change button texts. Absent keys leave object fields
 * null and primitive int fields 0.
 */
package com.didi.gsui.orderflow.tripendv2.entity;

import com.google.gson.annotations.SerializedName;
import com.garvidor.didi.tnet.NBaseResponse;

import java.util.ArrayList;

/**
 * 订单结束页详情数据
 */
public final class TripEndDetailResponse extends NBaseResponse {

    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    private TripEndDetailData data;

    public final TripEndDetailData getData() {
        return data;
    }

    /**
     * Top-level trip-end data; each section is null when its key is missing, so check it before
     * reading nested fields.
     */
    public final static class TripEndDetailData {
        /**
         * 订单数据
         */
        @SerializedName("order_detail")
        private OrderDetail2 orderDetail;

        /**
         * 乘客信息
         */
        @SerializedName("passenger_info")
        private PassengerInfo2 passengerInfo;

        /**
         * 拼车订单数据
         */
        @SerializedName("carpool_order_detail")
        private CarpoolDetail carpoolOrderDetail;

        /**
         * Although named helpCenterUrl, this holds the whole help center object with its url and
         * event id.
         */
        @SerializedName("help_center")
        private HelpCenter helpCenterUrl;

        public final OrderDetail2 getOrderDetail() {
            return orderDetail;
        }

        public final PassengerInfo2 getPassengerInfo() {
            return passengerInfo;
        }

        public final CarpoolDetail getCarpoolOrderDetail() {
            return carpoolOrderDetail;
        }
    }

    public final static class HelpCenter {
        @SerializedName("url")
        private String url;

        @SerializedName("event_id")
        private String eventId;
    }

    public final static class OrderDetail2 {
        /**
         * 实际支付金额
         */
        @SerializedName("actual_pay_fee")
        private ActualPayFee2 actualPayFee;

        @SerializedName("pay_text")
        private String payText;

        @SerializedName("pay_icon")
        private String payIcon;

        /**
         * 是否为拼车订单
         */
        @SerializedName("is_carpool")
        private Integer isCarpool;

        /**
         * 是否为拼车的最后一单
         */
        @SerializedName("is_carpool_last_order")
        private Integer isCarpoolLastOrder;

        /**
         * The field name differs from its JSON key; look for ride_details_v2 when tracing the
         * server field.
         */
        @SerializedName("ride_details_v2")
        private String[] payCouponText;

        /**
         * 合计行
         */
        @SerializedName("total_fee_split")
        private String[] totalFeeSplit;

        /**
         * 总额
         */
        @SerializedName("total_fee_string_difen")
        private String totalFeeString;

        /**
         * Primitive int, so a missing key reads as 0, while isCarpool and isCarpoolLastOrder are
         * boxed and read as null.
         */
        @SerializedName("is_offline_pay")
        private int isOfflinePay;

        @SerializedName("change_pay")
        private CashChange cashChange;

        /**
         * The JSON key final_detail_new maps to isNewCashPage; boxed, so getIsNewCashPage can
         * return null.
         */
        @SerializedName("final_detail_new")
        private Boolean isNewCashPage;

        /**
         * Boxed as well; unboxing a missing value throws NullPointerException.
         */
        @SerializedName("show_extra_title")
        private Boolean isShowExtraTitle;

        public final Boolean getIsNewCashPage() {
            return isNewCashPage;
        }

        public final Boolean getIsShowExtraTitle() {
            return isShowExtraTitle;
        }

        public final Integer getIsCarpool() {
            return isCarpool;
        }

        public final Integer getIsCarpoolLastOrder() {
            return isCarpoolLastOrder;
        }

        public final int getIsOfflinePay() {
            return isOfflinePay;
        }

        public final String getPayIcon() {
            return payIcon;
        }

        public final String getPayText() {
            return payText;
        }

        /**
         * Returns the stored array, not a copy.
         */
        public final String[] getPayCouponText() {
            return payCouponText;
        }

        public final ActualPayFee2 getActualPayFee() {
            return actualPayFee;
        }

        public final CashChange getCashChange() {
            return cashChange;
        }
    }

    /**
     * Cash change settings: on_change is read as the int changeEnable, alongside button text,
     * button tips and user tips.
     */
    public static final class CashChange {
        @SerializedName("on_change")
        private int changeEnable;

        @SerializedName("change_btn_text")
        private String changeBtnText;

        @SerializedName("change_btn_tips")
        private String changeBtnTips;

        @SerializedName("change_user_tips")
        private String changeUserTips;

        /**
         * Read from on_change; a missing key gives 0.
         */
        public final int getChangeEnable() {
            return changeEnable;
        }

        public final String getChangeBtnText() {
            return changeBtnText;
        }

        public final String getChangeBtnTips() {
            return changeBtnTips;
        }

        public final String getChangeUserTips() {
            return changeUserTips;
        }
    }

    /**
     * Fee strings for the amount actually paid; the fee and the coupon fee each come as a string
     * and as a string array.
     */
    public static final class ActualPayFee2 {
        /**
         * 实际金额
         */
        @SerializedName("fee_string_difen")
        private String fee_string_difen;

        @SerializedName("coupon_fee_string_difen")
        private String coupon_fee_string_difen;

        @SerializedName("fee_split")
        private String[] fee_split;

        @SerializedName("coupon_fee_split")
        private String[] coupon_fee_split;

        public final String getFeeStringDifen() {
            return fee_string_difen;
        }

        public final String[] getFeeSplit() {
            return fee_split;
        }
    }

    /**
     * Each carpool rider reuses PassengerInfo2; the list is null when passenger_list is absent.
     */
    public final static class CarpoolDetail {
        @SerializedName("passenger_list")
        private ArrayList<PassengerInfo2> passengerList;

        /**
         * Returns the list itself, so a caller's changes show in this object.
         */
        public final ArrayList<PassengerInfo2> getPassengerList() {
            return passengerList;
        }
    }
}
