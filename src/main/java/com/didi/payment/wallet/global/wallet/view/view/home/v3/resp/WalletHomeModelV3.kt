package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import com.didi.payment.commonsdk.net.WBaseResp

/** The v3 wallet home's reply: the page's sections, the account and the settings. */
class WalletHomeModelV3 : WBaseResp() {
    var data: HomePageInfo? = null
}
