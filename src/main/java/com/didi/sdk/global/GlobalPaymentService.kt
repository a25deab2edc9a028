/*
 * Maps a Context to the loading calls of whichever of three activity base types it is, so shared
 * payment code can show or hide a spinner without knowing the screen. The checks run in a fixed
 * order, so a context that matches several types is handled by the first one. For a context of
 * none of these types, both loading calls do nothing.
 */
package com.didi.sdk.global

import android.content.Context
import com.didi.payment.base.mvp.BaseActivity
import com.didi.payment.base.service.IPaymentService
import com.didi.sdk.global.paypal.activity.GlobalBaseActivity
import com.didi.sdk.global.sign.activity.GlobalBasePayMethodListActivity

class GlobalPaymentService : IPaymentService {
    override fun isModuleContext(context: Context): Boolean {
        return context is GlobalBasePayMethodListActivity ||
                context is BaseActivity ||
                context is GlobalBaseActivity
    }

    override fun showLoading(context: Context) {
        if (context is GlobalBasePayMethodListActivity) {
            context.showLoadingView()
        } else if (context is BaseActivity) {
            context.showLoading()
        } else if (context is GlobalBaseActivity) {
            context.showProgress("")
        }
    }

    override fun hideLoading(context: Context) {
        if (context is GlobalBasePayMethodListActivity) {
            context.hideLoadingView()
        } else if (context is BaseActivity) {
            context.hideLoading()
        } else if (context is GlobalBaseActivity) {
            context.hideProgress()
        }
    }
}
