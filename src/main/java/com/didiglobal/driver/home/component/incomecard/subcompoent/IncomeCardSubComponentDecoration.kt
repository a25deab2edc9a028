/*
 * Spaces the income card list and draws dividers under sub-components. getItemOffsets reserves
 * room below each IncomeSubComponent for the divider height plus 12dp, and applies dimension
 * resources as the first item's top margin and the last item's bottom margin. onDraw then paints
 * the divider into that reserved gap, inset 18dp from each side.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.didiglobal.driver.au.R
import com.garvidor.didi.util.ScreenUtils

class IncomeCardSubComponentDecoration(private val context: Context, dividerColor: Int) : RecyclerView.ItemDecoration() {

    private val divider: Drawable?
    private val spacing: Int

    init {
        spacing = ScreenUtils.dpToPx(12F)
        // dividerColor is used as a drawable resource id; if it resolves to null, neither offsets
        // nor dividers are applied.
        divider = ContextCompat.getDrawable(context, dividerColor)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // pos is RecyclerView.NO_POSITION (-1) for views not bound to an adapter position, which
        // skips the divider gap.
        val pos = parent.getChildAdapterPosition(view)
        if (divider != null) {
            if ((view is IncomeSubComponent) && pos >= 0) {
                outRect.bottom = divider.intrinsicHeight + spacing
            }

            // For the last item this replaces the divider gap, so no divider space is reserved
            // under it.
            if (pos == parent.adapter!!.itemCount - 1) {
                outRect.bottom = context.resources.getDimension(R.dimen.income_card_bottom_margin).toInt()

            }
            if (pos == 0){
                outRect.top = context.resources.getDimension(R.dimen.income_card_top_margin).toInt()
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = ScreenUtils.dpToPx(18F)
        val right = parent.width - ScreenUtils.dpToPx(18F)

        var top: Int
        var bottom: Int

        val childCount = parent.childCount
        if (divider != null) {
            // Stops one child short, so the last attached child gets no divider even if it is a
            // sub-component.
            for (i in 0 until childCount - 1) {
                val child = parent.getChildAt(i)

                if (child is IncomeSubComponent) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The divider starts right below the child's bottom margin and takes its
                    // intrinsic height, filling the top of the gap from getItemOffsets.
                    top = child.bottom + params.bottomMargin
                    bottom = divider.intrinsicHeight + top
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
        }
    }
}
