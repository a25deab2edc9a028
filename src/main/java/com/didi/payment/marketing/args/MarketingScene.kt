/*
 * Chooses the wallet-home marketing scene from the country reported by the ParamService registered
 * under the wallet alias.
 */
package com.didi.payment.marketing.args

import com.didi.drouter.api.DRouter
import com.didi.payment.marketing.MarketingConstant
import com.didi.payment.marketing.scene.WalletHome
import com.didi.payment.marketing.service.ParamService

object MarketingScene {

    fun obtainWalletHomeSceneId(): String? {
        val walletParamService = DRouter.a(ParamService::class.java)
            .b(MarketingConstant.PARAM_ALIAS_WALLET).a() as ParamService
        val country = walletParamService.country
        // The country is compared with the enum constant names, so "BR" gives HOME_BR, "MX" gives
        // HOME_MX, and anything else, including a different case or null, gives null.
        return if (country == CountyEnum.BR.name) {
            WalletHome.HOME_BR.scene
        } else if (country == CountyEnum.MX.name) {
            WalletHome.HOME_MX.scene
        } else {
            null
        }
    }
}
