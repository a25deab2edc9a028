/*
 * Serializable holder for a tag's colour, rich text, link and tip; Java serialization also
 * requires non-null field values to be serializable.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.pay

import com.didi.payment.base.view.PayRichInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.RedTip

import java.io.Serializable

data class Tag(
    val bgColor: String? = null,
    val text: PayRichInfo? = null,
    val linkUrl: String? = null,
    val tipInfo: RedTip? = null
) : Serializable
