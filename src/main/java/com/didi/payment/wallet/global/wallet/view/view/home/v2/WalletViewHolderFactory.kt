package com.didi.payment.wallet.global.wallet.view.view.home.v2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.wallet.global.wallet.contract.WalletHomeContract
import com.didi.payment.wallet.global.wallet.view.view.home.v2.holder.TitleViewHolder
import com.didiglobal.driver.au.R

/** The v2 home list's holders by row type ([WalletHomeDataConvert]). */
object WalletViewHolderFactory {

    /**
     * The section title (type 5) has its holder; the slice holds none of the other rows' holders
     * (top cards, entries, banners, agreement, assurance), which get an empty row that is not bound.
     */
    @JvmStatic
    fun findViewHolderByType(parent: ViewGroup, viewType: Int, listener: WalletHomeContract.V2Listener?): RecyclerView.ViewHolder =
        if (viewType == 5) {
            TitleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.wallet_home_v2_title, parent, false))
        } else {
            object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
}
