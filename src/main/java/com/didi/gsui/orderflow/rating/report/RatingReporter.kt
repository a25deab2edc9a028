package com.didi.gsui.orderflow.rating.report

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

/**
 * The trip-end page's tracking of the cash-back (online change) step: its opening and its leaving
 * by the back key, each with the order.
 */
object RatingReporter {

    @JvmStatic
    fun reportCashBackEnter(orderId: String?) {
        OmegaSDKAdapter.trackEvent("ibt_gd_cashback_enter_sw", hashMapOf<String, Any?>("order_id" to orderId))
    }

    @JvmStatic
    fun reportCashBackExit(orderId: String?) {
        OmegaSDKAdapter.trackEvent("ibt_gd_cashback_exit_ck", hashMapOf<String, Any?>("order_id" to orderId))
    }
}
