/*
 * Describes one card as Gson maps it from JSON: tracking maps, display fields such as image, link,
 * title and content lines, and optional nested AwardInfo and CurrentInfo objects. Every property
 * is nullable, so absent keys arrive as null, and the class is marked JSONConvertable.
 */
package com.didiglobal.homepage.widget.cardview.model

import com.didiglobal.homepage.widget.cardview.utils.JSONConvertable
import com.google.gson.annotations.SerializedName

data class CardData(
    @SerializedName(value = "activity_id") val activityId: String?,
    @SerializedName(value = "log_data") val logData: Map<String, Any>?,
    @SerializedName(value = "event_tracking_data") val eventData: Map<String, Any>?,
    @SerializedName(value = "T") val T: String?,
    @SerializedName(value = "image") val image: String?,
    @SerializedName(value = "link") val link: String?,
    @SerializedName(value = "type") val type: String?,
    @SerializedName(value = "title") val title: String?,
    @SerializedName(value = "contents") val contents: MutableList<String>?,
    @SerializedName(value = "bg_image") val bg_image: String?,
    @SerializedName(value = "award_info") val awardInfo: AwardInfo?,
    @SerializedName(value = "current_info") val currentInfo: CurrentInfo?
) : JSONConvertable
