package com.didi.global.fintech.cashier.user.model

import java.io.Serializable

/**
 * What a business hands the cashier to pay an order: the signed order (sign, signType, bizContent)
 * and its trade id, plus the ids and attributes that go with it. Screens pass it on in intents.
 */
class CashierParam : Serializable {
    var sign: String? = null
    var signType: String? = null
    var bizContent: String? = null
    var outTradeId: String? = null
    var appId: String? = null
    var productId: String? = null
    var payScene: CashierPayScene = CashierPayScene.DEFAULT
    var omegaAttrs: MutableMap<String, Any?>? = null
    var extraParams: MutableMap<String, Any?>? = null
}
