package com.didi.payment.wallet.password

/**
 * What a transfer order asks before it goes on: type 1, the pay password (for the pay session);
 * type 0, a notice with its two buttons. data is the order's content, sent again once answered.
 */
data class PasswordDataVo(
    val type: Int,
    val data: String,
    val paySessionId: String?,
    val title: String? = null,
    val content: String? = null,
    val confirmButton: String? = null,
    val cancelButton: String? = null
)
