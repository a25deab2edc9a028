package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

/**
 *  Pix 待处理提示
 */
data class PixPendingNotice(
    @JvmField var resTitle: String?,
    @JvmField var resDesc: String?,
    @JvmField var resIcon: String?,
    @JvmField var resButtonLabel: String?
) :Serializable
