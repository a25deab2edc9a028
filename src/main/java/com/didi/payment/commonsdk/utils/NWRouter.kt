package com.didi.payment.commonsdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

/** The wallet's own page links. */
object NWRouter {

    /** The wallet's home page (the side page of the driver's wallet). */
    const val WALLET_HOME = "com.didi.payment.wallet.global.wallet.view.view.home.v3.WalletSideV3Activity"

    /** Opens the wallet's home over the pages of the flow, which close. */
    @JvmStatic
    fun goWalletHomePage(context: Context) {
        val intent = Intent().setClassName(context, WALLET_HOME)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
