/*
 * RecyclerView holder for a home list row that shows only a title. The TextView is found once at
 * construction, and each bind writes the holder data's title into it.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.wallet.global.wallet.view.view.home.v2.WalletHomeHolderData
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.IData
import com.didiglobal.driver.au.R

class TitleViewHolder constructor(itemView: View): RecyclerView.ViewHolder(itemView), IHomeViewHolder<IData> {

    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    override fun getViewType(): Int = 5

    override fun onBindViewHolder(info: WalletHomeHolderData<IData>) {
        tvTitle.text = info.title
    }

    /**
     * Does nothing, because the view lookup already happens in the constructor.
     */
    override fun onCreateViewHolder(parent: ViewGroup) {

    }
}
