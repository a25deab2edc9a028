package com.didi.payment.wallet_ui.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Pages a horizontal grid (a GridLayoutManager whose span count is the rows) one page at a time:
 * when the list stops, it settles on the nearest page, a page being [attachToRecyclerView]'s width.
 * With [transformAndFillEmptyData] the items of each page read by rows, as the page shows them.
 */
class GridPagerSnapHelper {
    private var row = 1
    private var column = 1
    private var pageWidth = 0
    private var recyclerView: RecyclerView? = null
    private var offset = 0

    private val snapListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            offset += dx
        }

        override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE || pageWidth <= 0) return
            val target = Math.round(offset.toFloat() / pageWidth) * pageWidth
            if (target != offset) rv.smoothScrollBy(target - offset, 0)
        }
    }

    fun setRow(row: Int): GridPagerSnapHelper = apply { this.row = row }

    fun setColumn(column: Int): GridPagerSnapHelper = apply { this.column = column }

    /** Snaps [recyclerView] to pages [pageWidth] pixels wide; attaching the same list again only takes the new width. */
    fun attachToRecyclerView(recyclerView: RecyclerView?, pageWidth: Int) {
        this.pageWidth = pageWidth
        if (this.recyclerView === recyclerView) return
        this.recyclerView?.removeOnScrollListener(snapListener)
        this.recyclerView = recyclerView
        offset = 0
        recyclerView?.addOnScrollListener(snapListener)
    }

    companion object {
        /**
         * The items in the order in which a horizontal grid of [row] rows places them, column by
         * column, so that each page of row x column items shows them row by row; the last page is
         * filled up with nulls (the list's holders hide them).
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> transformAndFillEmptyData(list: List<T?>?, row: Int, column: Int): List<T> {
            val result = ArrayList<T?>()
            if (list == null || row <= 0 || column <= 0) return result as List<T>
            val pageSize = row * column
            val pages = (list.size + pageSize - 1) / pageSize
            for (page in 0 until pages) {
                for (c in 0 until column) {
                    for (r in 0 until row) {
                        val index = page * pageSize + r * column + c
                        result.add(if (index < list.size) list[index] else null)
                    }
                }
            }
            return result as List<T>
        }
    }
}
