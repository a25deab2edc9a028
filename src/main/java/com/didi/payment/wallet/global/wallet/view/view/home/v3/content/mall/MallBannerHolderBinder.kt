/*
 * Connects the "mall" content type to the home content list. It supplies a MallBannerView as the
 * item view and parses the item's JSON into MallBannerData with the shared Gson instance. It then
 * hands the parsed data to that view and forwards exposure callbacks to it. The casts use as?, so
 * a holder whose view is not a MallBannerView is left alone.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.mall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.google.gson.JsonElement

class MallBannerHolderBinder : HolderBinder() {
    override fun getType() = "mall"

    override fun getItemTopMargin() = 0
    
    override fun getContentView(parent: ViewGroup, position: Int, inflater: LayoutInflater): View {
        return MallBannerView(parent.context)
    }

    override fun onBindData(holder: ContentItemHolder, data: JsonElement?, position: Int, adapter: HomeContentAdapter) {
        // Malformed JSON is treated as missing data
        val mallData = if (data != null) {
            try {
                GsonKtx.gson.fromJson(data, MallBannerData::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        // Missing or unparseable data returns early, so the view keeps whatever it last showed.
        if (mallData == null) {
            return
        }
        (holder.itemView as? MallBannerView)?.setData(mallData)
    }

    override fun onExposure(holder: ContentItemHolder) {
        (holder.itemView as? MallBannerView)?.exposure()
    }
}
