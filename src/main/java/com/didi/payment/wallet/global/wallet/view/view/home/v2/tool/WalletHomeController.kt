package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool

import android.content.Context
import com.didi.payment.base.utils.WalletApolloUtil
import com.didi.payment.base.utils.WalletCommonParamsUtil

/** The home's choices by the app's terminal: the Pix entries are for the Brazilian terminals. */
object WalletHomeController {

    /** Runs [brazil] on a Brazilian terminal, [other] on any other. */
    @JvmStatic
    fun executeForTerminalId(context: Context?, brazil: () -> Unit, other: () -> Unit) {
        if (WalletCommonParamsUtil.isBrazilClient()) brazil() else other()
    }

    /** The wallet home's version (1 to 3, [HomeVersionManager]'s keys): the setting `wallet_home_version`, else [default]. */
    @JvmStatic
    fun getWalletHomeVersion(default: Int): Int = WalletApolloUtil.getParamByStatus("wallet_home_version", "version", default)
}
