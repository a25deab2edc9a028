/*
 * Lets shared payment code check whether a Context belongs to this module and show or hide its
 * loading dialog.
 */
package com.didi.payment.creditcard.global

import android.content.Context

import com.didi.payment.base.service.ICreditCardService
import com.didi.payment.creditcard.global.activity.GlobalBaseActivity

class CreditCardService : ICreditCardService {
    override fun isModuleContext(context: Context): Boolean {
        return context is GlobalBaseActivity
    }

    /**
     * Safe casts make both loading calls do nothing for other contexts; showing passes an empty
     * message.
     */
    override fun showLoading(context: Context) {
        (context as? GlobalBaseActivity)?.showLoadingDialog("")
    }

    override fun hideLoading(context: Context) {
        (context as? GlobalBaseActivity)?.dismissLoadingDialog()
    }

}
