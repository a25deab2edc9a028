package com.didiglobal.driver.component.bottomsheet.entity

import com.google.gson.annotations.SerializedName

/**
 * Entity for a single card info
 */
data class CardInfo(
    @SerializedName("badge") val badge: String? = null,
    @SerializedName("type") var type: Int? = 0,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("dark_icon") val darkIcon: String? = null,
    @SerializedName("pre_title") val preTitle: ContentInfo? = null,
    @SerializedName("title") val title: ContentInfo? = null,
    @SerializedName("sub_title") val subTitle: ContentInfo? = null,
    @SerializedName("desc_one") val descOne: ContentInfo? = null,
    @SerializedName("desc_two") val descTwo: ContentInfo? = null,
    @SerializedName("tag") val tag: ContentInfo? = null,
    @SerializedName("content") val content: ContentInfo? = null,
    @SerializedName("content_picture") val contentPicture: String? = null,
    @SerializedName("content_background") val contentBackground: String? = null,
    @SerializedName("content_url") val contentUrl: String? = null,
    @SerializedName("content_desc") val contentDesc: List<ContentInfo>? = null,
    @SerializedName("content_desc_direction") val contentDescDirection: Int? = 0,
    @SerializedName("finish") val finish: Boolean? = null,
    @SerializedName("finish_type") val finishType: Int? = 0,
    @SerializedName("finish_desc") val finishDesc: List<ContentInfo>? = null,
    @SerializedName("finish_picture") val finishPicture: String? = null,
    @SerializedName("finish_icon") val finishIcon: String? = null,

    @SerializedName("progress_type") val progressType: Int = 0,
    @SerializedName("last_metric") val lastMetric: List<MetricInfo>? = null,
    @SerializedName("current_metric") val currentMetric: List<MetricInfo>? = null,
    @SerializedName("last_progress") val lastProgress: Int? = null,
    @SerializedName("last_progress_content") val lastProgressContent: List<ContentInfo>? = null,
    @SerializedName("current_progress") val currentProgress: Int? = null,
    @SerializedName("current_total_progress") val currentTotalProgress: Int? = null,
    @SerializedName("current_progress_content") val currentProgressContent: List<ContentInfo>? = null,
    @SerializedName("next_progress") val nextProgress: Int? = null,
    @SerializedName("next_total_progress") val nextTotalProgress: Int? = null,
    @SerializedName("next_progress_content") val nextProgressContent: List<ContentInfo>? = null,
    @SerializedName("progress_background_color") val progressBackgroundColor: String? = null,
    @SerializedName("progress_foreground_color") val progressForegroundColor: String? = null,
    @SerializedName("progress_background_dark_color") val progressBackgroundDarkColor: String? = null,
    @SerializedName("progress_foreground_dark_color") val progressForegroundDarkColor: String? = null,
    @SerializedName("progress_content_below") val progressBelowContent: List<ContentInfo>? = null,

    @SerializedName("reward_amount") val rewardAmount: Float? = null
)
