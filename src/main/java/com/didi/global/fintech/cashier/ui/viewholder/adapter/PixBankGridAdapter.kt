/*
 * Feeds a RecyclerView grid of Pix banks from an internal list, passing each item and a shared
 * click listener to its row holder.
 */
package com.didi.global.fintech.cashier.ui.viewholder.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData

class PixBankGridAdapter : RecyclerView.Adapter<PixBankGridItemViewHolder>() {

    private val mData: MutableList<PixBankData> = ArrayList()

    private var mClickListener: ((PixBankData) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PixBankGridItemViewHolder {
        return PixBankGridItemViewHolder.newInstance(parent)
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list do
     * not show until update is called again. It then redraws every row.
     */
    fun update(data: List<PixBankData>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The listener is read only when a row is bound, so rows already on screen keep the old one
     * until they rebind.
     */
    fun setListener(listener: (PixBankData) -> Unit) {
        mClickListener = listener
    }

    override fun onBindViewHolder(holder: PixBankGridItemViewHolder, position: Int) {
        holder.bind(mData[position], mClickListener)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

}
