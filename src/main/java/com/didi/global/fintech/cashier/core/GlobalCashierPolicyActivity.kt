/*
 * Screen for the cashier policy page: the base activity's template methods supply its layout, a
 * policy presenter and a policy view, and back presses are routed to the presenter.
 */
package com.didi.global.fintech.cashier.core

import com.didi.global.fintech.cashier.core.base.BaseCashierActivity
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPolicyPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPolicyView
import com.didi.global.fintech.cashier.core.presenter.GlobalCashierPolicyPresenter
import com.didi.global.fintech.cashier.core.view.GlobalCashierPolicyView
import com.didiglobal.driver.au.R

class GlobalCashierPolicyActivity : BaseCashierActivity<IGlobalCashierPolicyPresenter, IGlobalCashierPolicyView>() {

    override fun getPresenter(): IGlobalCashierPolicyPresenter {
        return GlobalCashierPolicyPresenter(this, this, this, mUniqueId)
    }

    override fun getView(): IGlobalCashierPolicyView {
        // The view is built on a root view found in the layoutRes layout, so that layout must
        // already be inflated.
        return GlobalCashierPolicyView(this, this.findViewById(R.id.activity_cashier_root_view))
    }

    override fun layoutRes(): Int {
        return R.layout.activity_global_cashier_main
    }

    override fun onBackPressed() {
        // super is not called, so the activity does not finish here by itself; closing is left to
        // the presenter.
        mPresenter?.onBackPressed("key")
    }
}
