/*
 * Decides whether the entered amount may go through as an immediate payment. For same-CPF
 * transfers a status map comes from the payment-method limit list; otherwise SingleChannel or
 * MultiChannel builds it, chosen by NewCashierApolloUtils. Separately, the current day or night
 * quota is looked up and written into localVo together with canEdit, typeId and timeRange. Status
 * 2 shows the error with isDisable false. Status 1, with a description and an amount that passes
 * the quota, shows it with isDisable true. Only the remaining cases pass control on to the chain.
 */
package com.didi.payment.pix.transfer.flow

import androidx.fragment.app.Fragment
import com.didi.drouter.api.DRouter
import com.didi.payment.base.utils.NewCashierApolloUtils
import com.didi.payment.pix.net.response.SchedulePaymentOptionVo
import com.didi.payment.pix.transfer.fragment.IPixLimitUI
import com.didi.payment.wallet.global.enums.PaymentType
import com.didi.payment.wallet.global.exts.orNegativeOne
import com.didi.payment.wallet.global.model.resp.DayAndNightInfo
import com.didi.payment.wallet.global.model.resp.LimitOfPaymentMethodVo
import com.didi.payment.wallet.global.model.resp.NightLimitDetail
import com.didi.payment.wallet.global.model.resp.NightlyLimitVo
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 该限额能力检查存在可付金额,返回当前日/夜的额度,用于展示
 */
class LimitQuotaAmount : ILimitAmount {
    override fun onLimit(
        fragment: Fragment?,
        chain: ILimitAmount.Chain,
        params: NightlyLimitVo,
        schedule: SchedulePaymentOptionVo,
        localVo: LimitLocalVo
    ) {
        val result = if (localVo.isSameCpf) {
            // Same-CPF results carry no desc, so they can only block (2) or proceed (0).
            val status =
                 if (params.limitOfPaymentMethod?.paymentLimitList.isNullOrEmpty()) 2 else 0
            mapOf("status" to status)
        } else {
            val logic: ILimitLogic<NightlyLimitVo, Long> = if (NewCashierApolloUtils.useNewCashier4Pix()) {
                MultiChannel()
            } else SingleChannel()
            logic.handleLimitLogic(params, localVo.inputValue)
        }
        // Same-CPF and trusted transfers get -1 and leave canEdit, typeId and timeRange in localVo
        // untouched.
        val limit = if (localVo.isSameCpf || localVo.hasTrust) {
            -1L
        } else {
            val isDayOrNight = getDayOrNight(params.pixQuotaInfo)
            val limit = getDayAndNightLimitAmount(params, localVo.isMerchant, isDayOrNight)
            localVo.canEdit = limit.canEdit ?: true
            localVo.typeId = limit.typeId ?: ""
            localVo.timeRange = isDayOrNight
            limit.availableVal ?: -1L
        }
        localVo.dayAndNightLimit = limit

        val status = result["status"]
        val desc = result["desc"] as String?

        if (status == 2) {
            executeLimit(fragment, localVo, result, false)
        } else if (status == 1 && !desc.isNullOrEmpty() && LimitUtils.checkSingleLimit(
                localVo.inputValue, limit
            )
        ) {
            executeLimit(fragment, localVo, result, true)
        } else {
            // Reached only when neither limit case applies, so a blocked amount stops the rest of
            // the chain here.
            chain.proceed(params, schedule, localVo)
        }
    }

    /**
     * Picks dayQuota for true, nightQuota for false and nothing for null. It then takes the first
     * entry whose merchant flag matches (null counts as false) and that is not marked notCheck. An
     * empty NightLimitDetail is returned when nothing matches, which makes availableVal null and
     * the caller's limit -1.
     */
    private fun getDayAndNightLimitAmount(
        vo: NightlyLimitVo, isMerchant: Boolean, isDayOrNight: Boolean?
    ): NightLimitDetail {
        val info: DayAndNightInfo? = vo.pixQuotaInfo

        val limit = if (isDayOrNight == true) {
            info?.dayQuota
        } else if (isDayOrNight == false) {
            info?.nightQuota
        } else null

        return limit?.quotaList?.firstOrNull {
            isMerchant == (it.isMerchant == true) && it.notCheck != true
        } ?: NightLimitDetail()
    }

    /**
     * return DayTime:true,NightTime:false,其他:null
     */
    private fun getDayOrNight(info: DayAndNightInfo?): Boolean? {
        if (info == null) return null
        val dateFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())
        val dayStartTime = info.dayQuota?.startTs ?: ""
        val dayEndTime = info.dayQuota?.endTs ?: ""
        val nightStartTime = info.nightQuota?.startTs ?: ""
        val nightEndTime = info.nightQuota?.endTs ?: ""

        // Hour and minute are not zero-padded, for example 9:5 at 09:05, which the HH:mm parser
        // still reads.
        val currentTimeStr =
            "${Calendar.getInstance().get(Calendar.HOUR_OF_DAY)}:${Calendar.getInstance().get(Calendar.MINUTE)}"

