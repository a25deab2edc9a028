/*
 * Copies card fields from the request into a delete-card parameter and opens the credit card
 * detail screen with it. Unlike the add-card handler, string fields are passed through unchanged,
 * nulls included.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.handler

import androidx.fragment.app.FragmentActivity
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.creditcard.open.DidiCreditCardFactory
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData

class WalletCardDetailHandler : IRouterHandler {
    override fun handle(request: Request, result: Result) {
        val delCardParam: DidiGlobalDeleteCardData.DeleteCardParam = DidiGlobalDeleteCardData.DeleteCardParam()
        val cardIndex = request.getString("cardIndex")
        val cardNo = request.getString("cardNo")
        val expiryDate = request.getString("expiryDate")
        val expired = request.getInt("expired")
        val cardType = request.getString("cardType")
        delCardParam.apply {
            this.cardIndex = cardIndex
            this.cardNo = cardNo
            this.expiryDate = expiryDate
            this.expired = expired
            this.cardType = cardType
        }
        // The context is cast to FragmentActivity, giving null if it is another type. The fixed 2
        // is passed through as given.
        DidiCreditCardFactory.createGlobalCreditCardApi()
            .startCreditCardDetailActivity(request.context as? FragmentActivity,2, delCardParam)
    }
}
