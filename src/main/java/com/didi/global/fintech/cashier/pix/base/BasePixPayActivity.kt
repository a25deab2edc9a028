/*
 * Base activity for Pix payment screens that reads the cashier parameter, unique id and action
 * from the launching intent, then passes the parameter and action to the presenter and registers
 * itself with PixActionManager. The presenter gets whatever onParamInit stored, so those fields
 * stay null if it has not run first. Back presses go to the presenter, and a close callback
 * finishes the activity.
 */
package com.didi.global.fintech.cashier.pix.base

import android.content.Intent
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.didi.global.fintech.cashier.core.base.BaseActivity
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPayView
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.model.net.request.CashierAction
import com.didi.global.fintech.cashier.pix.contract.IGlobalCashierPixCorePresenter
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didi.global.fintech.cashier.user.model.CashierParam

abstract class BasePixPayActivity<P : IGlobalCashierPixCorePresenter, V : IGlobalCashierPayView> : BaseActivity<P, V>(), IGlobalCashierCallback {


    /**
     * ARGS_ACTION is read as an intent extra, while ARGS_PIX_ITEM is looked up in the cashier
     * parameter's extraParams map.
     */
    companion object {
        const val ARGS_PIX_ITEM = "args_pix_item"
        const val ARGS_ACTION = "args_action"
    }

    // 实际收银台入参
    protected var mCashierParam: CashierParam? = null
    protected var mUniqueId: String? = null
    protected var mAction: CashierAction? = null

    /**
     * A missing extra yields null, which the nullable casts accept, but an extra of another type
     * throws ClassCastException.
     */
    override fun onParamInit() {
        mCashierParam = intent.getSerializableExtra("args_param") as CashierParam?
        mUniqueId = intent.getStringExtra("args_unique_id")
        mAction = intent.getSerializableExtra(ARGS_ACTION) as CashierAction?
        val pixBankData = mCashierParam?.extraParams?.get(ARGS_PIX_ITEM) as PixBankData?
        Log.i("PixPayDebug", "onParamInit: $mCashierParam")
    }

    override fun onPresenterCreated() {
        mPresenter?.init(mCashierParam, mAction)
        PixActionManager.registerActivity(this)
    }

    /**
     * super is not called, so back does not finish the activity here.
     */
    override fun onBackPressed() {
        mPresenter?.onBackPressed("key")
    }




    override fun onCallStartActivity(intent: Intent?) {
        TODO("Not yet implemented")
    }

    override fun onCallStartActivityForResult(intent: Intent?, requestCode: Int) {
    }

    /**
     * The action code is ignored; every close finishes.
     */
    override fun onClose(action: Int) {
        finish()
    }
}
