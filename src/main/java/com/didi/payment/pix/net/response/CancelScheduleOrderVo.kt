/*
 * Gson maps the JSON keys noticePanelInfo and paymentPasswordInfo into these nullable nested
 * objects, and absent keys leave them null.
 */
package com.didi.payment.pix.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CancelScheduleOrderVo(
    @SerializedName("noticePanelInfo")
    var noticeInfo: NoticeInfoVo? = null,

    @SerializedName("paymentPasswordInfo")
    var paymentPasswordInfo: PaymentPasswordInfoVo? = null
): Serializable
