/*
 * Wraps an order item for the adapter list. d() and getOrderItem() return the same item, and b()
 * and c() both return 0.
 */
package com.didi.gsui.economy.trippicker.item

import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse

class SwitchItemWrapper(private val item: NPullOrdersResponse.OrderItem) : me.xsfdev.easyadapterlib.AdapterItem {
    override fun d(): NPullOrdersResponse.OrderItem {
        return item
    }

    fun getOrderItem(): NPullOrdersResponse.OrderItem = item

    override fun b(): Int = 0

    override fun c(): Int = 0
}
