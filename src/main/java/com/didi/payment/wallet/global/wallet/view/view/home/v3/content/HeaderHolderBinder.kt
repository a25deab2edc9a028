/*
 * Binder for the header type. It supplies a HomeHead on which hiddeAllAndKeepHeight has already
 * been called and uses no top margin. Binding changes nothing, so the view stays as it was
 * created.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.didi.payment.wallet.global.wallet.view.view.home.v3.HomeHead
import com.google.gson.JsonElement

class HeaderHolderBinder : HolderBinder(){
    override fun getType() = "header"

    override fun getItemTopMargin() = 0

    override fun getContentView(parent: ViewGroup, viewType: Int, inflater: LayoutInflater): View {
        return HomeHead(parent.context).also {
            it.hiddeAllAndKeepHeight()
        }
    }

    override fun onBindData(
        holder: ContentItemHolder,
        data: JsonElement?,
        position: Int,
        adapter: HomeContentAdapter
    ) {

    }

}
