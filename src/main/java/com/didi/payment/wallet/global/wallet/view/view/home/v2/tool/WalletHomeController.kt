package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool

import android.content.Context
import com.didi.payment.base.utils.WalletCommonParamsUtil

/** The home's choices by the app's terminal: the Pix entries are for the Brazilian terminals. */
object WalletHomeController {

    /** Runs [brazil] on a Brazilian terminal, [other] on any other. */
    @JvmStatic
    fun executeForTerminalId(context: Context?, brazil: () -> Unit, other: () -> Unit) {
        if (WalletCommonParamsUtil.isBrazilClient()) brazil() else other()
    }
}
