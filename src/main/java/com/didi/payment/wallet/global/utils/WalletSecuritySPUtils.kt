package com.didi.payment.wallet.global.utils

import android.content.Context
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.wallet.global.model.WalletAccountData
import com.didi.payment.wallet_ui.WalletUIManager

/** The wallet's account data, kept (as JSON) in the wallet's preferences of the application. */
object WalletSecuritySPUtils {

    const val PREFS = "wallet_security_sp"
    const val KEY_ACCOUNT_DATA = "wallet_account_data"

    @JvmStatic
    fun setWalletAccountData(data: WalletAccountData?) {
        val context = WalletUIManager.context ?: return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_ACCOUNT_DATA, GsonKtx.toJson(data)).apply()
    }
}
