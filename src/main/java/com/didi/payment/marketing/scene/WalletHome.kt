package com.didi.payment.marketing.scene

/** The wallet home's marketing scenes, by country. */
enum class WalletHome(val scene: String) {
    HOME_BR("wallet_home_br"),
    HOME_MX("wallet_home_mx")
}
