/*
 * Passes each interceptor, in list order, a new chain that points at the next interceptor.
 */
package com.didi.payment.pix.transfer.flow

import androidx.fragment.app.Fragment

import com.didi.payment.pix.net.response.SchedulePaymentOptionVo
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo

class RealLimitChain(private val interceptors: List<ILimitAmount>, val fragment: Fragment?, var index: Int = 0): ILimitAmount.Chain {

  override fun proceed(
    params: NightlyLimitVo,
    schedule: SchedulePaymentOptionVo,
    localVo: LimitLocalVo
  ) {
    // The chain ends with no action once the index passes the last interceptor, and also when the
    // list is empty.
    if (index >= interceptors.size) return
    // Each step builds a new chain instead of advancing this one.
    val next = RealLimitChain(interceptors, fragment, index + 1)
    interceptors[index].onLimit(fragment, next, params, schedule, localVo)
  }
}
