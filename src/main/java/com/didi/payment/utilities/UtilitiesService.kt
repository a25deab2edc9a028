/*
 * Lets shared code recognise this module's screens and toggle their loading dialog. Only a
 * CsBaseActivity counts as a module context, and show or hide does nothing for any other context.
 */
package com.didi.payment.utilities

import android.content.Context
import com.didi.payment.base.service.IUtilitiesService
import com.didi.payment.utilities.base.CsBaseActivity

 class UtilitiesService : IUtilitiesService {
    override fun isModuleContext(context: Context): Boolean {
        return context is CsBaseActivity
    }

    override fun showLoading(context: Context) {
        (context as? CsBaseActivity)?.showLoadingDialog()
    }

    override fun hideLoading(context: Context) {
        (context as? CsBaseActivity)?.dismissLoadingDialog()
    }
}
