package com.didi.payment.transfer.guidepage.presenter

import android.content.Context
import com.didi.payment.transfer.channels.TransChannelResp
import com.didi.payment.transfer.guidepage.IPixBankGuideView

/** The guide's tips come with the link that opened it; the presenter hands them to the view. */
class PixBankGuidePresenter(val context: Context?, private val view: IPixBankGuideView) : IPixBankGuidePresenter {

    override fun loadData(tips: TransChannelResp.DisableTips?) {
        view.display(tips)
    }
}
