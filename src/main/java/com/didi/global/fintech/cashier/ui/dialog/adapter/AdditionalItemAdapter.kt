/*
 * Shows a list of rows in a RecyclerView, each with a message and an amount. updateData keeps only
 * items whose legal() returns true, replaces the held list with them and redraws every row. If no
 * item passes, the old rows stay on screen.
 */
package com.didi.global.fintech.cashier.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.didi.global.fintech.cashier.ui.dialog.AdditionalInfoItem
import com.didi.global.fintech.cashier.ui.kts.content
import com.didiglobal.driver.au.R

class AdditionalItemAdapter : RecyclerView.Adapter<AdditionalItemAdapter.ViewHolder>() {
    var list = mutableListOf<AdditionalInfoItem?>()

    fun updateData(data: List<AdditionalInfoItem?>) {
        // null?.legal() is null, not true, so null entries are dropped along with illegal ones.
        // Example: [a (legal), null, b (not legal)] gives [a]. An empty result returns before the
        // list is cleared.
        val legalList: MutableList<AdditionalInfoItem?> =
            data.filter { it?.legal() == true }.toMutableList()
                .takeIf { it.isNotEmpty() } ?: return // 空数组不进行刷新
        list.run {
            clear()
            addAll(legalList)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_additional_info, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // A null can only reach here if list was written to directly. The row's recycled views
        // then keep whatever they last showed.
        if (item != null) {
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var messageTv: TextView = itemView.findViewById(R.id.message_tv)
        private var amountTv: TextView = itemView.findViewById(R.id.amount_tv)

        fun bind(item: AdditionalInfoItem) {
            messageTv.content(item.leftMessage)
            amountTv.content(item.amount)
        }
    }
}
