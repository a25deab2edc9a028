/*
 * Spaces the items of a linear RecyclerView by setting only item offsets, with nothing drawn. The
 * offset along the scroll axis is chosen from the item's adapter position: the first item gets
 * leadingSpace before it, every item but the last gets spacing after it, and the last item gets
 * trailingSpace after it.
 */
package com.didiglobal.driver.common.widget.extend

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 文件描述：RecyclerView ItemDecoration 支持横向、纵向滚动，前后缩进、中间间距
 */
class SpaceItemDecoration : RecyclerView.ItemDecoration() {

    /**
     * 方向 LinearLayoutManager.HORIZONTAL、LinearLayoutManager.VERTICAL
     */
    private var orientation: Int = 0

    /**
     * 中间间距
     */
    private var spacing: Int = 0

    /**
     * 前缩进(第一个item前面的缩进)
     */
    private var leadingSpace: Int = 0

    /**
     * 后缩进(最后一个item后面的缩进)
     */
    private var trailingSpace: Int = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        //获取item的总数
        val itemCount = parent.adapter?.itemCount ?: 0
        // With no adapter or no items, outRect is left as it was passed in.
        if (itemCount <= 0) {
            //item的总数不能 <= 0
            return
        }

        //获取当前item的位置
        val itemPosition = parent.getChildAdapterPosition(view)
        // Example: with 3 vertical items, leadingSpace 16, spacing 8 and trailingSpace 24, item 0
        // gets top 16 and bottom 8, item 1 gets bottom 8 and item 2 gets bottom 24. Each gap
        // between items is therefore one spacing. The single-item branch must come before the
        // first-item and last-item branches.
        when {
            //这种情况不处理
            itemPosition == RecyclerView.NO_POSITION -> {
                outRect.set(0, 0, 0, 0)
            }
            //该种情况适用于只有一个item的情况，既是第一个view,又是最后一个view
            itemPosition == 0 && itemPosition == itemCount - 1 -> {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    outRect.set(0, leadingSpace, 0, trailingSpace)
                } else {
                    outRect.set(leadingSpace, 0, trailingSpace, 0)
                }
            }
            //该种情况适用于首个item
            itemPosition == 0 -> {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    outRect.set(0, leadingSpace, 0, spacing)
                } else {
                    outRect.set(leadingSpace, 0, spacing, 0)
                }
            }
            //该种情况适用于最后一个item
            itemPosition == itemCount - 1 -> {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    outRect.set(0, 0, 0, trailingSpace)
                } else {
                    outRect.set(0, 0, trailingSpace, 0)
                }
            }
            //其他item
            else -> {
                if (orientation == LinearLayoutManager.VERTICAL) {
                    outRect.set(0, 0, 0, spacing)
                } else {
                    outRect.set(0, 0, spacing, 0)
                }
            }
        }
    }
}
