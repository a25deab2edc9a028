/*
 * Feeds a RecyclerView from a nullable list of WalletHomeHolderData items, each carrying its own
 * viewType. That type goes to WalletViewHolderFactory, which builds the holder with the shared
 * listener. Holders implementing IHomeViewHolder then get onCreateViewHolder and, when bound, the
 * item at their position. A null list shows nothing.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.payment.wallet.global.wallet.contract.WalletHomeContract
import com.didi.payment.wallet.global.wallet.view.view.home.v2.holder.IHomeViewHolder
import com.didi.payment.wallet.global.wallet.view.view.home.v2.resp.IData

class WalletHomeAdapter(var list: List<WalletHomeHolderData<out IData>>?
                        , var lister: WalletHomeContract.V2Listener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder = WalletViewHolderFactory.findViewHolderByType(parent, viewType, lister)

        // Holders that don't implement IHomeViewHolder are returned as built and are never bound
        // later either.
        if (holder is IHomeViewHolder<*>) {
            holder.onCreateViewHolder(parent)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        list?.get(position)?.run {
            if (holder is IHomeViewHolder<*>) {
                (holder as IHomeViewHolder<IData>).onBindViewHolder(this as WalletHomeHolderData<IData>)
            }
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The list's elements are non-null, so -1 comes back only for a null list, which
        // getItemCount reports as empty.
        return list?.get(position)?.run {
            viewType
        } ?: -1
    }

}
