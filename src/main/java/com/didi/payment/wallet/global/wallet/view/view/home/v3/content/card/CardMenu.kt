package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card

import com.didi.payment.base.view.PayRichInfo
import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.RedTip
import com.didi.payment.wallet_ui.bubble.BubbleInfo
import java.io.Serializable

/**
 * 卡片菜单: an entry under the asset card ("bankcard", "coupon"...), with its count and tip.
 */
data class CardMenu(
    val type: String? = null,
    val title: PayRichInfo? = null,
    /** 右侧数值. */
    val number: PayRichInfo? = null,
    /** 红点提示文本. */
    val tipText: PayRichInfo? = null,
    val leftIcon: String? = null,
    val linkUrl: String? = null,
    val tipInfo: RedTip? = null,
    val bubbleInfo: BubbleInfo? = null,
    // 埋点数据
    val logData: Map<String, Any>? = null
) : Serializable
