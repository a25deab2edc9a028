package com.didi.payment.wallet.global.wallet.view.view.home.v3.resp

import java.io.Serializable

/**
 * Id::红点ID
 * Version::红点版本
 * Operator::红点操作符
 * showTimes::展示次数
 */
data class RedTip(
    val tipId: String? = null,
    val version: String? = null,
    val operator: String? = null,
    val showTimes: Int = 0
) : Serializable
