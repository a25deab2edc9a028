/*
 * Implements IHomeService for the wallet home. A mutable source code in the companion object is
 * shared by every instance and mapped to a label string. The service also supplies the SA tab
 * fragment and the side list activity class, and passes show and hide loading calls to whatever
 * HomeLoadingProxy holds.
 */
package com.didi.payment.home

import android.content.Context
import androidx.fragment.app.Fragment
import com.didi.payment.base.proxy.HomeLoadingProxy
import com.didi.payment.base.service.IHomeService
import com.didi.payment.wallet.global.wallet.view.view.home.v3.SaTabHomeV3Fragment
import com.didi.payment.wallet.global.wallet.view.view.home.v3.WalletSideV3Activity
import com.didi.payment.wallet_ui.getCurActivity

class WalletHomeService : IHomeService {
    companion object {
        /**
         * Defaults to "2", so getSourceFromHome returns "wallet_home" until some caller assigns
         * another code.
         */
        var source: String = "2"
    }

    override fun getSource(): String {
        // The companion's code: a bare name here is IHomeService's getter, which is this method.
        return WalletHomeService.source;
    }

    override fun getSourceFromHome(): String {
        // Any code other than "1" to "4" maps to an empty string.
        return when(source) {
            "1" -> "wallet_mainlist"
            "2" -> "wallet_home"
            "3" -> "wallet_sa_home"
            "4" -> "wallet_sa_mainlist"
            else -> ""
        }
    }

    override fun getSaTabHomeFragment(): Fragment {
        return SaTabHomeV3Fragment()
    }

    override fun isModuleContext(context: Context): Boolean {
        val activity = getCurActivity(context)
        val activityClassName = activity?.localClassName
        // A null activity or a class name without the substring gives false, which leaves the
        // WalletSideV3Activity type check as the fallback.
        val isMainActivity = activityClassName?.contains("MainActivityImplV2") == true
        return isMainActivity || (context is WalletSideV3Activity)
    }

    override fun showLoading(context: Context) {
        // When HomeLoadingProxy.homeLoading is null, this call does nothing.
        HomeLoadingProxy.homeLoading?.showLoading()
    }

    override fun hideLoading(context: Context) {
        HomeLoadingProxy.homeLoading?.dismissLoading()
    }

    override fun getWalletMainListActivity(): Class<*> {
        return WalletSideV3Activity::class.java
    }

}
