/*
 * Binds the "financial" item of the home content list to a FinancialView. onBindData parses the
 * item's JSON into CardListInfo and hands its card list to the view. onUpdateData forwards
 * partial-update payloads to the view, and onExposure forwards exposure. The view is built in code
 * instead of inflated, so every callback casts itemView back to FinancialView.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.financial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.payment.base.utils.ktx.GsonKtx
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.ContentItemHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HolderBinder
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.HomeContentAdapter
import com.didi.payment.wallet.global.wallet.view.view.home.v3.content.card.CardListInfo
import com.google.gson.JsonElement

class FinancialHolderBinder : HolderBinder() {

    override fun getContentView(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): View {
        return FinancialView(parent.context)
    }

    override fun onBindData(
            holder: ContentItemHolder,
            element: JsonElement?,
            position: Int,
            adapter: HomeContentAdapter
    ) {
        val data: CardListInfo? = if (element != null) {
            try {
                GsonKtx.gson.fromJson(element, CardListInfo::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        val cardList = data?.cardList ?: return
        // A safe cast: if the holder's view is not a FinancialView, the bind silently does
        // nothing.
        val view = holder.itemView as? FinancialView
        view?.bindDataList = cardList
    }

    override fun onUpdateData(
            holder: ContentItemHolder,
            element: JsonElement?,
            position: Int,
            payloads: MutableList<Any>,
            adapter: HomeContentAdapter
    ) {
        val view = holder.itemView as? FinancialView
        // The payloads are passed through as they are, without checking their content here.
        view?.updateData(payloads)
    }

    override fun getType(): String {
        return "financial"
    }

    override fun getItemTopMargin(): Int {
        return 0
    }

    override fun onExposure(holder: ContentItemHolder) {
        // Exposure is handled entirely by the view; the binder adds no tracking of its own.
        val view = holder.itemView as? FinancialView
        view?.exposure()
    }
}
