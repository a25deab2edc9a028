package com.didi.payment.marketing.args

import android.content.Context
import com.didi.payment.base.utils.WalletCommonParamsUtil

/** The client that asks for marketing resources: the app's client id. */
object MarketingClient {

    @JvmStatic
    fun obtainClientId(context: Context?): Int = WalletCommonParamsUtil.getClientId()
}
