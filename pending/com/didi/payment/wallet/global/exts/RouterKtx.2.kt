package com.didi.payment.wallet.global.exts

import com.didi.drouter.router.Request

/**
 * Returns the same request so the call can be chained before it is started.
 */
fun Request.setLoading(): Request {
    putExtra("loading", RouterKtx.RouterLoading(context))
    return this
}
