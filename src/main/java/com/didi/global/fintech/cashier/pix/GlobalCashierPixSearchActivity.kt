package com.didi.global.fintech.cashier.pix

import com.didi.global.fintech.cashier.pix.base.BasePixPayActivity
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixMainPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixSearchView
import com.didi.global.fintech.cashier.pix.presenter.GlobalCashierPixSearchPresenter
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixSearchView
import com.didiglobal.driver.au.R

/**
 * The search of the Pix open banking's banks, opened from the bank list: a picked bank goes back
 * to the list's page (PixActionManager) and this page closes.
 */
class GlobalCashierPixSearchActivity : BasePixPayActivity<IGlobalCashierPixMainPresenter, IGlobalCashierPixSearchView>() {

    override fun layoutRes(): Int = R.layout.activity_global_cashier_main

    override fun getPresenter(): IGlobalCashierPixMainPresenter =
        GlobalCashierPixSearchPresenter(this, this, this, mUniqueId, this)

    override fun getView(): IGlobalCashierPixSearchView =
        GlobalCashierPixSearchView(this, findViewById(R.id.activity_cashier_root_view))
}
