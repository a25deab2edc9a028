/*
 * Hosts the Pix details screen. It reads the bank item passed in the launching intent and hands it
 * to a GlobalCashierPixDetailsPresenter once the view exists. A GlobalCashierPixDetailsView is
 * bound to the root of the shared cashier layout.
 */
package com.didi.global.fintech.cashier.pix

import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.pix.base.BasePixPayActivity
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixDetailsPresenter
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixDetailsView
import com.didi.global.fintech.cashier.pix.presenter.GlobalCashierPixDetailsPresenter
import com.didi.global.fintech.cashier.pix.view.GlobalCashierPixDetailsView
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didiglobal.driver.au.R

class GlobalCashierPixDetailsActivity : BasePixPayActivity<IGlobalCashierPixDetailsPresenter,
        IGlobalCashierPixDetailsView>(), IGlobalCashierCallback{
    protected var mPixBankData: PixBankData? = null

    override fun layoutRes(): Int {
        return R.layout.activity_global_cashier_main
    }

    override fun onParamInit() {
        super.onParamInit()
        // A missing "args_pix_item" extra yields null, while an extra of another Serializable type
        // fails this cast with ClassCastException.
        mPixBankData = intent.getSerializableExtra("args_pix_item") as PixBankData?
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // This expects onParamInit to have set mPixBankData already, otherwise null is passed. The
        // safe call skips the update when there is no presenter.
        mPresenter?.updateBankData(mPixBankData)
    }

    override fun getPresenter(): IGlobalCashierPixDetailsPresenter {
        return GlobalCashierPixDetailsPresenter(this, this, this, mUniqueId, this)
    }

    override fun getView(): IGlobalCashierPixDetailsView {
        return GlobalCashierPixDetailsView(this, findViewById(R.id.activity_cashier_root_view))
    }

}
