package com.didi.payment.transfer.channels

import com.didi.payment.commonsdk.net.WBaseResp
import java.io.Serializable

/**
 * The transfer methods' reply: each channel by its product line (99996 Pix, 99998 99Pay, 651 bank),
 * and the tips that a disabled channel shows instead of opening.
 */
class TransChannelResp : WBaseResp() {

    class ChannelBean : Serializable {
        var productLine: Int = 0
    }

    class DisableTips : Serializable {
        var title: String? = null
        var content: String? = null
        var confirmButton: String? = null
        var confirmLink: String? = null
        var cancelButton: String? = null
        var kycStatus: String? = null
    }
}
