/*
 * Runs the limit checks for a transfer. It builds a fixed, ordered list of five interceptors and
 * passes it to a chain that starts with the first one.
 */
package com.didi.payment.pix.transfer.flow

import androidx.fragment.app.Fragment

import com.didi.payment.pix.net.response.SchedulePaymentOptionVo
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo

class LimitUtils {

  companion object {
    const val LIMIT_HIT_ALL_CHANNEL = 0
    const val LIMIT_HIT_PART_CHANNEL = 1
    const val LIMIT_HIT_NONE_CHANNEL = 2

    fun openLimitProcess(fragment: Fragment?, nightVo: NightlyLimitVo, schedule: SchedulePaymentOptionVo, localVo: LimitLocalVo) {
      // The list order is the run order. An interceptor later in the list runs only if an earlier
      // one calls proceed on the chain it was given.
      val interceptors = listOf(
        LimitNoPayment(),
        LimitScheduleAmount(),
        LimitQuotaAmount(),
        LimitDayAndNightAmount(),
        LimitBalance()
      )
      RealLimitChain(interceptors, fragment).proceed(nightVo, schedule, localVo)
    }

    // A negative limit means there is no limit
    fun checkSingleLimit(currentAmount: Long, amount: Long): Boolean {
      // For example, an amount of -1 accepts any currentAmount, while 500 accepts 500 but rejects
      // 501.
      return amount < 0 || currentAmount <= amount
    }
  }

  /**
   * SOURCE retention means this marker is dropped at compile time.
   */
  @Retention(AnnotationRetention.SOURCE)
  @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.TYPE)
  annotation class LimitStatus
}
