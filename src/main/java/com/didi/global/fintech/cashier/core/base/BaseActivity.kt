package com.didi.global.fintech.cashier.core.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.didi.global.fintech.cashier.core.contract.IPresenter
import com.didi.global.fintech.cashier.core.contract.IView
import com.didi.global.fintech.cashier.ui.util.ThemeManager
import com.didi.global.fintech.cashier.user.facade.CashierFacade

/**
 * A cashier screen in the theme that the host picked and in the host's language: it reads its
 * params, makes its presenter and view, binds them, and then tells the subclass at each step.
 */
abstract class BaseActivity<P : IPresenter<*>?, V : IView?> : FragmentActivity() {

    protected var mPresenter: P? = null
    protected var mView: V? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        initTheme()
        CashierFacade.getInstance().configurationProxy?.updateConfiguration(this)
        super.onCreate(savedInstanceState)
        setContentView(layoutRes())
        onParamInit()
        mPresenter = getPresenter()
        onPresenterCreated()
        mView = getView()
        @Suppress("UNCHECKED_CAST")
        (mPresenter as? IPresenter<IView>)?.let { presenter -> mView?.let { presenter.bindView(it) } }
        mPresenter?.onBind()
        onViewCreated()
    }

    open fun initTheme() {
        ThemeManager.initTheme(this)
    }

    /** Reads the screen's params from its intent, before the presenter is made. */
    open fun onParamInit() {}

    open fun onPresenterCreated() {}

    open fun onViewCreated() {}

    abstract fun getPresenter(): P

    abstract fun getView(): V

    abstract fun layoutRes(): Int
}
