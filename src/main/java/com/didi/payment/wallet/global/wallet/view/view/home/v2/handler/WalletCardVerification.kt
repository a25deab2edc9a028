/*
 * Handles a route by copying the request's cardIndex, cardNo and productId values into a
 * VerifyCardParam, then starting the balance verification screen through the global credit card
 * API with that parameter.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.handler

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.c
import com.didi.drouter.router.i
import com.didi.drouter.router.j
import com.didi.payment.creditcard.open.DidiCreditCardFactory
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData

class WalletCardVerification: c {
    override fun handle(request: i, result: j) {
        val param = DidiGlobalVerifyCardData.VerifyCardParam()
        param.cardIndex = request.c("cardIndex")
        param.cardNo = request.c("cardNo")
        param.productId = request.c("productId")
        // The as? cast yields null instead of throwing when request.d() is not a FragmentActivity.
        DidiCreditCardFactory.createGlobalCreditCardApi().startVerifyBalanceActivity(request.d() as? FragmentActivity, 5, param)
    }

}
