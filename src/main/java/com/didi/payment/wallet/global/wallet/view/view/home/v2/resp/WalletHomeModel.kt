package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import com.didi.payment.commonsdk.net.WBaseResp

/** The v2 wallet home's reply. */
class WalletHomeModel : WBaseResp() {
    var data: Data? = null
}
