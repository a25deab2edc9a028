/*
 * Provides the terminal id by reading it from the wallet common-params helper with the application
 * context.
 */
package com.didi.payment.base.provider

import com.didi.global.wallet.service.function.TerminalInfoProvider
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.utils.WalletCommonParamsUtil

class TerminalIdProvider : TerminalInfoProvider {
    override fun getTerminalId(): String = WalletCommonParamsUtil.getTerminalId(ApplicationContextProvider.getContext())
}
