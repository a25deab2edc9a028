/*
 * Wraps an order card for the adapter list. d() and getOrderCard() return the same card, b()
 * returns 0 and c() returns 7.
 */
package com.didi.gsui.economy.trippicker.item

import com.didi.gsui.economy.trippicker.model.NPullOrdersResponse

class TipsItemWrapper (private val item:NPullOrdersResponse.OrderCard): me.xsfdev.easyadapterlib.AdapterItem {
    override fun d(): NPullOrdersResponse.OrderCard {
        return item
    }

    fun getOrderCard(): NPullOrdersResponse.OrderCard = item

    override fun b(): Int = 0

    override fun c(): Int = 7
}
