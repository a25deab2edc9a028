/*
 * Fallback binder for unmapped view types. It supplies an empty plain View with no top margin and
 * binds nothing, so unknown items show no content.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v3.content

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.JsonElement

class DefaultHolderBinder : HolderBinder() {
    override fun getType() = "default"

    override fun getItemTopMargin() = 0

    override fun getContentView(
        parent: ViewGroup,
        viewType: Int,
        inflater: LayoutInflater
    ): View {
        return View(parent.context)
    }

    override fun onBindData(
        holder: ContentItemHolder,
        data: JsonElement?,
        position: Int,
        adapter: HomeContentAdapter
    ) {
    }
}
