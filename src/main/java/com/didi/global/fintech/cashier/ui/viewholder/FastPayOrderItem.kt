package com.didi.global.fintech.cashier.ui.viewholder

import java.io.Serializable

/** An item of the fast pay deduction order list: its kind, whether it can be dragged and used. */
class FastPayOrderItem(
    var orderType: OrderType? = null,
    var dragable: Boolean = false,
    var available: Boolean = true
) : Serializable
