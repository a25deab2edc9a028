/*
 * Presenter contract that receives the disabled bank channel's tips, which may be null.
 */
package com.didi.payment.transfer.guidepage.presenter

import com.didi.payment.transfer.channels.TransChannelResp

interface IPixBankGuidePresenter {
    fun loadData(tips: TransChannelResp.DisableTips?)
}
