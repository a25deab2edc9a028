/*
 * Holds the optional rich-text label and route link for a section's view-all entrance.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay

import com.didi.payment.base.view.PayRichInfo

import java.io.Serializable

data class Entrance(
    val text: PayRichInfo? = null,
    val linkUrl: String? = null
) : Serializable
