/*
 * One Gson-parsed banner entry with an icon URL, a rich-text title and description, an optional
 * button, and extra bizParams and apolloName fields. It is Serializable.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.mall

import com.didi.payment.base.view.PayRichInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.ButtonInfo
import java.io.Serializable

data class MallBannerInfo(
    val icon: String? = null,
    val title: PayRichInfo? = null,
    val desc: PayRichInfo? = null,
    val button: ButtonInfo? = null,
    val bizParams: Map<String, Any>? = null,
    val apolloName: String? = null,
):Serializable
