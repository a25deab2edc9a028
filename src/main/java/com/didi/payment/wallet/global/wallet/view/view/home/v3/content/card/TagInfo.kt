package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card

import com.didi.payment.base.view.PayRichInfo
import java.io.Serializable

/**
 * 标签信息
 */
data class TagInfo (
    /** 背景色. */
    val bgColor: String? = null,
    /** 文本. */
    val text: PayRichInfo? = null,
    /** 链接. */
    val linkUrl: String? = null
) : Serializable
