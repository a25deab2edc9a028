package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool

import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeSpUtil
import com.didi.payment.wallet.global.wallet.view.view.home.v3.save

/** Whether the wallet home shows the amounts or masks them: the user's choice, kept across starts. */
object WalletHomeAmountStatus {
    private const val KEY_SHOW_AMOUNT = "wallet_home_show_amount"

    /** Amounts are shown until the user hides them. */
    @JvmStatic
    fun isShowAmount(): Boolean = HomeSpUtil.getInt(KEY_SHOW_AMOUNT, 1) == 1

    @JvmStatic
    fun saveAmountStatus(show: Boolean) {
        HomeSpUtil.editor().save(KEY_SHOW_AMOUNT, if (show) 1 else 0)?.apply()
    }
}
