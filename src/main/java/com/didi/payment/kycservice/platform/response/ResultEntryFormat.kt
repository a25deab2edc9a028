/*
 * Carries one result entry's icon, texts, buttons, push details, time selection and activity
 * identifiers; every field is nullable, with strings defaulting to empty and the rest to null.
 */
package com.didi.payment.kycservice.platform.response

import com.didi.payment.kycservice.net.response.JumioGuideResp
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key highlightColour is mapped onto highlightColor, and kycStatus alone is read-only
 * after construction.
 */
data class ResultEntryFormat(
    var richIcon: RichIcon? = null,
    var title: String? = "",
    var subTitle: String? = "",
    var taskId: String? = "",
    var buttonDetail: MutableList<ButtonDetail?>? = null,
    var pushDetail: MutableList<PushDetail>? = null,
    var type: Int? = null,
    val kycStatus: String? = null,
    var timeSelectDetail: JumioGuideResp.TimeSelectDetail? = null,
    @SerializedName("highlightColour")
    var highlightColor: String? = null,
    var activityType: String? = null,
    var activityId: String? = null,
) : Serializable
