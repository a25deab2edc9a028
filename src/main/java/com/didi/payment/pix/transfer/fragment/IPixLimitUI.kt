/*
 * Declares what a limit screen offers the transfer flow: changing view state, running an action
 * with an optional callback and attributes, refresh control, page attributes, a schedule date
 * range and switching the payment type.
 */
package com.didi.payment.pix.transfer.fragment

import com.didi.payment.wallet.global.enums.PaymentType

interface IPixLimitUI {
  /**
   * Every parameter has a default, so callers pass only the values they change.
   */
  fun handleViewStatus(
    showLayout: Long = 0,
    forceRefresh: Boolean = false,
    isNormal: Boolean = false,
    isEmpty: Boolean = false
  )

  fun execute(
    action: String? = null,
    enable: Boolean = true,
    callback: (() -> Unit)? = null,
    btOmegaId: String? = null,
    ckOmegaId: String? = null,
    omegaAttrs: Map<String, Any?>? = null,
    amount: Long = 0L,
    keepInput: Boolean = false
  )

  fun setRefreshFlag(isRefresh: Boolean)

  fun refresh()

  val pageOmegaAttr: Map<String, Any>

  fun getSchedulePaymentDateRange(currentTs: Long): LongRange

  fun switchRadioStatus(it: PaymentType, forceUseDayAmount: Boolean)
}
