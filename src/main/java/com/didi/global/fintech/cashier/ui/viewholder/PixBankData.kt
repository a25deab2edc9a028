package com.didi.global.fintech.cashier.ui.viewholder

import java.io.Serializable

/** A bank as the Pix screens show it; HOLDER fills a place while the list loads or is empty. */
data class PixBankData(
    val orgId: String? = null,
    val orgName: String? = null,
    val orgLogo: String? = null
) : Serializable {
    companion object {
        @JvmField
        val HOLDER = PixBankData()
    }
}
