/*
 * Copies router request extras into an add-card parameter object and opens the add credit card
 * screen with it. Missing string extras for order, card, source and sid become empty strings.
 * Loading is always shown, and extra tracking attributes are built from "ext" and "notClear".
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.handler

import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.base.tracker.FinExtAttrBiz
import com.didi.payment.creditcard.open.DidiCreditCardFactory
import com.didi.payment.creditcard.open.DidiGlobalAddCardData
import com.didi.payment.wallet_ui.getCurActivity

class WalletBindCardHandler : IRouterHandler {
    override fun handle(request: Request, result: Result) {
        val addCardParam = DidiGlobalAddCardData.AddCardParam()
        val addCardResId = request.getString("resource_id")
        val bindCardType = request.getString("bindType")
        val discountContent = request.getString("discountContent")
        val isSignAfterOrder = request.getBoolean("isSignAfterOrder")
        val productLine =  request.getString("productLine")
        val orderId =  request.getString("orderId")
        val cardIndex =  request.getString("cardIndex")
        val cardNo =  request.getString("cardNo")
        var requestCode =  request.getInt("requestCode")
        val utmSource =  request.getString("utm_source")
        val notClear =  request.getString("notClear")
        val ext =  request.getString("ext")
        val sid =  request.getString("sid")

        addCardParam.apply {
            this.discountContent = discountContent
            this.isSignAfterOrder = isSignAfterOrder
            this.productLine = productLine
            // The string is parsed as an integer, with 1 as the fallback: "2" gives 2, while null
            // or "abc" gives 1.
            this.bindType = bindCardType?.toIntOrNull() ?: 1
            this.resourceId = addCardResId
            this.isShowLoading = true
            this.extOmegaAttrs = FinExtAttrBiz.getFinGlobalExtWrapper(ext, notClear)
            this.orderId = orderId ?: ""
            this.cardIndex = cardIndex ?: ""
            this.cardNo = cardNo ?: ""
            this.utmSource = utmSource ?: ""
            this.sid = sid ?: ""
        }
        // A request code of 0 is replaced by 1, so the screen is never launched with code 0.
        if (requestCode == 0) {
            requestCode = 1
        }
        val curActivity = getCurActivity(request.context)
        // The launch is skipped only when an activity was found and it is finishing or destroyed.
        // When no activity is found, the screen is still started with a null activity.
        if (curActivity == null || !curActivity.isFinishing && !curActivity.isDestroyed) {
            DidiCreditCardFactory.createGlobalCreditCardApi().apply {
                startAddCreditCardActivity(curActivity, requestCode, addCardParam)
            }
        }
    }
}
