package com.didi.payment.marketing.service

import com.didi.payment.base.utils.WalletCommonParamsUtil
import com.didi.payment.wallet_ui.WalletUIManager

/** The wallet's marketing parameters (the service of alias "wallet"): the wallet's country and request parameters. */
class WalletParamService : ParamService {
    override val country: String?
        get() = WalletCommonParamsUtil.getCountry()

    override val commonParam: Map<String, Any>?
        get() = WalletUIManager.context?.let { WalletCommonParamsUtil.getAllParams(it) }
}
