/*
 * Wraps an end-of-trip charge response for one order, substituting an empty response when none is
 * given and looking the order up by id. The init block rewrites the response in place. Split
 * fields unpack into total_fee and each fee_value, and every threshold falls back to a country
 * default when the server sends none. Callers then read the fee rows and the summed total from the
 * adjusted response.
 */
package com.didi.gsui.orderflow.orderrunning.charge

import com.didichuxing.driver.orderflow.OrderServingClient
import com.didichuxing.driver.orderflow.common.net.model.NOrderEndChargeResponse
import com.didichuxing.driver.sdk.CountryUtils
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter
import com.didiglobal.driver.core.support.model.FieldArray
import com.didiglobal.driver.order.model.NOrderInfo

/**
 * 行程结束收费实体类
 */
class OrderEndCharge(response: NOrderEndChargeResponse?, oid: String) {
    val orderEndChargeResponse: NOrderEndChargeResponse = response ?: NOrderEndChargeResponse()
    val orderInfo: NOrderInfo? = OrderServingClient.getOrderById(oid)

    //运费信息
    var splitFeeText = ""
    /**
     * Parses the fee strings summed in getBillTotal.
     */
    private val priceCalculator = ElvishNumberFormatter.getInstance()
    //运费金额说明
    var splitFeeLabel = ""
    //运费类型
    var splitFeeType = 0
    //总费用上限
    var totalFeeThreshold = 0.0
    //单项费用上限
    var singleFeeThreshold = 0.0
    //计价费用下限
    var meteredFeeMinThreshold = 0.0

    /** The fee rows; none when the response has no bill_info. */
    fun getBillInfo(): List<NOrderEndChargeResponse.OrderFeeInfo> {
        return orderEndChargeResponse.bill_info ?: emptyList()
    }

    /**
     * Sums fee_value after init has replaced it with the split value. With fees parsing to 10.5
     * and 4 the total is 14.5, and with no bill_info it is 0.0.
     */
    fun getBillTotal(): Double {
        var total = 0.0
        orderEndChargeResponse.bill_info?.forEach {
            total += priceCalculator.parseDouble(it.fee_value)
        }
        return total
    }

    /**
     * False when the order was not found or its flag is anything but 1.
     */
    fun isOfflinePay(): Boolean {
        return orderInfo?.mIsOfflinePay == 1
    }

    init {
        //运费处理
        val threeFee = FieldArray(orderEndChargeResponse.total_fee_split)
        // When valid, the second element becomes both total_fee and the label, and the element
        // count becomes the fee type.
        if (threeFee.isValid) {
            orderEndChargeResponse.total_fee = threeFee.second
            splitFeeText = threeFee.first
            splitFeeType = threeFee.count
            splitFeeLabel = threeFee.second
        }
        //总费用上限（默认为：巴西200，其他100万）
        totalFeeThreshold = if (orderEndChargeResponse.total_fee_threshold_int_major > 0) {
            orderEndChargeResponse.total_fee_threshold_int_major
        } else {
            if (CountryUtils.isCountry("brazil")) {
                DEFAULT_ORDERENDCHARGE_TOTALFEETHRESHOLE_PT
            } else {
                DEFAULT_ORDERENDCHARGE_TOTALFEETHRESHOLE
            }
        }
        //单项费用上限（默认为：巴西99.99，其他10万)
        singleFeeThreshold = if (orderEndChargeResponse.single_fee_threshold_int_major > 0) {
            orderEndChargeResponse.single_fee_threshold_int_major
        } else {
            if (CountryUtils.isCountry("brazil")) {
                DEFAULT_ORDERENDCHARGE_SINGLEFEETHRESHOLD_PT
            } else {
                DEFAULT_ORDERENDCHARGE_SINGLEFEETHRESHOLD
            }
        }
        //计价费用下限（默认为：巴西2，其他-999）
        meteredFeeMinThreshold = if (orderEndChargeResponse.metered_fee_min_threshold_int_major > 0) {
            orderEndChargeResponse.metered_fee_min_threshold_int_major
        } else {
            if (CountryUtils.isCountry("brazil")) {
                DEFAULT_ORDERENDCHARGE_METEREDFEEMINTHRESHOLD_PT
            } else {
                DEFAULT_ORDERENDCHARGE_METEREDFEEMINTHRESHOLD
            }
        }
        // Each fee row gets the same split handling as the total. Outside Brazil its input cap is
        // raised to 1E8, while in Brazil it is left unchanged.
        orderEndChargeResponse.bill_info?.forEach {
            val splitFee = FieldArray(it.fee_value_split)
            if (splitFee.isValid) {
                it.fee_value = splitFee.second
            }
            if (CountryUtils.isNotCountry("brazil")) {
                it.mMaxFeeInputValue = 1E8
            }
        }
    }

    /**
     * The _PT defaults are used only when the country check reports Brazil.
     */
    companion object {
        private const val DEFAULT_ORDERENDCHARGE_TOTALFEETHRESHOLE_PT = 200.0
        private const val DEFAULT_ORDERENDCHARGE_TOTALFEETHRESHOLE = 1E6
        private const val DEFAULT_ORDERENDCHARGE_SINGLEFEETHRESHOLD_PT = 99.99
        private const val DEFAULT_ORDERENDCHARGE_SINGLEFEETHRESHOLD = 100000.0
        private const val DEFAULT_ORDERENDCHARGE_METEREDFEEMINTHRESHOLD_PT = 2.0
        private const val DEFAULT_ORDERENDCHARGE_METEREDFEEMINTHRESHOLD = -999.0
    }
}
