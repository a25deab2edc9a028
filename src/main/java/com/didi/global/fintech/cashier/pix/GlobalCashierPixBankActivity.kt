/*
 * Hosts the open-banking Pix payment screen. It fills the BasePixPayActivity hooks with the shared
 * cashier layout, a GlobalCashierPixBankPresenter and a GlobalCashierPixBankView bound to that
 * layout's root view. When the screen closes, it records the payment result with PixActionManager
 * under the "pix_openbanking" key.
 */
package com.didi.global.fintech.cashier.pix

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.pix.base.BasePixPayActivity
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixBankView
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.pix.presenter.GlobalCashierPixBankPresenter
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixBankView
import com.didiglobal.driver.au.R

class GlobalCashierPixBankActivity : BasePixPayActivity<IGlobalCashierPixMainPresenter, IGlobalCashierPixBankView>(), IGlobalCashierCallback {
    override fun layoutRes(): Int {
        return R.layout.activity_global_cashier_main
    }

    override fun getPresenter(): IGlobalCashierPixMainPresenter {
        return GlobalCashierPixBankPresenter(this, this, this, mUniqueId, this)
    }

    override fun getView(): IGlobalCashierPixBankView {
        return GlobalCashierPixBankView(this, findViewById(R.id.activity_cashier_root_view))
    }

    override fun onClose(payResult: Int) {
        // The key keeps this result apart from the one the Copy activity records under "pix_code".
        PixActionManager.updateResult("pix_openbanking", payResult)
    }
}
