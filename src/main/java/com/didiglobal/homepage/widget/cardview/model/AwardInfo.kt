/*
 * Holds one award entry that Gson maps from snake_case JSON keys. Every field is a nullable
 * string, so a missing key leaves null. The only logic here picks which type identifier to expose.
 */
package com.didiglobal.homepage.widget.cardview.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class AwardInfo(
    @SerializedName(value = "is_choose") val isChoose: String?,
    @SerializedName(value = "activity_id") val awardActivityId: String?,
    @SerializedName(value = "type") val type: String?,
    @SerializedName(value = "type_id") val typeId: String?,
    @SerializedName(value = "name") val name: String?,
    @SerializedName(value = "start_time") val startTime: String?,
    @SerializedName(value = "start") val start: String?,
    @SerializedName(value = "end_time") val endTime: String?,
    @SerializedName(value = "end") val end: String?,
    @SerializedName(value = "from") val from: String?,
    @SerializedName(value = "until") val until: String?,
    @SerializedName(value = "earning") val earning: String?,
    @SerializedName(value = "earning_unit") val earningUnit: String?,
    @SerializedName(value = "notice_desc") val noticeDesc: String?,
    @SerializedName(value = "summary") val summary: String?,
    @SerializedName(value = "reward_cal_type") val rewardCalType: String?,
    @SerializedName(value = "url_prefix") val urlPrefix: String?
) {
    /**
     * Prefers typeId and falls back to type only when typeId is null or empty. For example, typeId
     * "" with type "x" yields "x", while typeId "7" yields "7" whatever type holds.
     */
    val finalType: String?
        get() {
            if (TextUtils.isEmpty(typeId)) {
                return type
            }
            return typeId
        }
}
