package com.didi.payment.pix.net.response

import com.didi.payment.commonsdk.net.WBaseRespTemplate
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A transfer order's state, as the transfer page polls it after paying. */
class PixOrderDetailResp : WBaseRespTemplate<PixOrderDetailResp.OrderDetail>() {

    /** status 1: paid, 2: failed (both final); others: still going. */
    class OrderDetail(
        var orderId: String? = null,
        var status: Int = 0,
        @SerializedName("noticePanelInfo")
        var noticeInfo: NoticeInfoVo? = null
    ) : Serializable {

        /** The order waits on a notice that the user must see (a review, a risk check). */
        fun isDialogBlock(): Boolean = noticeInfo != null
    }
}
