/*
 * Serializable text/URL pair whose type is 1 when url is null or empty, otherwise 2.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import java.io.Serializable

data class BankLinkItem(var text: String? = null, var url: String? = null) : Serializable {

    val type: Int
        get() = if (url.isNullOrEmpty()) 1 else 2
}
