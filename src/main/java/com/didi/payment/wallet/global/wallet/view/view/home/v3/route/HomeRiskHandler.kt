/*
 * Gates a route behind a remote anti-cheating check. handle parses the bizparams query parameter
 * as a JSON map and sends it through the lazily built WalletAntiCheatingService. The callback then
 * either starts the request or shows a failure toast.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.route

import android.text.TextUtils
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.WalletToast
import com.didi.payment.wallet_ui.getActivityContext
import com.didichuxing.foundation.rpc.RpcService
import com.didichuxing.foundation.rpc.RpcServiceFactory
import java.io.IOException

class HomeRiskHandler : IRouterHandler {
    companion object {
        /**
         * Built once, on first access, from the application context, and shared by every handler
         * instance.
         */
        val antiCheatingService: WalletAntiCheatingService by lazy {
            RpcServiceFactory(ApplicationContextProvider.getContext())
                .newRpcService(
                    WalletAntiCheatingService::class.java,
                    "https://wallet.example"
                )
        }
    }
    override fun handle(request: Request, result: Result) {
        try {
            // A missing parameter ends handling with no request and no toast.
            val param = request.uri.getQueryParameter("bizparams") ?: return
            // malformed json is treated as no params
            val paramMap = (if (TextUtils.isEmpty(param)) null else try {
                GsonKtx.gson.fromJson(param, Map::class.java)
            } catch (e: Exception) {
                null
            }) as Map<String?, Any?>? ?: return
            antiCheatingService.checkAntiCheating(
                paramMap,
                object : RpcService.Callback<AntiCheatingEntity> {
                    override fun onSuccess(antiCheatingEntity: AntiCheatingEntity?) {
                        val start = antiCheatingEntity?.data?.accessFlag
                        // Only an explicit true flag lets the route proceed; a null entity, null
                        // data or a false or null flag all show the generic busy message.
                        if (start == true) {
                            request.start(request.context)
                        } else {
                            WalletToast.toastFail(
                                request.context.getActivityContext(),
                                UiUtils.getString(com.didiglobal.driver.au.R.string.global_sug_system_busy)
                            )
                        }
                    }

                    // The toast shows the exception message as it is, and that message may be
                    // null.
                    override fun onFailure(e: IOException?) {
                        WalletToast.toastFail(
                            request.context.getActivityContext(),
                            e?.message
                        )
                    }
                }
            )
        } catch (e: Exception) {
        }
    }
}
