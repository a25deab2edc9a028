/*
 * Extends BaseRecyclerAdapter so the row of the last data item gets its own view type, and its
 * inflated layout loses the view whose id getDividerId returns. getItemViewType picks the type and
 * createItemViewHolder builds the holder. A null id disables this, and an empty list falls back to
 * the base types.
 */
package com.didiglobal.driver.common.widget.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerDividAdapter<T, VH : BaseViewHolder>(
    @LayoutRes
    layoutResId: Int,

    data: MutableList<T>?

) : BaseRecyclerAdapter<T, VH>(layoutResId, data) {
    companion object {
        /**
         * Sits next to the placeholder type Int.MAX_VALUE - 1, and like it is turned by
         * onCreateViewHolder's subtraction into a negative index, so it is never taken for a
         * header.
         */
        const val VIEW_TYPE_DIVIDE = Int.MAX_VALUE - 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = super.onCreateViewHolder(parent, viewType)

    override fun getItemViewType(position: Int): Int {
        // Positions are offset by the headers, e.g. 2 headers and 5 items mark position 6; with no
        // data the size check fails and the base placeholder type applies.
        return if (null != getDividerId() && data.size >= 1 && position - headerCount == data.size - 1) {
            VIEW_TYPE_DIVIDE
        } else {
            super.getItemViewType(position)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH {
        return if (viewType == Int.MAX_VALUE - 1 && hasEmptyLayout()) {
            (mEmptyLayout.parent as? ViewGroup)?.removeView(mEmptyLayout)
            createViewHolder(mEmptyLayout)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
            // findViewById searches all descendants, but removeView on the root has an effect only
            // when the divider is a direct child.
            if (viewType == VIEW_TYPE_DIVIDE && itemView is ViewGroup) {
                getDividerId()?.let { dividerId ->
                    val view = itemView.findViewById<View?>(dividerId)
                    view?.let {
                        itemView.removeView(it)
                    }
                }
            }
            createViewHolder(itemView).also {
                initClickListeners(it, viewType)
            }
        }
    }

    /**
     * Returns the id of the view to strip from the last row, or null to keep every row as
     * inflated.
     */
    abstract fun getDividerId(): Int?
}
