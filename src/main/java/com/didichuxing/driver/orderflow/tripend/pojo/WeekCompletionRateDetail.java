/*
 * Gson model of the weekly completion-rate section. The rate arrives and stays a string, next to
 * an icon URL, text and tag.
 */
package com.didichuxing.driver.orderflow.tripend.pojo;

import com.google.gson.annotations.SerializedName;

public class WeekCompletionRateDetail {
    /**
     * 周完单率值
     */
    @SerializedName("week_completion_rate")
    public String weekCompletionRate;
    /**
     * 周完单率icon链接
     */
    @SerializedName("icon")
    public String icon;
    /**
     * 周完单率文案内容
     */
    @SerializedName("content")
    public String content;
    /**
     * 周完单率内容标签
     */
    @SerializedName("tag")
    public String tag;
}
