/*
 * Reserves a strip above each section's first row and writes the section's name into it.
 * getItemOffsets and onDraw both ask the adapter's isSectionStart, so they agree on which rows get
 * a header. Both do nothing when the adapter is not a GlobalCashierAbsGroupAdapter.
 */
package com.didi.global.fintech.cashier.ui.widget.indexview

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws each section's name above its first row of a grouped list (GlobalCashierAbsGroupAdapter),
 * in the look of the list [type] (PIX_OPEN_BANK: the Pix banks).
 */
class GlobalCashierHeaderDividerDecoration(private val type: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? GlobalCashierAbsGroupAdapter<*> ?: return
        if (adapter.isSectionStart(parent.getChildAdapterPosition(view))) {
            outRect.top = headerHeight(view)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? GlobalCashierAbsGroupAdapter<*> ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (!adapter.isSectionStart(position)) continue
            val density = child.resources.displayMetrics.density
            paint.textSize = 14 * density
            // The text starts 16 × density px in from the row's left edge. Its baseline sits 8 ×
            // density px above the row's top, inside the strip that getItemOffsets left.
            c.drawText(adapter.groupOf(position).orEmpty(), child.left + 16 * density, child.top - 8 * density, paint)
        }
    }

    /**
     * At density 2, for example, a Pix list gets a 64 px strip and any other type gets 48 px.
     */
    private fun headerHeight(view: View): Int =
        ((if (type == PIX_OPEN_BANK) 32 else 24) * view.resources.displayMetrics.density).toInt()

    companion object {
        const val PIX_OPEN_BANK = 1
    }
}
