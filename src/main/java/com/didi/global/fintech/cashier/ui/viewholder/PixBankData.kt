package com.didi.global.fintech.cashier.ui.viewholder

import java.io.Serializable

/** A bank as the Pix screens show it; HOLDER fills a place while the list loads or is empty. */
data class PixBankData(
    val orgId: String? = null,
    val orgName: String? = null,
    val orgLogo: String? = null
) : Serializable {
    /** The section of the bank list that it is under: its name's first letter. */
    val group: String?
        get() = orgName?.trim()?.firstOrNull()?.uppercaseChar()?.toString()

    companion object {
        @JvmField
        val HOLDER = PixBankData()
    }
}
