/*
 * Spaces and separates the bottom sheet cards. Every BottomSheetBinder child after position 0 gets
 * top room for a 20dp gap, the divider's height and a 16dp gap, and the last adapter item gets a
 * 20dp bottom gap. onDraw paints the divider 20dp below each such card, inset 18dp on both sides,
 * so it lands inside the top offset reserved for the next card. If resId yields no drawable, no
 * offsets or dividers are applied.
 */
package com.didiglobal.driver.component.bottomsheet

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.component.bottomsheet.subcomponent.BottomSheetBinder
import com.garvidor.didi.util.ScreenUtils

class SubComponentDecoration constructor(context: Context, resId: Int) : RecyclerView.ItemDecoration() {

    private val verticalSpacing = ScreenUtils.dpToPx(20f)
    private val itemGap = ScreenUtils.dpToPx(16f)

    private var divider: Drawable? = ContextCompat.getDrawable(context, resId)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val divider = divider ?: return
        val position = parent.getChildAdapterPosition(view)

        if (view is BottomSheetBinder && position > 0) {
            // For example, where 20dp is 60px and 16dp is 48px, a 2px divider gives a top offset
            // of 60 + 2 + 48 = 110px.
            outRect.top = verticalSpacing + divider.intrinsicHeight + itemGap
        }

        if (position == parent.adapter!!.itemCount - 1) {
            outRect.bottom = verticalSpacing
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = ScreenUtils.dpToPx(18f)
        val right = parent.width - ScreenUtils.dpToPx(18f)
        val childCount = parent.childCount
        val divider = this.divider ?: return

        var index = 0
        // Stops one short of childCount, so the last attached child gets no divider below it.
        val count = childCount - 1
        while (index < count) {
            val child = parent.getChildAt(index)
            if (child is BottomSheetBinder) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // The bottom margin is included so the divider starts 20dp below the card's outer
                // edge, matching the gap in getItemOffsets.
                val top = child.bottom + params.bottomMargin + verticalSpacing
                val bottom = top + divider.intrinsicHeight

                divider.setBounds(left, top, right, bottom)
                divider.draw(canvas)
            }
            index += 1
        }
    }
}
