/*
 * Serializable holder for an optional scan configuration, null by default.
 */
package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

data class Config(
    val scanConfig: ScanConfig? = null
) : Serializable
