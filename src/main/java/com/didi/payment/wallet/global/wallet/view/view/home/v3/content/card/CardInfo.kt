package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card

import com.didi.payment.wallet.global.wallet.view.view.home.v3.resp.RedTip
import com.didi.payment.wallet_ui.bubble.BubbleInfo
import java.io.Serializable

/**
 * 卡片信息: a card of the wallet home's asset and financial sections (balance, credit, loan...).
 */
data class CardInfo(
    /** 卡片类型, e.g. "balance". */
    val type: String? = null,
    val title: TextInfo? = null,
    val subTitle: TextInfo? = null,
    val amount: Amount? = null,
    val tag: TagInfo? = null,
    val button: ButtonInfo? = null,
    val linkUrl: String? = null,
    val bgPicUrl: String? = null,
    /** 红点. */
    val tipInfo: RedTip? = null,
    /** 气泡. */
    val bubbleInfo: BubbleInfo? = null,
    // 埋点数据
    val logData: Map<String, Any>? = null
) : Serializable
