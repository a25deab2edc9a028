/*
 * Holds the display content of the KYC home card. Every field is nullable and defaults to null, so
 * the class can be built with no arguments. It is Serializable, so it can travel in a Bundle or
 * Intent.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.kyc

import com.didi.payment.base.view.PayRichInfo
import com.didi.payment.wallet_ui.bubble.BubbleInfo

import java.io.Serializable

data class KycData(
    val hitNewDisplay: Boolean? = null,
    val backgroundUrl: String? = null,
    val linkIcon: String? = null,
    val highlightInfo: BubbleInfo? = null,
    val title: PayRichInfo? = null,
    val subTitle: PayRichInfo? = null,
    val color: String? = null,
    val linkUrl: String? = null,
    val iconUrl: String? = null,
    val logData: Map<String, Any>? = null
) : Serializable
