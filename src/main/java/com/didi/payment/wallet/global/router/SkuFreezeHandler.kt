/*
 * Guards navigation to a target url with a per-SKU freeze check. When the cached frozen-id set
 * exists and lacks the SKU, or the SKU is missing or not numeric, the request is forwarded to url
 * with its extras. Otherwise a given url opens with skuId added as an Int. With no url, the freeze
 * details come from ISkuFreezeService and are shown in a two-button drawer whose exposure and
 * clicks are tracked.
 */
package com.didi.payment.wallet.global.router

import android.app.Activity
import android.text.TextUtils
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterHandler
import com.didi.drouter.router.Request
import com.didi.drouter.router.Result
import com.didi.payment.base.service.ISkuFreezeService
import com.didi.payment.base.tracker.FinOmegaSDK
import com.didi.payment.wallet.global.model.resp.WalletAccountStatus
import com.didi.payment.wallet_ui.UiUtils
import com.didi.payment.wallet_ui.dialog.WalletDialog
import com.didi.payment.wallet_ui.dialog.WalletDrawerContent
import com.didi.payment.wallet_ui.loading.WalletLoadingDialog

class SkuFreezeHandler : IRouterHandler {

    override fun handle(request: Request, result: Result) {
        val url = request.uri.getQueryParameter("url")
        val skuId = request.uri.getQueryParameter("skuId")
        val extra = request.extra
        // A non-numeric skuId becomes null here, which the set does not hold, so it forwards at
        // once. For example, with cache {5}, skuId "7" forwards directly, while skuId "5" goes on
        // to the checks below.
        if (WalletAccountStatus.skuFreezeIdsCache != null && !WalletAccountStatus.skuFreezeIdsCache.contains(skuId?.toIntOrNull())) {
            DRouter.build(url).putExtras(extra).start(request.context)
        } else {
            // This branch is reached when the cache is null or holds the id, and a null or
            // non-digit skuId still just forwards.
            if (skuId == null || !TextUtils.isDigitsOnly(skuId)) {
                DRouter.build(url).putExtras(extra).start(request.context)
                return
            } else {

                if (url == null) {
                    val skuService =
                        DRouter.build(ISkuFreezeService::class.java).getService()
                    // A non-Activity context falls back to the top activity. If neither exists,
                    // context is null, no loading shows and the callback builds no dialog.
                    val context = if (request.context is Activity) {
                        request.context
                    } else {
                        UiUtils.getValidTopActivity()
                    }
                    var loading = context?.let { WalletLoadingDialog.createTop(it) }
                    loading?.show()
                    // Both click listeners share this one map, so button_name holds whichever
                    // button was pressed last.
                    val omegaParams = mutableMapOf<String,Any>().apply {
                        put("skuid", "1")
                    }
                    skuService.getFreezeInfo(skuId.toInt()) { info ->
                        var dialog: WalletDialog? = null
                        // The loading is dismissed as the info arrives, before any drawer is
                        // configured.
                        loading?.dismiss()
                        if (context != null) {
                            val builder = WalletDrawerContent.Builder()
                            builder.setHorizontalAction(true)
                            builder.title = info.title ?: ""
                            builder.content = info.desc ?: ""
                            builder.secondBtnText = info.confirmBtn ?: ""
                            builder.firstBtnText = info.cancelBtn ?: ""
                            // The second button acts as confirm. It opens confirmLink only when
                            // that link is non-null and non-empty, then tracks the click and
                            // closes the dialog.
                            builder.setSecondClickListener {
                                info.confirmLink?.let {
                                    if (it.isNotEmpty()) {
                                        DRouter.build(it).start(request.context)
                                    }
                                }
                                omegaParams.apply {
                                    put("button_name", builder.secondBtnText)
                                }
                                FinOmegaSDK.trackEvent("fin_sku_freeze_popup_ck", omegaParams)
                                // dialog is captured by reference and assigned before show, so it
                                // is already set when a click arrives.
                                dialog?.dismiss()
                            }
                            builder.setFirstClickListener {
                                omegaParams.apply {
                                    put("button_name", builder.firstBtnText)
                                }
                                FinOmegaSDK.trackEvent("fin_sku_freeze_popup_ck", omegaParams)
                                dialog?.dismiss()
                            }
                            dialog = WalletDialog.configDrawer(context, builder, false, false)
                            // The exposure event is tracked just before the drawer is shown.
                            FinOmegaSDK.trackEvent("fin_sku_freeze_popup_sw", "skuid", "1")
                            dialog?.show()
                        }
                    }
                } else {
                    // skuId already passed the digits check, so it is forwarded as an Int
                    // alongside the original extras.
                    DRouter.build(url).putExtras(extra).putExtra("skuId", skuId.toInt()).start(request.context)
                }
            }
        }
    }
}
