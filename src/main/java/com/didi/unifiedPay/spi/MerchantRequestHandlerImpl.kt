/*
 * Opens the merchant unified-pay screen for an incoming merchant request unless the caller asks to
 * skip it. A PayParam is chosen by request type: SDK requests get the shared empty param, while PC
 * and H5 requests get a new param holding the out-trade id. The activity, type, request and extras
 * pass through unchanged to GlobalMerchantUniPayActivity.
 */
package com.didi.unifiedPay.spi

import android.app.Activity

import com.didi.unifiedPay.component.model.PayParam
import com.didichuxing.foundation.services.annotation.AutoRegister

import global.didi.pay.merchant.GlobalMerchantUniPayActivity
import global.didi.pay.merchant.processor.MerchantRequestHandler
import global.didi.pay.merchant.processor.model.MerchantRequestType
import global.didi.pay.merchantcore.model.DPayRequest

import org.json.JSONObject

@AutoRegister(alias = "globalapi")
class MerchantRequestHandlerImpl : MerchantRequestHandler {
    override fun startMerchantRequest(skip: Boolean, activity: Activity, type: MerchantRequestType, outTradeId: String?, request: DPayRequest?, extras: JSONObject?) {
        // When skip is true the method returns at once and no screen is launched.
        if (skip) {
            return
        }

        // This when is used as an expression with no else branch, so it must cover every
        // MerchantRequestType and a new type fails to compile until it gets a case here.
        val param: PayParam = when (type) {
            // SDK requests drop outTradeId and reuse the shared EMPTY_PARAM instead of building a
            // new object.
            MerchantRequestType.TYPE_MERCHANT_SDK -> PayParam.EMPTY_PARAM
            MerchantRequestType.TYPE_PC -> PayParam().apply {
                this.outTradeId = outTradeId
            }
            MerchantRequestType.TYPE_H5 -> PayParam().apply {
                this.outTradeId = outTradeId
            }
        }
        GlobalMerchantUniPayActivity.startActivity(activity, type, param, request, extras)
    }
}
