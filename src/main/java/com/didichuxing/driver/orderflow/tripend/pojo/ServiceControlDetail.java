/*
 * Gson model of the service_control_detail object: titles, rule links, flags, a fee and a list of
 * trip cancel info shown with a cancellation. Int flags read 0 when their key is missing.
 */
package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 司机端服务违规
 */
public class ServiceControlDetail {
    /**
     * 中心标题（例如：本单发生免服务费取消）
     */
    @SerializedName("control_title")
    public String controlTitle;
    /**
     * 中介文案内容    配置的金额后缀要放到此字段
     */
    @SerializedName("control_title_desp")
    public String controlTitleDesp;
    /**
     * 服务费规则超链接
     */
    @SerializedName("compesate_rule_link")
    public String compesateRuleLink;
    /**
     * 服务费规则标题
     */
    @SerializedName("compesate_rule_title")
    public String compesateRuleTitle;
    /**
     * 取消适用规则超链接
     */
    @SerializedName("cancel_rule_link")
    public String cancelRuleLink;
    /**
     * 取消适用规则提示语
     */
    @SerializedName("cancel_rule_title")
    public String cancelRuleTitle;
    /**
     * 是否有勤
     */
    @SerializedName("is_duty")
    public int hasDuty;
    /**
     * 是否搭车单中最后一单
     */
    @SerializedName("is_carpool_last_order")
    public int is_carpool_last_order;
    /**
     * 行程取消信息列表
     */
    @SerializedName("trip_cancel_info_list")
    public List<TripCancelInfo> tripCancelInfoList;

    /**
     * Uses the same banner type and JSON key as the matching field in CancelResultDetail.
     */
    @SerializedName("driver_carefree_acceptance_banner")
    public TripCancelCarefreeAcceptanceBanner carefreeAcceptanceBanner;
    /** 服务费信息 */
    @SerializedName("fee_info")
    public FeeInfo feeInfo;


    /**
     * Boxed Integer, so a missing fee_objection stays null and can be told apart from an explicit
     * 0.
     */
    @SerializedName("fee_objection")
    public Integer feeObjection;

    /**
     * Reuses the Tips type nested in OrderDetail.
     */
    @SerializedName("fee_objection_tips")
    public OrderDetail.Tips feeObjectionTips;

}
