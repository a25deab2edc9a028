package com.didi.payment.wallet.global.model.resp

/** The wallet's settings from the home's last answer: the scan entry's links. */
object WalletConfig {

    private var scanConfig: ScanConfig? = null

    @JvmStatic
    fun setScanConfig(config: ScanConfig?) {
        scanConfig = config
    }

    @JvmStatic
    fun getScanConfig(): ScanConfig? = scanConfig
}
