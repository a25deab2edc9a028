/*
 * Draws a drawable as a line after each child of a linear RecyclerView and reserves room for it.
 * getItemOffsets adds the drawable's intrinsic height below each item (vertical) or its intrinsic
 * width to its right (horizontal). onDraw then picks drawVertical or drawHorizontal, which walk
 * the attached children and place the drawable at the trailing edge of each child's decorated
 * bounds, sharing the dividerBounds scratch rect. The show flags and insets decide which children
 * are skipped and how far the line is trimmed; while divider is null nothing is drawn or reserved.
 */
package com.didiglobal.driver.common.widget.extend

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 文件描述：RecyclerView 通用分割线(可配置的,暂时只支持横向/纵向滚动)
 */
class DividerItemDecoration : RecyclerView.ItemDecoration() {

    private var showHeaderDivider: Boolean = false
    private var showFirstItemDivider = false
    private var showLastDivider = false
    /**
     * inSetStart and insetEnd trim the line across the scroll axis: left and right for vertical
     * lists, top and bottom for horizontal ones.
     */
    private var inSetStart: Int = 0
    private var insetEnd: Int = 0
    private var divider: Drawable? = null
    /**
     * Scratch rect that is overwritten with each child's decorated bounds in turn during a draw
     * pass.
     */
    private var dividerBounds = Rect()
    /**
     * Only LinearLayoutManager.VERTICAL takes the vertical path; any other value, including the
     * default 0 (LinearLayoutManager.HORIZONTAL), draws horizontally.
     */
    private var orientation = 0

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null || divider == null) {
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent)
        } else {
            drawHorizontal(canvas, parent)
        }
    }

    /**
     * The attached children that get a divider. When the last divider is hidden, the last attached
     * child is skipped only if it is the last adapter item. With 0 children the count is 0.
     */
    private fun dividedChildCount(view: RecyclerView): Int {
        if (showLastDivider) return view.childCount
        val lastChild: View? = view.getChildAt(view.childCount - 1)
        // With no adapter the expected last position is 0 - 1 = -1.
        val isLastItem = lastChild != null && view.getChildAdapterPosition(lastChild) == (view.adapter?.itemCount ?: 0) - 1
        return if (isLastItem) view.childCount - 1 else view.childCount
    }

    private fun drawVertical(canvas: Canvas, view: RecyclerView) {
        if (divider == null) return
        canvas.save()
        val left: Int
        val right: Int
        // Example: width 1080, both paddings 16, both insets 20 gives left 36 and right 1044, and
        // drawing is clipped to the padded area.
        if (view.clipToPadding) {
            left = view.paddingLeft + inSetStart
            right = view.width - view.paddingRight - insetEnd
            canvas.clipRect(
                left, view.paddingTop, right, view.height - view.paddingBottom
            )
        } else {
            left = 0 + inSetStart
            right = view.width - insetEnd
        }
        val childCount: Int = dividedChildCount(view)
        for (i in 0 until childCount) {
            // The skip applies only while the first attached child is layout position 0, so item 0
            // gets no line below it; once it scrolls off, the new first child is drawn normally.
            if (!showFirstItemDivider) {
                val child: View = view.getChildAt(i)
                val currentPosition: Int = view.getChildLayoutPosition(child)
                // 第一个item不画分割线
                if (i == 0 && currentPosition == 0) {
                    continue
                }
            }
            // The header line sits at the RecyclerView's top edge, not at the child. It is only
            // reached when index 0 was not skipped above.
            if (i == 0 && showHeaderDivider) {
                divider?.setBounds(left, 0, right, divider!!.intrinsicHeight)
                divider?.draw(canvas)
            }
            val child: View = view.getChildAt(i)
            view.getDecoratedBoundsWithMargins(child, dividerBounds)
            // Example: decorated bottom 300, translationY 0 and intrinsic height 2 give a line
            // from 298 to 300, inside the space that getItemOffsets reserved.
            val bottom =
                dividerBounds.bottom + Math.round(child.translationY)
            val top: Int = bottom - divider!!.intrinsicHeight
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        val top: Int
        val bottom: Int
        canvas.save()
        if (view.clipToPadding) {
            top = view.paddingTop + inSetStart
            bottom = view.height - view.paddingBottom - insetEnd
            canvas.clipRect(
                view.paddingLeft, top, view.width - view.paddingRight, bottom
            )
        } else {
            top = 0 + inSetStart
            bottom = view.height - insetEnd
        }
        val childCount: Int = dividedChildCount(view)
        for (i in 0 until childCount) {
            if (!showFirstItemDivider) {
                val child: View = view.getChildAt(i)
                val currentPosition: Int = view.getChildLayoutPosition(child)
                // 第一个item不画分割线
                if (i == 0 && currentPosition == 0) {
                    continue
                }
            }
            if (i == 0 && showHeaderDivider) {
                divider?.setBounds(0, top, divider!!.intrinsicWidth, bottom)
                divider?.draw(canvas)
            }
            val child: View = view.getChildAt(i)
            // layoutManager is non-null here because onDraw returns early without one.
            view.layoutManager!!.getDecoratedBoundsWithMargins(child, dividerBounds)
            val right = dividerBounds.right + Math.round(child.translationX)
            val left: Int = right - divider!!.intrinsicWidth
            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The offset is given to every item, including the last one even when showLastDivider
            // is false and no line is drawn for it.
            outRect.set(0, 0, 0, divider?.intrinsicHeight ?: 0)
        } else {
            outRect.set(0, 0, divider?.intrinsicWidth ?: 0, 0)
        }
    }
}
