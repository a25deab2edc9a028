/*
 * Hosts the Pix copy-code screen. It gives BasePixPayActivity the shared cashier layout, a
 * GlobalCashierPixCopyPresenter and a GlobalCashierPixCopyView. When the screen closes, it stores
 * the payment result with PixActionManager under the "pix_code" key.
 */
package com.didi.global.fintech.cashier.pix

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.pix.base.BasePixPayActivity
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCopyView
import com.didi.global.fintech.cashier.pix.presenter.GlobalCashierPixCopyPresenter
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixCopyView
import com.didiglobal.driver.au.R

class GlobalCashierPixCopyActivity : BasePixPayActivity<IGlobalCashierPixCopyPresenter, IGlobalCashierPixCopyView>(), IGlobalCashierCallback {
    override fun layoutRes(): Int {
        return R.layout.activity_global_cashier_main
    }

    override fun getPresenter(): IGlobalCashierPixCopyPresenter {
        // This activity instance fills four of the five constructor arguments, next to the
        // inherited mUniqueId, in the same way as the other Pix activities.
        return GlobalCashierPixCopyPresenter(this, this, this, mUniqueId, this)
    }

    override fun getView(): IGlobalCashierPixCopyView {
        return GlobalCashierPixCopyView(this, findViewById(R.id.activity_cashier_root_view))
    }

    override fun onClose(payResult: Int) {
        PixActionManager.updateResult("pix_code", payResult)
    }
}
