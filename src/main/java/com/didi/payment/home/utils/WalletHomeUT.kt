/*
 * Sends one FinOmegaSDK event whose bind_path value is the stack trace string supplied by the
 * caller.
 */
package com.didi.payment.home.utils

import com.didi.payment.base.tracker.FinOmegaSDK

/**
 *
 * 钱包首页埋点工具类，用于收敛钱包首页埋点
 */
object WalletHomeUT {

    /**
     *
     * 钱包绑卡页面，记录调用栈
     */
    fun trackBindCardCallSource(stackTrace: String) {
        val eventID = "tech_bindcard_resourceid_mirror"
        FinOmegaSDK.trackEvent(eventID, "bind_path", stackTrace)
    }
}
