/*
 * Binds the "commonBanner" home item. The JSON element is parsed into BannerData, the entries are
 * handed to a CommonBannerView that lists them, and the counter data of all banners is sent in one
 * notifyRecord request. The view is created here, so onBindData and onExposure can cast itemView
 * back to CommonBannerView. Exposure is passed on to that view.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.marketing.model.CounterData
import com.didi.payment.marketing.request.FinMarketingRequest
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.ResourceStateData
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didichuxing.foundation.rpc.RpcService
import com.google.gson.JsonElement
import java.io.IOException

/**
 * description：系统营销banner
 */
class CommonBannerHolderBinder : HolderBinder() {
    override fun getType() = "commonBanner"
    override fun getItemTopMargin(): Int = 0

    override fun getContentView(parent: ViewGroup, position: Int, inflater: LayoutInflater): View {
        return CommonBannerView(parent.context)
    }

    override fun onBindData(
        holder: ContentItemHolder,
        element: JsonElement?,
        position: Int,
        adapter: HomeContentAdapter
    ) {
        // A null element or a parse failure gives null, and the bind then stops at the next check.
        val bannerData: BannerData? = if (element != null) {
            try {
                GsonKtx.gson.fromJson(element, BannerData::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // A missing or empty list binds nothing and sends no request.
        val bannerList = bannerData?.bannerList ?: return
        if (bannerList.isEmpty()) {
            return
        }

        val commonBannerView = holder.itemView as? CommonBannerView
        commonBannerView?.bindDataList = bannerList

        // Only the first banner decides whether a request is sent. With counter lists [[], [c1]]
        // nothing is sent. With [[c1], null, [c2, c3]] the request carries c1, c2, c3.
        val counterIds = bannerList[0]?.counterId
        if (!counterIds.isNullOrEmpty()) {
            val list: MutableList<CounterData> = ArrayList()
            for (data in bannerList) {
                if (data == null) {
                    continue
                }
                val tempList = data.counterId ?: continue
                list.addAll(tempList)
            }
            val finMarketingRequest = FinMarketingRequest(holder.itemView.context)
            // Both callbacks are empty, so the outcome of the request has no effect on the view.
            finMarketingRequest.notifyRecord(list, object : RpcService.Callback<Any> {
                override fun onFailure(e: IOException) {
                }

                override fun onSuccess(response: Any?) {
                }
            })
        }
    }

    override fun onExposure(holder: ContentItemHolder) {
        val commonBannerView = holder.itemView as? CommonBannerView
        commonBannerView?.exposure()
    }
}
