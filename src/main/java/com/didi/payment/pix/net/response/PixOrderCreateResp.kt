package com.didi.payment.pix.net.response

import com.didi.payment.commonsdk.net.WBaseRespTemplate
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A created transfer order: its id, and for the cashier the trade id, the cashier's type and the
 * channels it offers first. Errno 60231 and 60232 ask for the pay password (its session), 60233
 * shows a notice first.
 */
class PixOrderCreateResp : WBaseRespTemplate<PixOrderCreateResp.OrderCreateData>() {

    class OrderCreateData(
        var orderId: String? = null,
        var outTradeId: String? = null,
        var cashierType: Int? = null,
        var defaultPayment: List<CashierPaymentChannelVo>? = null,
        var paymentPasswordInfo: PaymentPasswordInfoVo? = null,
        @SerializedName("noticePanelInfo")
        var noticeInfo: NoticeInfoVo? = null
    ) : Serializable
}
