/*
 * Supplies the freeze dialog for a SKU, first from the dialog cache in WalletAccountStatus and
 * otherwise from a network check of account status. A successful fetch saves the freeze type and
 * dialog into that cache, so later calls for the same id are answered without a request.
 */
package com.didi.payment.wallet.global.skuFreeze

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.didi.payment.base.exts.ApplicationContextProvider
import com.didi.payment.base.net.WalletNet
import com.didi.payment.base.service.ISkuFreezeService
import com.didi.payment.wallet.global.model.WalletPageModel
import com.didi.payment.wallet.global.model.resp.WalletAccountStatus
import com.didi.payment.wallet_ui.UiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SkuFreezeService : ISkuFreezeService {

    /**
     * Built on first use with the application context, so calls answered from the cache never
     * create a model.
     */
    val mModel: WalletPageModel by lazy {
        WalletPageModel(ApplicationContextProvider.getContext())
    }

    override fun getFreezeInfo(skuId: Int, onSuccess: ((ISkuFreezeService.FreezeDialog) -> Unit)?) {
        // A cached id is answered synchronously. If its stored dialog is null, onSuccess is not
        // called and no fetch is made.
        if (WalletAccountStatus.skuFreezeDialogCache != null && WalletAccountStatus.skuFreezeDialogCache.containsKey(skuId)) {
            WalletAccountStatus.skuFreezeDialogCache.get(skuId)?.also {
                onSuccess?.invoke(it)
            }
        }else {
            // The fetch runs in the top activity's lifecycleScope on Main. If that activity is not
            // a FragmentActivity, nothing runs and onSuccess is never called.
            val validTopActivity = UiUtils.getValidTopActivity()
            (validTopActivity as? FragmentActivity)?.lifecycleScope?.launch(Dispatchers.Main) {
                val status = WalletNet.withContext(
                    this@launch,
                    { mModel?.checkAccountStatus(skuId) })
                if (status != null && status.errno == 0) {
                    WalletAccountStatus.saveFreezeType(status.data?.skuFreezeInfo)
                    WalletAccountStatus.saveFreezeDialogInfo(skuId, status.data?.skuFreezeInfo?.freezeDialog)
                    // The dialog is delivered only when the refreshed frozen-id set contains this
                    // id, and a null status or non-zero errno delivers nothing.
                    if (WalletAccountStatus.skuFreezeIdsCache.contains(skuId)) {
                        status.data?.skuFreezeInfo?.freezeDialog?.also { dialog ->
                            onSuccess?.invoke(dialog)
                        }
                    }
                }
            }
        }
    }
}