        val day = handleTimeRange(dateFormatter, currentTimeStr, dayStartTime, dayEndTime)

        // Day is checked first, so a time inside both ranges counts as day.
        if (day) return true

        val night = handleTimeRange(dateFormatter, currentTimeStr, nightStartTime, nightEndTime)

        // !night is false here, which means night time.
        if (night) return !night

        return null
    }

    /**
     * Bounds are exclusive: a time equal to the start or end counts as outside. An end not after
     * the start is taken as crossing midnight. For 22:00–06:00, 23:30 matches the first half
     * (after 22:00, not after 23:59) and 03:00 matches the second (from 00:00, before 06:00).
     * Missing times arrive as empty strings, fail to parse and yield false.
     */
    private fun handleTimeRange(
        dateFormatter: SimpleDateFormat, currentTimeStr: String, startTime: String, endTime: String
    ): Boolean {
        try {
            val startDate = dateFormatter.parse(startTime)
            val endDate = dateFormatter.parse(endTime)
            val currentTimeStr = dateFormatter.parse(currentTimeStr)
            return when {
                startDate != null && endDate != null -> {
                    if (endDate.after(startDate)) {
                        currentTimeStr != null && currentTimeStr.after(startDate) && currentTimeStr.before(
                            endDate
                        )
                    } else {
                        // 跨天的时间段
                        val dayEndDate = dateFormatter.parse("23:59")
                        val dayStartDate = dateFormatter.parse("00:00")
                        (currentTimeStr != null && currentTimeStr.after(startDate) && !currentTimeStr.after(
                            dayEndDate
                        )) || (currentTimeStr != null && !currentTimeStr.before(dayStartDate) && currentTimeStr.before(
                            endDate
                        ))
                    }
                }

                else -> false
            }
        } catch (e: ParseException) {
            return false
        }
    }

    /**
     * The error message and its tracking events are shown only when immediate payment is selected,
     * but the immediate-payment radio is toggled with isDisable in every case. The text gets a
     * trailing " >" only when a desc exists.
     */
    private fun executeLimit(
        fragment: Fragment?, vo: LimitLocalVo, params: Map<String, Any?>, isDisable: Boolean
    ) {
        val desc = params["desc"] as? String
        val link = params["link"] as? String
        val view = fragment as? IPixLimitUI
        if (vo.paymentType == PaymentType.ImmediatePayment) {
            val errorMap = mapOf(
                "error_message" to desc,
                "pub_page" to "pix_transfer",
                "pub_from_page" to "",
                "type_id" to vo.typeId
            )
            view?.execute(if (desc != null) "$desc >" else null, false, {
                DRouter.build(link).start(fragment?.context)
            }, "fin_pix_transfer_error_sw", "fin_pix_transfer_error_ck", errorMap, vo.inputValue, isDisable)
        }
        view?.switchRadioStatus(PaymentType.ImmediatePayment, isDisable)
    }

    /**
     * Status is 0 when the amount passes the risk quota (a missing quota becomes -1), else 2. Desc
     * and link are always filled, with empty strings when absent.
     */
    class SingleChannel : ILimitLogic<NightlyLimitVo, Long> {
        override fun handleLimitLogic(param: NightlyLimitVo, inputValue: Long): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            val status =
                if (LimitUtils.checkSingleLimit(inputValue, param.limitRiskDetail?.riskLimitQuota.orNegativeOne())) 0 else 2
            result["status"] = status
            result["desc"] = param.limitRiskDetail?.description.orEmpty()
            result["link"] = param.limitRiskDetail?.link.orEmpty()
            return result
        }
    }

    /**
     * Walks the channels in list order and returns status 1 at the first one whose per-transaction
     * quota accepts the amount, keeping the desc and link of the last channel rejected before it.
     * If none accepts, status stays 2 with the last channel's desc and link. A null or empty list
     * gives status 2 with no desc at all.
     */
    class MultiChannel : ILimitLogic<NightlyLimitVo, Long> {
        override fun handleLimitLogic(param: NightlyLimitVo, inputValue: Long): Map<String, Any> {
            val result = mutableMapOf<String, Any>()
            result["status"] = 2

            param.limitOfPaymentMethod?.paymentLimitList?.let {
                it.forEachIndexed { index, item: LimitOfPaymentMethodVo.PaymentLimitVo ->
                    //单笔限额
                    val limit = item.riskLimitQuota.orNegativeOne()
                    val isFinish = LimitUtils.checkSingleLimit(inputValue, limit)
                    if (isFinish) {
                        result["status"] = 1
                        return result
                    } else if (index >= it.size - 1) {
                        result["status"] = 2
                    }

                    //回传当前渠道的描述字段及链接
                    val desc = item.description.orEmpty()
                    result["desc"] = desc
                    val link = item.link.orEmpty()
                    result["link"] = link
                }
            }
            return result
        }
    }
}
