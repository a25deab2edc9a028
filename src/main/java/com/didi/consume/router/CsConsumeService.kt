/*
 * Implements IConsumeService by treating only CsBaseActivity instances as module contexts, and
 * reports CsTopupOrderDetailActivity as the top-up detail screen.
 */
package com.didi.consume.router

import android.content.Context
import com.didi.consume.base.CsBaseActivity
import com.didi.consume.orderdetail.view.CsTopupOrderDetailActivity
import com.didi.payment.base.service.IConsumeService

class CsConsumeService : IConsumeService {
    override fun isModuleContext(context: Context): Boolean {
        return context is CsBaseActivity
    }

    override fun showLoading(context: Context) {
        // For any other context the cast gives null, so the call does nothing.
        val baseActivity = context as? CsBaseActivity
        baseActivity?.showLoadingDialog()
    }

    override fun hideLoading(context: Context) {
        val baseActivity = context as? CsBaseActivity
        baseActivity?.dismissLoadingDialog()
    }

    override fun getTopUpDetailActivity(): Class<*> {
        return CsTopupOrderDetailActivity::class.java
    }
}
