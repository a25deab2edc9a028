/*
 * Enforces day/night Pix transfer quotas, starting with the overall day/night limit. A pass hands
 * control to the next handler through chain.proceed. A fail runs executeLimit, which picks the day
 * or night quota list and checks the amount against each entry matching the merchant flag. From
 * the failing entries it builds a tip and a click route, shows them through IPixLimitUI, and then
 * disables the immediate-payment radio.
 */
package com.didi.payment.pix.transfer.flow

import androidx.fragment.app.Fragment

import com.didi.drouter.api.DRouter
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.base.utils.MathUtil
import com.didi.payment.base.utils.NewCashierApolloUtils
import com.didi.payment.pix.net.response.SchedulePaymentOptionVo
import com.didi.payment.pix.transfer.fragment.IPixLimitUI
import com.didi.payment.wallet.global.enums.PaymentType
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo
import com.didiglobal.driver.au.R

class LimitDayAndNightAmount : ILimitAmount {
    override fun onLimit(fragment: Fragment?, chain: ILimitAmount.Chain, params: NightlyLimitVo, schedule: SchedulePaymentOptionVo, localVo: LimitLocalVo) {
        val newCashier = NewCashierApolloUtils.useNewCashier4Pix()
        // A true result from checkSingleLimit is treated as within the limit and lets the chain
        // continue.
        val dayAndNightLimit = LimitUtils.checkSingleLimit(localVo.inputValue, localVo.dayAndNightLimit)
        if(dayAndNightLimit){
            chain.proceed(params, schedule, localVo)
        }else{
            executeLimit(fragment, params, localVo, newCashier)
        }
    }


    /**
     * day/night & amount
     */
    private fun executeLimit(fragment: Fragment?, params: NightlyLimitVo, localVo: LimitLocalVo, newCashier: Boolean) {
        val limitUI = fragment as? IPixLimitUI
        if (localVo.paymentType == PaymentType.ImmediatePayment) {
            // timeRange true selects the day quota and false the night quota. Null leaves no
            // quota, so limitMap stays empty.
            val quota = when (localVo.timeRange) {
                true -> {
                    params?.pixQuotaInfo?.dayQuota
                }
                false -> {
                    params?.pixQuotaInfo?.nightQuota
                }
                else -> {
                    null
                }
            }
            var canEdit = true
            val limitMap = mutableMapOf<Int, Boolean>()
            // Only entries with a matching merchant flag go into limitMap, keyed by their index in
            // quotaList. Entries with notCheck true count as passing, and a missing availableVal
            // is passed as -1.
            quota?.quotaList?.forEachIndexed { index, nightLimit ->
                if (localVo.isMerchant == true.equals(nightLimit.isMerchant)) {
                    val isLimit = if (nightLimit.notCheck == true) true else LimitUtils.checkSingleLimit(localVo.inputValue, nightLimit.availableVal ?: -1L)
                    limitMap[index] = isLimit
                }
            }
            // More than one failing entry selects the combined tip and the quota list page. With
            // exactly one failing entry, the tip and the route come from that entry.
            var multipleLimit = limitMap.values.filter { it == false }.size > 1
            var tipMsg: String? = if (multipleLimit) {
                fragment?.context?.run {
                    for (index in limitMap.keys) {
                        // Every matched index is scanned, passing ones included, so any matched
                        // entry with canEdit false selects the non-editable message.
                        if (quota?.quotaList?.get(index)?.canEdit == false) {
                            canEdit = false
                        }
                    }
                    when (localVo.timeRange) {
                        true -> {
                            if (canEdit) getString(R.string.Fintech_Payment_limit_atzb_HiSy) else getString(R.string.Fintech_Payment_limit_mORC_grOC)
                        }
                        else -> {
                            if (canEdit) getString(R.string.Fintech_Payment_limit_EOTA_TFiX) else getString(R.string.GRider_2_When_the_QyBM)
                        }
                    }
                }
            } else {
                ""
            }
            // The message is chosen from the single failing entry's canEdit, and a null canEdit is
            // treated as not editable. With no failing entries, tipMsg stays empty.
            if (multipleLimit.not()) {
                for (index in limitMap.keys) {
                    val noLimit = limitMap[index] ?: true
                    if (noLimit.not()) {
                        val _canEdit = quota?.quotaList?.get(index)?.canEdit
                        tipMsg = if (_canEdit == true) {
                            when (localVo.timeRange) {
                                true -> {
                                    fragment?.context?.getString(R.string.Fintech_Payment_limit_atzb_HiSy)
                                }
                                else -> {
                                    fragment?.context?.getString(R.string.Fintech_Payment_limit_EOTA_TFiX)
                                }
                            }
                        } else {
                            when (localVo.timeRange) {
                                true -> {
                                    fragment?.context?.getString(R.string.Fintech_Payment_limit_mORC_grOC)
                                }
                                else -> {
                                    fragment?.context?.getString(R.string.GRider_2_When_the_QyBM)
                                }
                            }

                        }
                    }
                }
            }

            // Runs on tap and first flags the page for refresh. Several failures open the quota
            // list. A single failure opens the amount-setting page when editable and the limit
            // result page otherwise. The click is then logged.
            val onClick: () -> Unit = {
                limitUI?.setRefreshFlag(true)
                if (multipleLimit) {
                    DRouter.build("99pay://one/pix_quota_limits_list?isMerchant=${localVo.isMerchant}&resourceId=transfer&time=${localVo.timeRange}")
                        .start(fragment?.context)
                } else {
                    for (index in limitMap.keys) {
                        val noLimit = limitMap[index] ?: true
                        if (noLimit.not()) {
                            val _typeId = quota?.quotaList?.get(index)?.typeId
                            val _canEdit = quota?.quotaList?.get(index)?.canEdit
                            if (_canEdit == true) {
                                DRouter.build("99pay://one/pix_set_amount?typeId=${_typeId}")
                                    .start(fragment?.context)
                            } else {
                                DRouter.build("99pay://one/nightly_limit_result?scene=day_night&typeId=${_typeId}")
                                    .start(fragment?.context)
                            }
                        }
                    }
                }
                FinOmegaSDK.trackEvent("fin_pix_transfer_error_ck", "type_id", localVo.typeId)

            }
            var omegaAttrs = hashMapOf<String, String>()
            omegaAttrs["entrance_page_id"] = "pix_transfer_page_id"
            // inputValue is treated as cents and converted with MathUtil.centToDollar for
            // tracking.
            omegaAttrs["beyond_limit_amount"] = MathUtil.centToDollar(localVo.inputValue.toDouble())
            // A null tip, from a missing context, stays null instead of getting the " >" suffix.
            // keepInput is false here, unlike the passing path in LimitBalance.
            limitUI?.execute(tipMsg?.plus(" >"), false, onClick,
                    btOmegaId = "ibt_cash_out_limit_setting_pix_page_bt", ckOmegaId = "ibt_cash_out_limit_setting_pix_page_ck",
                    omegaAttrs = omegaAttrs, amount = localVo.inputValue, keepInput = false
            )
            FinOmegaSDK.trackEvent("fin_pix_transfer_error_sw", "type_id", localVo.typeId)
        }
        // Reached for every payment type, so the immediate-payment option is disabled whenever the
        // day/night limit fails.
        limitUI?.switchRadioStatus(PaymentType.ImmediatePayment, false)
    }
}
