/*
 * Lists refund methods as rows with a name, tags, an optional highlighted description and a
 * checkbox. updateData replaces the whole list, clears it on null or empty input, and redraws
 * every row. Each bind sets a click handler that passes that row's item to onItemClick. The
 * adapter never changes isSelected itself, so moving the check means updating the items and
 * calling updateData again.
 */
package com.didi.global.fintech.cashier.ui.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.didi.global.fintech.cashier.ui.dialog.RefundMethodVo
import com.didi.global.fintech.cashier.ui.kts.click
import com.didi.global.fintech.cashier.ui.kts.content
import com.didi.global.fintech.cashier.ui.kts.highlight
import com.didiglobal.driver.au.R

class RefundMethodAdapter : RecyclerView.Adapter<RefundMethodAdapter.ViewHolder>() {
    var list = mutableListOf<RefundMethodVo>()
    var onItemClick: ((item: RefundMethodVo) -> Unit)? = null

    fun updateData(list: List<RefundMethodVo>?) {
        this.list.clear()
        if(!list.isNullOrEmpty()) {
            this.list.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_refund_to_balance, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vo = list[position]
        // The listener reads onItemClick when tapped, not when bound, so the callback can be set
        // after rows are bound.
        holder.itemView.click {
            onItemClick?.invoke(vo)
        }
        holder.bind(vo)
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var nameTV: TextView = itemView.findViewById(R.id.name_tv)
        private var tagsLayout: LinearLayoutCompat = itemView.findViewById(R.id.tags_ll)
        private var descTV: TextView = itemView.findViewById(R.id.desc_tv)
        private var checkBox: CheckBox = itemView.findViewById(R.id.checkbox)

        fun bind(item: RefundMethodVo) {
            nameTV.content(item.title)
            checkBox.isChecked = item.isSelected
            // Recycled holders still hold the previous item's tag views. Without this clear, tags
            // would pile up across binds.
            tagsLayout.removeAllViews()
            item.tags?.forEach {
                val view = LayoutInflater.from(itemView.context).inflate(R.layout.item_tag_view, null)
                view.findViewById<TextView>(R.id.label_tv).text = it
                tagsLayout.addView(view)
            }
            // Hidden first so a recycled row drops an old description when display is null.
            descTV.visibility = View.GONE
            item.display?.let {
                // An empty or null display hides the description.
                val isVisible = it.isNotEmpty()
                descTV.visibility = if (isVisible) View.VISIBLE else View.GONE
                descTV.text = it.highlight(itemView.context, ContextCompat.getColor(itemView.context, R.color.oc_color_8C8C8C),
                    ContextCompat.getColor(itemView.context, R.color.oc_color_FF8040))
            }
        }
    }
}
