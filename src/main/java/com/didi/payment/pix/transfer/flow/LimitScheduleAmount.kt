/*
 * Runs the rest of the chain first. Then, only when scheduled payment is supported, checks the
 * amount against the per-transaction quota of the first limit entry whose paymentChannel is one of
 * the schedule's channel ids. The result also requires the view to offer a schedule date range.
 * When ScheduledPayment is selected, it decides which message execute shows, and it is finally
 * passed to switchRadioStatus for the scheduled option.
 */
package com.didi.payment.pix.transfer.flow

import androidx.fragment.app.Fragment
import com.didi.drouter.api.DRouter
import com.didi.payment.pix.net.response.SchedulePaymentOptionVo
import com.didi.payment.pix.transfer.fragment.IPixLimitUI
import com.didi.payment.wallet.global.enums.PaymentType
import com.didi.payment.wallet.global.exts.orNegativeOne
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo
import com.didiglobal.driver.au.R

/**
 * 该能力检查是否支持预约付款. 若支持则按预约付款渠道的单笔额度检查当前付款金额, 并更新预约付款选项的状态
 */
class LimitScheduleAmount : ILimitAmount {
    override fun onLimit(
        fragment: Fragment?,
        chain: ILimitAmount.Chain,
        params: NightlyLimitVo,
        schedule: SchedulePaymentOptionVo,
        localVo: LimitLocalVo
    ) {
        chain.proceed(params, schedule, localVo)
        if (!schedule.support) return

        val channelIds = schedule.channels?.mapNotNull { it.channelId }
        // When no channel matches, the method returns early and leaves the view untouched.
        val enableChannelInfo =
            params.limitOfPaymentMethod?.paymentLimitList?.firstOrNull { channelIds?.contains(it.paymentChannel) ?: false } ?: return

        val view = fragment as? IPixLimitUI
        var enabled = LimitUtils.checkSingleLimit(localVo.inputValue, enableChannelInfo.perLimitObject?.perLimitQuota.orNegativeOne())
        // A fragment that is not IPixLimitUI, or a view that returns no date range, makes this
        // false.
        enabled = enabled && view?.getSchedulePaymentDateRange(localVo.inputValue) != null
        if (localVo.paymentType == PaymentType.ScheduledPayment) {
            if (enabled) {
                // 如果超限, 则提示超限文案
                val desc = fragment?.context?.getString(R.string.Fintech_Payment_payment_roxN_OvrO)
                val errorMap = mapOf(
                    "error_message" to desc,
                    "pub_page" to "pix_transfer",
                    "pub_from_page" to "",
                    "type_id" to localVo.typeId
                )
                view?.execute(desc, false, null, "fin_pix_transfer_error_sw", null, errorMap, localVo.inputValue, enabled)
            } else {
                // This branch shows the risk description from params with the matching channel's
                // link; tapping routes only when the link is not blank.
                val desc = params.limitRiskDetail?.description.orEmpty()
                val link = enableChannelInfo.link
                val errorMap = mapOf(
                    "error_message" to desc,
                    "pub_page" to "pix_transfer",
                    "pub_from_page" to "",
                    "type_id" to localVo.typeId
                )
                view?.execute(desc + " >", false, {
                    if (link.isNullOrBlank().not()) {
                        DRouter.build(link).start(fragment?.context)
                    }
                }, "fin_pix_transfer_error_sw", "fin_pix_transfer_error_ck", errorMap, localVo.inputValue, enabled)
            }
        }

        view?.switchRadioStatus(PaymentType.ScheduledPayment, enabled)
    }
}
