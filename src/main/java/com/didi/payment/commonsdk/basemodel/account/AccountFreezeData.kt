package com.didi.payment.commonsdk.basemodel.account

import java.io.Serializable

/**
 * 钱包冻结: the wallet account's freeze, as the wallet home shows it (0 not frozen, 3 frozen out),
 * with the banner's title, subtitle, colour and link, and the confirm drawer's buttons. A banner with
 * no title shows nothing.
 */
data class AccountFreezeData(
    val freezeStatus: Int = 0,
    var title: String? = null,
    var subTitle: String? = null,
    val color: String? = null,
    val link: String? = null,
    var btnPos: String? = null,
    var btnNeg: String? = null
) : Serializable {

    /** Builds the confirm drawer's freeze on a copy of another one (or an empty one). */
    class Builder private constructor(private val data: AccountFreezeData) {
        fun btnPos(text: String?) = apply { data.btnPos = text }
        fun btnNeg(text: String?) = apply { data.btnNeg = text }
        fun build(): AccountFreezeData = data

        companion object {
            @JvmStatic
            fun from(data: AccountFreezeData?) = Builder(data?.copy() ?: AccountFreezeData())
        }
    }

    fun isBannerValid(): Boolean = !title.isNullOrBlank()

    fun isFrozen(): Boolean = freezeStatus == 3

    /** Trims the banner's texts as the pay method list shows them. */
    fun textTrim() {
        title = title?.trim()
        subTitle = subTitle?.trim()
    }
}
