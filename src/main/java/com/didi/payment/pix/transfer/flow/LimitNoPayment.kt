/*
 * When no payment type is chosen, checks the entered amount against each channel's per-transaction
 * quota, after letting the rest of the chain run first. If no channel accepts the amount, the risk
 * description is shown through IPixLimitUI.execute, and tapping it routes to the risk link.
 * Otherwise handleViewStatus is called with the amount.
 */
package com.didi.payment.pix.transfer.flow

import androidx.fragment.app.Fragment
import com.didi.drouter.api.DRouter
import com.didi.payment.pix.net.response.SchedulePaymentOptionVo
import com.didi.payment.pix.transfer.fragment.IPixLimitUI
import com.didi.payment.wallet.global.exts.orNegativeOne
import com.didi.payment.wallet.global.model.resp.LimitOfPaymentMethodVo
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo

/**
 * 未选择付款方式时, 按各渠道的不可支付金额额度检查输入金额, 未命中任一渠道时提示风控文案
 */
class LimitNoPayment : ILimitAmount {
    override fun onLimit(
        fragment: Fragment?,
        chain: ILimitAmount.Chain,
        params: NightlyLimitVo,
        schedule: SchedulePaymentOptionVo,
        localVo: LimitLocalVo
    ) {
        // The chain runs before this check, so this handler's view update comes after those of the
        // later handlers.
        chain.proceed(params, schedule, localVo)
        if (localVo.paymentType != null) return

        // 2 means no channel fits the amount; any single channel passing checkSingleLimit turns it
        // into 1.
        var status = 2

        params.limitOfPaymentMethod?.paymentLimitList?.forEach { vo: LimitOfPaymentMethodVo.PaymentLimitVo ->
            //仅处理不可支付的金额额度
            val noPayAmount = vo.perLimitObject?.perLimitQuota.orNegativeOne()
            if (LimitUtils.checkSingleLimit(localVo.inputValue, noPayAmount)) {
                status = 1
            }
        }

        val desc = params.limitRiskDetail?.description ?: ""
        val link = params.limitRiskDetail?.link ?: ""

        val view = fragment as? IPixLimitUI

        if (status == 2) {
            view?.execute(
                "$desc >",
                false,
                { DRouter.build(link).start(fragment?.context) },
                null, null, null, localVo.inputValue,
                false
            )
        } else {
            view?.handleViewStatus(localVo.inputValue, false, true, false)
        }
    }
}
