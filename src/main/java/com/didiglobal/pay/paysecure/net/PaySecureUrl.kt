package com.didiglobal.pay.paysecure.net

/** The pay-secure server that the verification calls go to. */
object PaySecureUrl {
    @JvmStatic
    fun getUrl(): String = PaySecureHost.instance.baseUrl
}
