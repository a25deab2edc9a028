package com.didi.global.fintech.cashier.core.base

import com.didi.global.fintech.cashier.core.contract.IPresenter
import com.didi.global.fintech.cashier.core.contract.IView
import com.didi.global.fintech.cashier.user.model.CashierParam

/** A cashier screen of one pay: it gets the order ("args_param") and the pay's unique id ("args_unique_id"). */
abstract class BaseCashierActivity<P : IPresenter<*>?, V : IView?> : BaseActivity<P, V>() {

    protected var mCashierParam: CashierParam? = null
    protected var mUniqueId: String? = null

    override fun onParamInit() {
        mCashierParam = intent.getSerializableExtra("args_param") as CashierParam?
        mUniqueId = intent.getStringExtra("args_unique_id")
    }
}
