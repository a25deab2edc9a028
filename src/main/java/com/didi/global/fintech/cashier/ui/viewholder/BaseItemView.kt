/*
 * Base ViewHolder for order items: bind stores the item and derives the drag and availability
 * flags, and FastPayItemTouchHelperCallback reads dragable from them.
 */
package com.didi.global.fintech.cashier.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemView internal constructor(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * 收银台参数
     */
    var data: FastPayOrderItem? = null

    /**
     * 是否可拖动
     */
    var dragable: Boolean = false

    /**
     * 是否可用
     */
    var available: Boolean = true

    /**
     * 绑定数据
     */
    open fun bind(data: FastPayOrderItem?, callback: (() -> Unit)? = null) {
        this.data = data
        this.dragable = data?.dragable ?: false
        // Available only for Deduction orders whose own available flag is true, so a null item
        // yields false.
        available = data?.orderType == OrderType.Deduction && data?.available == true
    }

    /**
     * 获取 item 类型
     */
    protected abstract fun getType(): ItemViewFactory.Type
}
