/*
 * Serializable transfer data: available and blocked amounts as Int, defaulting to zero, plus
 * nullable popup texts.
 */
package com.didi.payment.wallet.global.model.resp

import java.io.Serializable

data class TransferOption(
    var userAvailableAmount: Int = 0, // 可用余额
    var userBlockAmount: Int = 0, // 冻结金额
    var unableAmountLabel: String? = null, // 立即提现不可用时弹窗标题
    var unableAmountBtnLabel: String? = null, // 立即提现不可用时弹窗按钮描述
    var unableAmountDesc: String? = null // 立即提现不可用时弹窗描述
): Serializable
