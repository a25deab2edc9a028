/*
 * Result of a scheduled-order cancellation; JSON key noticePanelInfo maps onto noticeInfo, and
 * both parts may be null.
 */
package com.didi.payment.wallet.global.model.resp

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CancelScheduleOrderVo(
    @SerializedName("noticePanelInfo")
    var noticeInfo: NoticeInfoVo? = null,
    @SerializedName("paymentPasswordInfo")
    var paymentPasswordInfo: PaymentPasswordInfoVo? = null
) :
    Serializable
