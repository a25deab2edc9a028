/*
 * Lets a page supply its own tracking name or opt out of page tracking.
 */
package com.didi.payment.ut

interface IFinPageUtHost {

    /**
     * 页面名称，非空时替代 javaClass.simpleName 用于页面埋点。
     */
    fun getPageName(): String? {
        return ""
    }

    fun ignorePageUt(): Boolean {
        return false
    }
}
