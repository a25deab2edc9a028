/*
 * Checks the entered amount against the user's available balance and updates the Pix limit UI. It
 * ends the chain and never calls chain.proceed. For an immediate payment, a failing check shows
 * the configured warning tip and a passing check shows the amount again with the input kept. The
 * immediate-payment radio is switched to the result for every payment type.
 */
package com.didi.payment.pix.transfer.flow

import androidx.fragment.app.Fragment

import com.didi.payment.base.utils.NewCashierApolloUtils
import com.didi.payment.pix.net.response.SchedulePaymentOptionVo
import com.didi.payment.pix.transfer.fragment.IPixLimitUI
import com.didi.payment.wallet.global.enums.PaymentType
import com.didi.payment.wallet.global.exts.orNegativeOne
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo
import com.pribeno.diff_base.DiffManager
import com.pribeno.diff_base.item.DiffTipItem

class LimitBalance : ILimitAmount {
    override fun onLimit(fragment: Fragment?, chain: ILimitAmount.Chain, params: NightlyLimitVo, schedule: SchedulePaymentOptionVo, localVo: LimitLocalVo) {
        val newCashier = NewCashierApolloUtils.useNewCashier4Pix()
        // With the new cashier enabled, the balance is not consulted and -1 is passed. Otherwise a
        // missing balance also falls back to -1 through orNegativeOne.
        val availableAmount = if (newCashier.not()) params.balanceInfo?.userAvailableAmount.orNegativeOne() else -1L

        val balanceLimit = LimitUtils.checkSingleLimit(localVo.inputValue, availableAmount)
        val limitUI = fragment as? IPixLimitUI
        val itemTp = DiffManager.findItem("diff_wallet_transfer_amount_tip") as? DiffTipItem
        if (localVo.paymentType == PaymentType.ImmediatePayment) {
            if (balanceLimit.not()) {
                var tipMsg = itemTp?.getWarningMsg(fragment?.context)
                var isClick = itemTp?.isEnableClick ?: false
                limitUI?.execute(tipMsg, isClick, ckOmegaId = "ibt_didipay_pix_transfer_amount_recharge_balance_ck", omegaAttrs = limitUI?.pageOmegaAttr)
            } else {
                limitUI?.execute(amount = localVo.inputValue, keepInput = true)
            }
        }
        limitUI?.switchRadioStatus(PaymentType.ImmediatePayment, balanceLimit)
    }
}
