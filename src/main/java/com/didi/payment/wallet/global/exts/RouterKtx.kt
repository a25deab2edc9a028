/*
 * Connects DRouter navigation to loading indicators and result tracking. setLoading puts a
 * RouterLoading into a request's extras under the key loading. Its show and dismiss calls go
 * through handleLoading, which first tries the current activity if it is a WBaseActivity or
 * WalletLoadingContract. Failing that, handleLoading uses the first module service that claims the
 * context. WalletRouterCallBack turns each route result into a tracking event with code 1 or 0,
 * and also logs failures.
 */
package com.didi.payment.wallet.global.exts

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback
import com.didi.payment.base.proxy.LoadingProxyHolder
import com.didi.payment.base.service.IConsumeService
import com.didi.payment.base.service.ICreditCardService
import com.didi.payment.base.service.IHomeService
import com.didi.payment.base.service.IModuleService
import com.didi.payment.base.service.IPaymentService
import com.didi.payment.base.service.ITransferService
import com.didi.payment.base.service.IUtilitiesService
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.commonsdk.ui.WBaseActivity
import com.didi.payment.ut.log.FinLogUT
import com.didi.payment.wallet.global.wallet.contract.WalletLoadingContract
import com.didi.payment.wallet_ui.getCurActivity
import java.io.Serializable

class RouterKtx {

    companion object {

        /**
         * handle Loading.
         *
         * @param callback Callback, which can process WBaseActivity or WalletLoadingContract or IModuleService
         */
        @JvmStatic
        private fun handleLoading(context: Context, callback: (WBaseActivity<*>?, WalletLoadingContract?, IModuleService?) -> Unit) {
            // A finishing or destroyed activity gets no loading change. A null current activity
            // passes this check and falls through to the module services.
            val curActivity = getCurActivity(context)
            if (curActivity?.isFinishing == true || curActivity?.isDestroyed == true) {
                return
            }
            // All six services are looked up on every call, before matching; a service that
            // resolves to null has its branch skipped.
            val creditCardService = DRouter.build(ICreditCardService::class.java).getService() as IModuleService?
            val transferService = DRouter.build(ITransferService::class.java).getService() as IModuleService?
            val utilitiesService = DRouter.build(IUtilitiesService::class.java).getService() as IModuleService?
            val consumeService = DRouter.build(IConsumeService::class.java).getService() as IModuleService?
            val paymentService = DRouter.build(IPaymentService::class.java).getService() as IModuleService?
            val homeService = DRouter.build(IHomeService::class.java).getService() as IModuleService?
            when {
                // The order sets priority: activity types come first, then the home, credit card,
                // transfer, consume, utilities and payment services. Only the first match gets the
                // callback, and when nothing matches the loading state is left as it is.
                curActivity is WBaseActivity<*> -> {
                    callback(curActivity, null, null)
                }

                curActivity is WalletLoadingContract -> {
                    callback(null, curActivity, null)
                }

                homeService?.isModuleContext(context) == true -> {
                    callback(null, null, homeService)
                }

                creditCardService?.isModuleContext(context) == true -> {
                    callback(null, null, creditCardService)
                }

                transferService?.isModuleContext(context) == true -> {
                    callback(null, null, transferService)
                }

                consumeService?.isModuleContext(context) == true -> {
                    callback(null, null, consumeService)
                }

                utilitiesService?.isModuleContext(context) == true -> {
                    callback(null, null, utilitiesService)
                }

                paymentService?.isModuleContext(context) == true -> {
                    callback(null, null, paymentService)
                }

            }
        }
    }

    /**
     * Making ILoading Serializable lets a RouterLoading travel as a request extra.
     */
    interface ILoading : LoadingProxyHolder.ILoadingProxy, Serializable

    /**
     * The stored context is the one handed to handleLoading and to the service calls. At most one
     * callback argument is non-null, so each safe call below acts only on the matched target.
     */
    class RouterLoading(var context: Context) : ILoading {

        override fun showLoading() {
            handleLoading(context) {WBaseActivity: WBaseActivity<*>?, WalletLoadingContract: WalletLoadingContract?, IModuleService: IModuleService? ->
                WBaseActivity?.showLoading()
                WalletLoadingContract?.showLoadingDialog()
                IModuleService?.showLoading(context)
            }
        }

        /**
         * Mirrors showLoading, using each target's hide call instead.
         */
        override fun dismissLoading() {
            handleLoading(context) {WBaseActivity: WBaseActivity<*>?, WalletLoadingContract: WalletLoadingContract?, IModuleService: IModuleService? ->
                WBaseActivity?.hideLoading()
                WalletLoadingContract?.dismissLoadingDialog()
                IModuleService?.hideLoading(context)
            }
        }

    }


    open class WalletRouterCallBack : RouterCallback.ActivityCallback() {

        override fun onResult(result: Result) {
            val uri: Uri = result.request.uri
            // A result.g() below 1 counts as failure. Otherwise onSuccess receives
            // result.d()?.simpleName, which can be null.
            if (result.g() < 1) {
                onFailure(uri)
            } else {
                onSuccess(uri, result.d()?.simpleName)
            }
        }

        /**
         * A subclass that overrides onFailure or onSuccess replaces this tracking unless it calls
         * super.
         */
        open fun onFailure(uri: Uri?) {
            FinOmegaSDK.trackEvent("tech_wallet_router_result_sw", mutableMapOf<String, Any>().apply {
                put("url", uri.toString())
                put("code", 0)
            })
            // Only failures write an error log; success sends only the tracking event.
            FinLogUT.logError("Router", mapOf("uri" to uri.toString()))
        }

        open fun onSuccess(uri: Uri?, className: String?) {
            FinOmegaSDK.trackEvent("tech_wallet_router_result_sw", mutableMapOf<String, Any>().apply {
                put("url", uri.toString())
                put("code", 1)
            })
        }

        override fun onActivityResult(requestCode: Int, intent: Intent?) {
        }
    }

}

/**
 * Returns the same request so the call can chain. The RouterLoading captures the request's context
 * at this point.
 */
fun Request.setLoading(): Request {
    putExtra("loading", RouterKtx.RouterLoading(context))
    return this
}
