/*
 * Drives long-press reordering of a RecyclerView of BaseItemView holders: only holders marked
 * dragable get up/down drag flags, moves are forwarded to the adapter, and swiping is disabled.
 * The lifted look (raised, scaled to 110%) starts whenever flags are computed for a draggable
 * holder and is undone in clearView, which also tells the adapter dragging ended.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class FastPayItemTouchHelperCallback(private val adapter: ItemAdapter)
    : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The cast throws if the RecyclerView holds any other holder type.
        val drag = (viewHolder as BaseItemView).dragable
        val dragFlags = if (drag) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else 0
        val agg = if (dragFlags != 0) {
            viewHolder.itemView.animate().translationZ(50f).scaleX(1.1f).scaleY(1.1f)
        } else null
        agg?.start()
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        // Returning true tells ItemTouchHelper the move took place, so dragging continues from the
        // new position.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        adapter.updateDragState(false)
        viewHolder.itemView.animate()
                .translationZ(0f)
                .scaleX(1f)
                .scaleY(1f)
                .start()
    }

}
