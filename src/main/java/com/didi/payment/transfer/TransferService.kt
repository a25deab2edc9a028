/*
 * Recognizes BaseLoadingActivity contexts as belonging to this module and forwards loading show
 * and hide requests to them.
 */
package com.didi.payment.transfer

import android.content.Context

import com.didi.payment.base.service.ITransferService
import com.didi.payment.transfer.common.BaseLoadingActivity

class TransferService : ITransferService {
    override fun isModuleContext(context: Context): Boolean {
        return context is BaseLoadingActivity
    }

    /**
     * The as? cast turns any other Context into a silent no-op.
     */
    override fun showLoading(context: Context) {
        (context as? BaseLoadingActivity)?.onShowPageLoadding()
    }

    override fun hideLoading(context: Context) {
        (context as? BaseLoadingActivity)?.onDismissPageLoadding()
    }
}
