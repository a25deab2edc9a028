/*
 * Holds the alias strings passed to DRouter to select which ParamService supplies marketing
 * parameters.
 */
package com.didi.payment.marketing

class MarketingConstant {

    companion object {
        //营销参数服务别名
        const val PARAM_ALIAS_CASHIER = "cashier"
        const val PARAM_ALIAS_WALLET = "wallet"
    }

}
