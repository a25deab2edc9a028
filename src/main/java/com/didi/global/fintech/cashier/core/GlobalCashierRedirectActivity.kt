/*
 * Hosts a cashier redirect step. It reads a status string and a serialized CashierAction from the
 * launching intent and hands them to the presenter. When the status is "open", it also pushes the
 * action's redirect URL. A re-delivered intent reruns the same parsing and pushes the new params,
 * status and URL to the existing presenter. The presenter calls back into onClose, which either
 * records a result through PixActionManager or returns RESULT_CANCELED before finishing.
 */
package com.didi.global.fintech.cashier.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup

import com.didi.global.fintech.cashier.core.base.BaseCashierActivity
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierCallback
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRedirectPresenter
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierRedirectView
import com.didi.global.fintech.cashier.core.presenter.GlobalCashierRedirectPresenter
import com.didi.global.fintech.cashier.core.view.GlobalCashierRedirectView
import com.didi.global.fintech.cashier.core.vm.PixActionManager
import com.didi.global.fintech.cashier.model.net.request.CashierAction

class GlobalCashierRedirectActivity :
    BaseCashierActivity<IGlobalCashierRedirectPresenter, IGlobalCashierRedirectView>(),
    IGlobalCashierCallback {

    /**
     * These are the intent extra keys and the status values that mCurStatus is compared against.
     */
    companion object {
        const val ARGS_STATUS = "args_status"
        const val ARGS_ACTION = "args_action"

        const val STATUS_OPEN = "open"
        const val STATUS_OPEN_FAIL = "open_fail"
        const val STATUS_SYNC = "sync"
    }

    /**
     * Both fields are set only by onParamInit from the current intent, and they stay null when the
     * extras are absent.
     */
    private var mCurStatus: String? = null
    private var mAction: CashierAction? = null

    override fun onPresenterCreated() {
        // The presenter receives whatever mAction holds at this point, which is null if
        // onParamInit has not yet read it.
        mPresenter?.init(mCashierParam, mAction)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        mPresenter?.updateStatus(mCurStatus)
        // takeIf yields the activity only when the status equals STATUS_OPEN. "open_fail", "sync"
        // or null get a status update but no URL.
        this.takeIf { mCurStatus == STATUS_OPEN }?.let {
            mPresenter?.updateUrl(mAction?.actionData?.redirectUrl)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come before onParamInit, because onParamInit reads the activity's intent.
        // Otherwise the old extras would be parsed again.
        setIntent(intent)
        onParamInit()
        mPresenter?.updateParams(mCashierParam)
        mPresenter?.updateStatus(mCurStatus)
        this.takeIf { mCurStatus == STATUS_OPEN }?.let {
            mPresenter?.updateUrl(mAction?.actionData?.redirectUrl)
        }
    }

    override fun onParamInit() {
        super.onParamInit()
        mCurStatus = intent.getStringExtra(ARGS_STATUS)
        mAction = intent.getSerializableExtra(ARGS_ACTION) as CashierAction?
    }

    /**
     * Back presses are consumed without calling super, so the back key does not close this screen.
     */
    override fun onBackPressed() {

    }

    /**
     * Type 1 records result 1 under "pix_openbanking" and sets no activity result. Any other type
     * returns RESULT_CANCELED with an empty intent. The presenter is unbound first in both cases.
     */
    override fun onClose(type: Int) {
        mPresenter?.unBind()
        val intent = Intent()
        val bundle = Bundle()
        if (type == 1) {
            PixActionManager.updateResult("pix_openbanking", 1)
        } else {
            setResult(Activity.RESULT_CANCELED, intent)
        }
        finish()
    }

    /**
     * Start requests coming through the callback are ignored by this activity.
     */
    override fun onCallStartActivityForResult(intent: Intent, requestCode: Int) {
    }

    override fun onCallStartActivity(intent: Intent) {
    }

    /**
     * The activity itself fills several constructor roles, including the IGlobalCashierCallback
     * that receives onClose.
     */
    override fun getPresenter(): IGlobalCashierRedirectPresenter =
        GlobalCashierRedirectPresenter(this, this, this, mUniqueId, this)

    override fun getView(): IGlobalCashierRedirectView =
        GlobalCashierRedirectView(
            this,
            findViewById(
                com.didiglobal.driver.au.R.id.activity_cashier_root_view
            ) as ViewGroup
        )

    override fun layoutRes(): Int = com.didiglobal.driver.au.R.layout.activity_global_cashier_main
}
