/*
 * Reports whether the wallet terminal id's string form equals "5"; a null id gives false.
 */
package com.didi.sdk.global.util

import android.content.Context
import com.didi.payment.base.utils.WalletCommonParamsUtil

object TerminalChecker {
    fun isTerminalFive(context: Context): Boolean {
        val terminalId = WalletCommonParamsUtil.getTerminalId(context)
        return terminalId?.let { it.toString() == "5" } ?: false
    }
}
