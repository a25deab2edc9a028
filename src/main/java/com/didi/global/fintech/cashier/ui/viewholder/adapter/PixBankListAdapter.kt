/*
 * Picks between a full bank row and an empty row for each entry of the grouped base adapter.
 * Entries whose data is HOLDER get the empty row, which is never bound.
 */
package com.didi.global.fintech.cashier.ui.viewholder.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.global.fintech.cashier.base.ktx.ifElse
import com.didi.global.fintech.cashier.ui.PixBankClickListener
import com.didi.global.fintech.cashier.ui.viewholder.PixBankData
import com.didi.global.fintech.cashier.ui.widget.indexview.GlobalCashierAbsGroupAdapter

/**
 * PIX bank list adapter
 */
class PixBankListAdapter : GlobalCashierAbsGroupAdapter<PixBankData>() {

    private var mClickListener: PixBankClickListener? = null

    /**
     * View type 0 builds a bank row, and any other value builds the empty row. This matches the
     * values from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            PixBankListItemViewHolder.newInstance(parent)
        } else {
            PixBankListEmptyViewHolder.newInstance(parent)
        }
    }

    /**
     * Only bank rows receive data and the listener. Empty rows need no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: PixBankData?) {
        if (holder is PixBankListItemViewHolder) {
            holder.bind(data, mClickListener)
        }
    }

    /**
     * Checks with != (equals), not the identity check used by the grid. For example, an entry
     * wrapping HOLDER gives type 1 and every other entry gives type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return ifElse(mData[position].data != PixBankData.HOLDER, 0, 1)
    }

    fun setListener(listener: PixBankClickListener?) {
        mClickListener = listener
    }

}
