/*
 * Serializable terms data held by a refund method; every field is nullable and defaults to null,
 * so callers must handle null flags themselves.
 */
package com.didi.global.fintech.cashier.ui.dialog

import java.io.Serializable

data class RefundTermData(
    var needShow: Boolean? = null,
    var showAgreeButton: Boolean? = null,
    var content: String? = null,
    var defaultCheck: Boolean? = null,
    var notAgreeTip: String? = null,
    var policy: String? = null,
    var version: String? = null,
    // 协议link
    var link: String? = null,
) : Serializable
