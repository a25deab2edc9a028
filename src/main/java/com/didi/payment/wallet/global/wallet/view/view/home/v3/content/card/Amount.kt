/*
 * Serializable holder for a displayed amount: symbol, value, colors, hiding flag and link;
 * symbolAfterValue defaults to "0".
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card

import java.io.Serializable

data class Amount(
    val symbol: String? = null,
    val value: String? = null,
    val symbolAfterValue: String? = "0",
    val textColor: String? = null,
    val needHidden: Boolean = false,
    val hiddenColor: String? = null,
    val linkUrl: String? = null,
) : Serializable
