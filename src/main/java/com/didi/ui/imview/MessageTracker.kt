package com.didi.ui.imview

import com.didiglobal.omegasdkadapter.OmegaSDKAdapter

/**
 * The trip chat's analytics: each event carries the order and its state.
 */
object MessageTracker {

    @JvmStatic
    fun trackSendResult(orderId: String?, orderStatus: Int) {
        OmegaSDKAdapter.trackEvent("gd_im_send_result", mapOf("order_id" to (orderId ?: ""), "order_status" to orderStatus))
    }
}
