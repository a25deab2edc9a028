/*
 * Hosts the Pix confirmation screen by filling the BasePixPayActivity hooks with the shared
 * cashier layout, a GlobalCashierPixConfirmPresenter and a GlobalCashierPixConfirmView. Unlike the
 * Bank and Copy activities, it does not override onClose, so it records no result with
 * PixActionManager itself.
 */
package com.didi.global.fintech.cashier.pix

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.pix.base.BasePixPayActivity
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixConfirmPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixConfirmView
import com.didi.global.fintech.cashier.pix.presenter.GlobalCashierPixConfirmPresenter
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixConfirmView
import com.didiglobal.driver.au.R

class GlobalCashierPixConfirmActivity : BasePixPayActivity<IGlobalCashierPixConfirmPresenter, IGlobalCashierPixConfirmView>(), IGlobalCashierCallback {
    override fun layoutRes(): Int {
        return R.layout.activity_global_cashier_main
    }

    override fun getPresenter(): IGlobalCashierPixConfirmPresenter {
        return GlobalCashierPixConfirmPresenter(this, this, this, mUniqueId, this)
    }

    override fun getView(): IGlobalCashierPixConfirmView {
        // findViewById searches the content set from layoutRes, so the root view is only found
        // once that layout is in place.
        return GlobalCashierPixConfirmView(this, findViewById(R.id.activity_cashier_root_view))
    }

}
