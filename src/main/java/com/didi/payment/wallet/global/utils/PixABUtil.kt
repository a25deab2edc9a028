/*
 * Fetches the response once through NightlyLimitSettingModel while a loading indicator shows,
 * caches it in the top-level pixAB, and passes its isA flag to the callback. Later calls answer
 * from the cache.
 */
package com.didi.payment.wallet.global.utils

import android.content.Context

import com.didi.payment.wallet.global.exts.RouterKtx
import com.didi.payment.wallet.global.model.NightlyLimitSettingModel
import com.didichuxing.foundation.rpc.k

import java.io.IOException

/**
 * Set only by a successful non-null response, so failures or null results leave it null and the
 * next call requests again.
 */
var pixAB: PixABResp? = null

fun loadPixAB(context: Context, action: (isA: Boolean) -> Unit) {
    if (pixAB == null) {
        val model = NightlyLimitSettingModel(context.applicationContext)
        val loading = RouterKtx.RouterLoading(context)
        loading.showLoading()
        model.getPixAB(object : k.a_2<PixABResp> {
            override fun onSuccess(t: PixABResp?) {
                loading.dismissLoading()
                if (t == null) {
                    action.invoke(false)
                    return
                }
                pixAB = t
                action.invoke(pixAB?.isA() == true)
            }

            override fun onFailure(ioe: IOException) {
                loading.dismissLoading()
                action.invoke(false)
            }
        })
    } else {
        // Answers at once, with no loading shown.
        action.invoke(pixAB?.isA() == true)
    }
}
