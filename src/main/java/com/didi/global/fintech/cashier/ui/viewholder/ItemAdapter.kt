package com.didi.global.fintech.cashier.ui.viewholder

import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

/**
 * The fast pay order list: it binds each item to its view and keeps the order as the user drags
 * the items; the drag helper tells it when a drag ends.
 */
abstract class ItemAdapter(val items: MutableList<FastPayOrderItem>) : RecyclerView.Adapter<BaseItemView>() {

    /** Whether an item is being dragged. */
    var dragging: Boolean = false
        private set

    fun updateDragState(dragging: Boolean) {
        this.dragging = dragging
    }

    fun onItemMove(fromPosition: Int, toPosition: Int) {
        updateDragState(true)
        Collections.swap(items, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseItemView, position: Int) {
        holder.bind(items[position])
    }
}
