package com.didi.payment.wallet.global.wallet.view.view.home.v2.resp

import java.io.Serializable

/**
 * 处置信息: the account's disposal block. With hasPreBlock, the home asks for KYC (title, desc,
 * icon, a confirm and a cancel button) before it opens the entry that was tapped.
 */
data class DisposalSection(
    val hasPreBlock: Boolean = false,
    val blockId: String? = null,
    val title: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    val confirmBtn: Button? = null,
    val cancelBtn: Button? = null
) : Serializable {

    data class Button(
        val label: String? = null,
        val link: String? = null
    ) : Serializable
}
