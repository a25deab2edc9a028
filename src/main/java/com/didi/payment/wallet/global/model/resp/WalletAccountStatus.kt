package com.didi.payment.wallet.global.model.resp

import com.didi.payment.base.service.ISkuFreezeService
import com.didi.payment.commonsdk.net.WBaseResp
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The account status reply, and the caches of frozen SKUs and their freeze dialogs that it fills. */
class WalletAccountStatus(
    @SerializedName("data")
    val data: Data? = null
) : WBaseResp() {

    class Data(
        @SerializedName("skuFreezeInfo")
        val skuFreezeInfo: ISkuFreezeService.SkuFreezeInfo? = null
    ) : Serializable

    companion object {
        /** The freeze dialog by SKU id; a SKU may map to null (frozen with no dialog). */
        @JvmField
        val skuFreezeDialogCache: MutableMap<Int, ISkuFreezeService.FreezeDialog?> = HashMap()

        /** The ids of the frozen SKUs, as the last reply gave them. */
        @JvmField
        val skuFreezeIdsCache: MutableList<Int> = ArrayList()

        @JvmStatic
        fun saveFreezeType(info: ISkuFreezeService.SkuFreezeInfo?) {
            skuFreezeIdsCache.clear()
            info?.freezeSkuIds?.let { skuFreezeIdsCache.addAll(it) }
        }

        @JvmStatic
        fun saveFreezeDialogInfo(skuId: Int, dialog: ISkuFreezeService.FreezeDialog?) {
            skuFreezeDialogCache[skuId] = dialog
        }
    }
}
