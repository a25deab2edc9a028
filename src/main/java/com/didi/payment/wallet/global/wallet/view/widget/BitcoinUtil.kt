package com.didi.payment.wallet.global.wallet.view.widget

import android.content.Context
import com.didi.drouter.router.Request
import com.didi.payment.wallet_ui.WalletUIManager
import com.didiglobal.driver.au.R

/**
 * The bitcoin savings' product line on the wallet home. Which product line it is, is the setting
 * `wallet_bitcoin_product_line` (none, -1, in this app). Its entries carry the bitcoin mark; the
 * slice holds no welcome page for it, so an entry always opens its own link.
 */
object BitcoinUtil {

    @JvmStatic
    fun isBitcoin(productLine: Int): Boolean {
        val bitcoin = WalletUIManager.context?.resources?.getInteger(R.integer.wallet_bitcoin_product_line) ?: -1
        return bitcoin >= 0 && productLine == bitcoin
    }

    /** Whether the welcome page opened in place of the entry's link: there is none to open. */
    @JvmStatic
    fun checkBitcoinWelPage(context: Context?): Boolean = false

    @JvmStatic
    fun putBitcoinExtra(request: Request) {
        request.putExtra("is_bitcoin", true)
    }
}
