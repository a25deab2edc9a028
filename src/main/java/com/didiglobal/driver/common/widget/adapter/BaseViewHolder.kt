package com.didiglobal.driver.common.widget.adapter

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of [BaseRecyclerAdapter]; subclasses bind their own views.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The view with this id inside the row, or null when the row has none.
     */
    fun getViewOrNull(@IdRes viewId: Int): View? = itemView.findViewById(viewId)
}
