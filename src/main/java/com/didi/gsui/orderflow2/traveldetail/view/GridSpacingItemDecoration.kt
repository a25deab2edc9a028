/*
 * Gives grid items even gaps by setting left and right offsets from each item's column, which is
 * its adapter position modulo spanCount. With includeEdge the outer edges also get spacing, the
 * first row gets top spacing and every item gets bottom spacing. Without it, only the gaps between
 * items get spacing, and rows after the first get top spacing. In RTL layouts the left and right
 * values are swapped.
 */
package com.didi.gsui.orderflow2.traveldetail.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.didiglobal.driver.common.ui.ResourceUtils

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount // item column
        val left: Int
        val right: Int

        if (includeEdge) {
            if (ResourceUtils.isRtl()) {
                left = (column + 1) * spacing / spanCount
                right = spacing - column * spacing / spanCount
            } else {
                // Example: spanCount 3, spacing 30. Columns 0, 1 and 2 get left/right of 30/10,
                // 20/20 and 10/30, so each inner gap is 10+20=30 and each outer edge is 30.
                left = spacing - column * spacing / spanCount
                right = (column + 1) * spacing / spanCount
            }

            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            if (ResourceUtils.isRtl()) {
                left = spacing - (column + 1) * spacing / spanCount
                right = column * spacing / spanCount
            } else {
                // Example: spanCount 3, spacing 30. Columns 0, 1 and 2 get left/right of 0/20,
                // 10/10 and 20/0, so each inner gap is 30 and the outer edges are 0.
                left = column * spacing / spanCount
                right = spacing - (column + 1) * spacing / spanCount
            }
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
        outRect.left = left
        outRect.right = right
    }
}
