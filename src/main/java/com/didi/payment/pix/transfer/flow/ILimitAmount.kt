package com.didi.payment.pix.transfer.flow

import androidx.fragment.app.Fragment
import com.didi.payment.pix.net.response.SchedulePaymentOptionVo
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo

/** One check of the transfer's amount against its limits; it goes on through the chain or stops it. */
interface ILimitAmount {
    fun onLimit(fragment: Fragment?, chain: Chain, params: NightlyLimitVo, schedule: SchedulePaymentOptionVo, localVo: LimitLocalVo)

    /** The checks after this one. */
    interface Chain {
        fun proceed(params: NightlyLimitVo, schedule: SchedulePaymentOptionVo, localVo: LimitLocalVo)
    }
}
