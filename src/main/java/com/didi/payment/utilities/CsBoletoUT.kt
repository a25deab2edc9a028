/*
 * Sends boleto tracking events through FinOmegaSDK.trackEvent, one method per event name. Each
 * method builds a fresh map with resource_id. The history button events also add
 * unpaid_bill_number. The HTTP request event instead takes its resource id from
 * BoletoUT.resourceId, which CsBoletoCommonBiz.initSkuResourceId sets. That call must therefore
 * run first for the field to carry the current id.
 */
package com.didi.payment.utilities

import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.commonsdk.ut.BoletoUT
import java.util.HashMap

object CsBoletoUT {

    /**
     * ibt_didipay_pay_boleto_method_sw
     * 账单首页曝光
     */
    @JvmStatic
    fun trackHomePageSW(skuResourceId: String) {
        val map = mutableMapOf<String, Any>()
        map["resource_id"] = skuResourceId
        FinOmegaSDK.trackEvent("ibt_didipay_pay_boleto_method_sw", map)
    }

    @JvmStatic
    fun trackHomePageHistoryBtnSW(skuResourceId: String, unpaid_bill_number:Int) {
        val map = mutableMapOf<String, Any>()
        map["unpaid_bill_number"] = unpaid_bill_number
        map["resource_id"] = skuResourceId
        FinOmegaSDK.trackEvent("ibt_didipay_pay_boleto_history_button_sw", map)
    }

    @JvmStatic
    fun trackHomepageScanCK(skuResourceId: String) {
        val map = mutableMapOf<String, Any>()
        map["resource_id"] = skuResourceId
        FinOmegaSDK.trackEvent("ibt_didipay_pay_boleto_scan_ck", map)
    }

    @JvmStatic
    fun trackHomePageManualInputCK(skuResourceId: String) {
        val map = mutableMapOf<String, Any>()
        map["resource_id"] = skuResourceId
        FinOmegaSDK.trackEvent("ibt_didipay_pay_boleto_manual_input_ck", map)

    }

    @JvmStatic
    fun trackHomePageHistoryBtnCK(skuResourceId: String, unpaid_bill_number: Int) {
        // This method builds a java.util.HashMap while the others use mutableMapOf; both are
        // passed to trackEvent in the same way.
        val map = HashMap<String, Any>()
        map["unpaid_bill_number"] = unpaid_bill_number
        map["resource_id"] = skuResourceId
        FinOmegaSDK.trackEvent("ibt_didipay_pay_boleto_history__button_ck", map)

    }

    /**
     * Reports a request's error code, message and path. resource_id is read from
     * BoletoUT.resourceId at call time rather than passed in.
     */
    @JvmStatic
    fun fin_tech_wallet_http_req_lite_en(errorno: Int, msg: String, path: String) {
        val map = mutableMapOf<String, Any>()
        map["errorno"] = errorno
        map["errormsg"] = msg
        map["url"] = path
        map["resource_id"] =BoletoUT.resourceId
        FinOmegaSDK.trackEvent("fin_tech_wallet_http_req_lite_en", map)

    }

}
