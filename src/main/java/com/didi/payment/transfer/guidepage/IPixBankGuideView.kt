package com.didi.payment.transfer.guidepage

import com.didi.payment.transfer.channels.TransChannelResp

/** The guide from a bank transfer to Pix: shows the disabled channel's tips. */
interface IPixBankGuideView {
    fun display(tips: TransChannelResp.DisableTips?)
}
