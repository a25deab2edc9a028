/*
 * Base screen that applies the window theme, shares its loading spinner with payment code through
 * a global proxy, and binds a BaseVM's loading and netError LiveData to the view. The proxy is set
 * on create and again on every resume, so the foreground activity holds it. It is released only
 * when the activity is finishing. Spinner calls do nothing unless a subclass overrides
 * getLoadingView.
 */
package com.didi.sdk.global.base.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import com.didi.commoninterfacelib.statusbar.StatusBarHelper
import com.didi.payment.base.proxy.LoadingProxyHolder
import com.didi.payment.base.ui.FinBaseActivity
import com.didi.payment.base.view.PayGlobalLoading
import com.didiglobal.driver.au.R

abstract class BaseActivity<T : BaseVM> : FinBaseActivity(), HasDefaultViewModelProviderFactory {

    /**
     * Not assigned here; reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: T
    private var netErrorView: ViewGroup? = null
    private val loadingProxy = object: LoadingProxyHolder.ILoadingProxy {
        override fun showLoading() {
            showGlobalLoading()
        }

        override fun dismissLoading() {
            hideGlobalLoading()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and status bar are applied before super.onCreate so that they are in place
        // before the window's views are built.
        initWindow()
        super.onCreate(savedInstanceState)

        // This is one shared proxy, and releaseProxy takes no owner, so finishing any activity
        // clears whatever proxy is set at that point; each activity sets it again on resume.
        LoadingProxyHolder.setProxy(loadingProxy)
    }

    override fun onResume() {
        super.onResume()
        LoadingProxyHolder.setProxy(loadingProxy)
    }

    open fun initWindow() {
        setTheme(R.style.GlobalActivityTheme)
        StatusBarHelper.applyStatusBar(this, true, ContextCompat.getColor(this, R.color.transparent))
    }

    protected open fun getLoadingView(): View? {
        return null
    }

    open fun showGlobalLoading() {
        getLoadingView()?.let { PayGlobalLoading.show(it, true) }
    }

    open fun hideGlobalLoading() {
        getLoadingView()?.apply { PayGlobalLoading.hide(this) }
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) LoadingProxyHolder.releaseProxy()
    }

    open fun observeViewModel(vm: T) {
        vm.loading.observe(this) { isLoading ->
            if (isLoading) {
                showGlobalLoading()
            } else {
                hideGlobalLoading()
            }
        }
        vm.netError.observe(this) { isNetError ->
            netErrorView?.apply { visibility = if(isNetError) View.VISIBLE else View.GONE }
        }
    }

    /**
     * Lets ViewModelProvider build ViewModels whose constructor takes the Application, as BaseVM's
     * does.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory(application)
}
