package com.didi.payment.wallet.global.wallet

import android.app.Application

/** The wallet's entry for its host: the host hands it the application once, when it starts. */
object WalletComponent {

    var application: Application? = null
        private set

    fun initSDK(app: Application) {
        application = app
    }
}
