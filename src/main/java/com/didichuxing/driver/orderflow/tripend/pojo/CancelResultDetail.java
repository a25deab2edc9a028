/*
 * Gson model of the cancel_result_detail object in the trip-end response. It groups the texts and
 * nested sections shown after a cancellation; keys absent from the JSON leave their fields null.
 */
package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

public class CancelResultDetail {
    /**
     * 取消结果文案内容
     */
    @SerializedName("cancel_result_content")
    public String cancelResultContent;
    /**
     * 取消费用内容
     */
    @SerializedName("cancel_fee_detail")
    public FeeExplain cancelFeeDetail;
    /**
     * 周完单率内容
     */
    @SerializedName("week_completion_rate_detail")
    public WeekCompletionRateDetail weekCompletionRateDetail;
    /**
     * 福利中心内容
     */
    @SerializedName("benefit_center_detail")
    public String benefitCenterDetail;
    /**
     * 常见问题内容
     */
    @SerializedName("frequently_asked_questions_detail")
    public FaqDetail freAskQuesDetail;


    /**
     * Uses the same banner type and JSON key as the matching field in ServiceControlDetail.
     */
    @SerializedName("driver_carefree_acceptance_banner")
    public TripCancelCarefreeAcceptanceBanner carefreeAcceptanceBanner;
}
