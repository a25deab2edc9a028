package com.didi.payment.commonsdk.basemodel.account

import java.io.Serializable

/**
 * 钱包冻结: the wallet account's freeze, as the wallet home shows it (0 not frozen, 3 frozen out),
 * with the banner's title, subtitle, colour and link. A banner with no title shows nothing.
 */
data class AccountFreezeData(
    val freezeStatus: Int = 0,
    var title: String? = null,
    var subTitle: String? = null,
    val color: String? = null,
    val link: String? = null
) : Serializable {

    fun isBannerValid(): Boolean = !title.isNullOrBlank()

    fun isFrozen(): Boolean = freezeStatus == 3

    /** Trims the banner's texts as the pay method list shows them. */
    fun textTrim() {
        title = title?.trim()
        subTitle = subTitle?.trim()
    }
}
