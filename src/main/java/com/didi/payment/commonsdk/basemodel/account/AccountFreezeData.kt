package com.didi.payment.commonsdk.basemodel.account

import java.io.Serializable

/**
 * 钱包冻结: the wallet account's freeze, as the wallet home shows it (0 not frozen, 3 frozen out),
 * with the banner's title, subtitle, colour and link.
 */
data class AccountFreezeData(
    val freezeStatus: Int = 0,
    val title: String? = null,
    val subTitle: String? = null,
    val color: String? = null,
    val link: String? = null
) : Serializable
