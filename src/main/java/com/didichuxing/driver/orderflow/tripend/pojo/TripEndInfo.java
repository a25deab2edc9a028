/*
 * Gson root of the trip-end response. It holds the order detail and passenger list read by
 * OrderDataHolder, two service-control sections, and punishment, blacklist, cash-appeal and
 * online-payment sections. The nested classes build the blacklist label: a guide message that can
 * open a popup whose option buttons each carry a link.
 */
package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripEndInfo {
    @SerializedName("order_detail")
    public OrderDetail orderDetail;
    @SerializedName("order_list")
    public List<PassengerInfo> orders;
    /**
     * 服务管控信息（取消消息与激励取消原因）
     */
    @SerializedName("service_control_detail")
    public ServiceControlDetail controlDetail;
    /**
     * 司机端服务违规新逻辑代码
     */
    @SerializedName("cancel_result_detail")
    public CancelResultDetail controlDetailV2;

    @SerializedName("rapidly_order_punish_info")
    public RapidlyOrderPunish rapidlyOrderPunish;

    /**
     * Unlike the other keys, this one is camel case, so the JSON must use exactly
     * "blackListLabel".
     */
    @SerializedName("blackListLabel")
    public BlackListLabel blackListLabel;

    /**
     * Holds only a URL and serves as the data of an option button.
     */
    public static class LinkData {
        @SerializedName("url")
        public String url;
    }

    public static class OptionButton {
        @SerializedName("text")
        public String text; // 选项按钮的文字
        @SerializedName("type")
        public int type; // 选项类型
        @SerializedName("data")
        public LinkData data; // 跳转链接数据
    }

    public static class PopupInfo {
        @SerializedName("title")
        public String title; // 弹窗标题
        @SerializedName("show_msg")
        public String show_msg; // 弹窗内容
        @SerializedName("options")
        public List<OptionButton> optionsBtns; // 选项按钮列表

    }

    public static class GuideMsg {
        @SerializedName("button_msg")
        public String button_msg; // 按钮文字
        @SerializedName("popup")
        public PopupInfo popup; // 弹窗信息
        @SerializedName("show_msg")
        public String show_msg; // 提示内容

    }

    public static class BlackListLabel {

        /**
         * Plain int, 0 when the key is missing.
         */
        @SerializedName("is_show")
        public int is_show; // 是否展示
        @SerializedName("guide_msg")
        public GuideMsg guide_msg; // 引导消息

    }

    @SerializedName("cash_appeal_h5_detail")
    public CashAppealH5Detail cash_appeal_h5_detail;

    /**
     * 在线支付引导信息
     */
    @SerializedName("online_payment_reminders")
    public OnlinePaymentRemindInfo onlinePaymentRemindInfo;


}
