package com.didi.payment.base.web

import android.app.Application

/**
 * The wallet's mini programs: the host hands it the application once, and the mini program screens
 * start from it.
 */
object WalletDiminaUtil {

    var application: Application? = null
        private set

    fun init(app: Application) {
        application = app
    }
}
