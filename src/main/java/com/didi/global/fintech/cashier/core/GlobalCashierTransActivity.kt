/*
 * Provides a transparent pass-through screen that launches the cashier and relays its outcome to
 * the caller. It reads a pay scene from the intent and picks a transparent theme from the facade's
 * theme setting. Once the view exists, it starts payForCashierResult and finishes with the
 * result's status as an int "code" extra. A missing cashier param or a back press finishes with
 * code 3 instead. No presenter or view is supplied.
 */
package com.didi.global.fintech.cashier.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.didi.global.fintech.cashier.core.base.BaseCashierActivity
import com.didi.global.fintech.cashier.core.contract.IGlobalCashierPayView
import com.didi.global.fintech.cashier.core.contract.IGlobalSyncCashierPresenter
import com.didi.global.fintech.cashier.user.facade.CashierFacade
import com.didi.global.fintech.cashier.user.facade.CashierResultListener
import com.didi.global.fintech.cashier.user.model.CashierPayScene
import com.didi.global.fintech.cashier.user.model.CashierResult

/**
 * 过渡页面
 */
class GlobalCashierTransActivity : BaseCashierActivity<IGlobalSyncCashierPresenter?, IGlobalCashierPayView?>() {

    companion object {
        const val ARGS_SCENE = "args_scene"
    }

    /**
     * DEFAULT applies until onParamInit overwrites it from the ARGS_SCENE extra.
     */
    var mScene: CashierPayScene = CashierPayScene.DEFAULT

    override fun onParamInit() {
        super.onParamInit()
        mScene = intent.getSerializableExtra(ARGS_SCENE) as CashierPayScene
    }

    /**
     * Only global() selects a different style. The brazil() branch and every other theme apply the
     * same transparent style.
     */
    override fun initTheme() {
        when {
            CashierFacade.getInstance().theme.global() -> {
                setTheme(com.didiglobal.driver.au.R.style.GlobalCashierActivityTheme_for_global_transparent)
            }
            CashierFacade.getInstance().theme.brazil() -> {
                setTheme(com.didiglobal.driver.au.R.style.GlobalCashierActivityTheme_for_99_transparent)
            }
            else -> {
                setTheme(com.didiglobal.driver.au.R.style.GlobalCashierActivityTheme_for_99_transparent)
            }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // 注册回调起收银台
        mCashierParam?.let {
            // The listener forwards result.status unchanged as the close code. When mCashierParam
            // is null, the cashier is never started and the screen closes with code 3.
            CashierFacade.getInstance().payForCashierResult(this, it, mScene, object : CashierResultListener {
                override fun onCashierResult(result: CashierResult) {
                    onClose(result.status)
                }
            })
        } ?: onClose(3)
    }

    override fun onBackPressed() {
        // Back closes with the same code 3 used when there is no cashier param.
        onClose(3)

        Toast.makeText(this, "测试用 退出toast", Toast.LENGTH_SHORT).show()
    }

    /**
     * The result is always RESULT_OK, so callers tell outcomes apart only by the "code" int extra.
     * For example, a back press yields code 3.
     */
    private fun onClose(code: Int) {
        mPresenter?.unBind()
        val intent = Intent()
        val bundle = Bundle()
        bundle.putInt("code", code)
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * This screen has no presenter or view of its own and only relays the cashier result.
     */
    override fun getPresenter(): IGlobalSyncCashierPresenter? {
        return null
    }

    override fun getView(): IGlobalCashierPayView? {
        return null
    }

    override fun layoutRes(): Int = com.didiglobal.driver.au.R.layout.activity_global_cashier_trans
}
