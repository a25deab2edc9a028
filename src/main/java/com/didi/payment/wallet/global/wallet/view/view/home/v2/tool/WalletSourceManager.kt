/*
 * Groups string constants: one key name plus four codes, each naming a wallet source such as
 * sidebar, home or SA.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.tool

class WalletSourceManager {

    companion object {

        const val WALLET_SOURCE_KEY = "resource_id"

        /*traffic*/
        const val WALLET_SIDEBAR_SOURCE_TYPE = "1"
        const val WALLET_HOME_SOURCE_TYPE = "2"
        const val WALLET_SA_SOURCE_TYPE = "3"
        const val WALLET_SA_SIDEBAR_SOURCE_TYPE = "4"

    }
}
