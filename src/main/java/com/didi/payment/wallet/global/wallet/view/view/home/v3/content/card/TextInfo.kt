package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card

import com.didi.payment.base.view.PayRichInfo
import java.io.Serializable

/**
 * 文本信息
 */
data class TextInfo (
    /** 文本. */
    val text: PayRichInfo? = null,
    /** 图标. */
    val iconUrl: String? = null,
    /** 是否需要隐藏. */
    val needHidden: Boolean = false,
    /** 隐藏状态的文本颜色. */
    val hiddenColor: String? = null,
    /** 链接. */
    val linkUrl: String? = null

): Serializable
