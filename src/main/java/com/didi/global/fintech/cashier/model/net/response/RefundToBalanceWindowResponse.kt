/*
 * Says whether the prepay refund window should be shown and carries its WindowInfoVo content; the
 * flag stays false when the JSON omits it.
 */
package com.didi.global.fintech.cashier.model.net.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RefundToBalanceWindowResponse(
        @SerializedName("window_info")
        var windowInfo: WindowInfoVo? = null,

        // 是否要展示弹窗
        @SerializedName("show_prepay_refund_window")
        var showPrepayRefundWindow: Boolean = false
) : Serializable
